/*
 * Stands in for a QuaroZoService before the real one exists. Callers get this holder at once, and
 * setImpl supplies the working instance later. Both state flows use transformLatest to switch to
 * whichever instance implFlow currently holds, and stop listening to the previous one on each
 * change. The four command methods forward to the current instance and throw
 * CarConnectionInitializationException until setImpl has run.
 */
package com.torvatec.car_connection_evo.helper.initialization

import com.sysalio.carconnectionevo.CarConnectionInitializationException
import logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import pairing2.QuaroZoService

/**
 * Helps to firstly provide non-configured instance of [QuaroZoService] and transmit some non-empty
 * implementation. And a feature, that it highly depends on [Flow]. If impl of [QuaroZoService] changes, some [Flow]
 * will stop listening old instance and start listening new one.
 */
class QuaroZoServiceHolder(
    defaultSharedFlowCoroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : QuaroZoService {
    /**
     * Shared by both flows and all four command methods; null means setImpl has not run yet. As a
     * StateFlow it ignores a value equal to the current one, so setting the same instance again
     * does not restart the flows.
     */
    val implFlow = MutableStateFlow<QuaroZoService?>(null)

    /**
     * Unlike bleStateFlow this stays a cold flow with no initial value. Each collector runs its
     * own upstream and receives nothing while implFlow is null, because emptyFlow completes
     * without emitting.
     */
    override val quaroZoStateFlow = implFlow
        .transformLatest { impl ->
            Logger.d("EVO: quaroZoStateFlow uses impl = ${impl == null}")
            emitAll(impl?.quaroZoStateFlow ?: emptyFlow())
        }

    override val bleStateFlow = implFlow
        .transformLatest { impl ->
            Logger.d("EVO: pairableVehicleAvailableFlow uses impl = ${impl == null}")
            // Example: before setImpl the value is false; after setImpl(a) it mirrors
            // a.bleStateFlow; after setImpl(b) the collection of a's flow is cancelled and b's
            // values follow. WhileSubscribed() keeps the upstream running only while someone
            // collects.
            emitAll(impl?.bleStateFlow ?: emptyFlow())
        }.stateIn(
            CoroutineScope(defaultSharedFlowCoroutineDispatcher),
            SharingStarted.WhileSubscribed(),
            false,
        )

    @Throws(CarConnectionInitializationException::class)
    override fun isPaired(vin: String): Boolean {
        // Read once into a local so the null check and the delegated call use the same instance,
        // even if setImpl runs in between.
        val impl = implFlow.value

        return if (impl == null) {
            Logger.e("EVO: isPairedVehicle() called, but impl is not set")

            throw CarConnectionInitializationException("CarConnection Evo is not configured")
        } else impl.isPaired(vin)
    }

    override fun deletePairedVehicles() {
        val impl = implFlow.value

        if (impl == null) {
            Logger.e("EVO: deletePairedVehicles() called, but impl is not set")

            throw CarConnectionInitializationException("CarConnection Evo is not configured")
        } else impl.deletePairedVehicles()
    }

    override fun initPairingWithMostSuitablePairableVehicle() {
        val impl = implFlow.value

        if (impl == null) {
            Logger.e("EVO: initPairingWithMostSuitablePairableVehicle() called, but impl is not set")

            throw CarConnectionInitializationException("CarConnection Evo is not configured")
        } else impl.initPairingWithMostSuitablePairableVehicle()
    }

    override fun initPairingWithTargetedVehicle(vin: String) {
        val impl = implFlow.value

        if (impl == null) {
            Logger.e("EVO: initPairingWithTargetedVehicle() called, but impl is not set")

            throw CarConnectionInitializationException("CarConnection Evo is not configured")
        } else impl.initPairingWithTargetedVehicle(vin)
    }

    /**
     * May replace an instance that is already set; the flows switch over and later calls go to the
     * new one.
     */
    fun setImpl(impl: QuaroZoService) {
        implFlow.value = impl
    }
}
