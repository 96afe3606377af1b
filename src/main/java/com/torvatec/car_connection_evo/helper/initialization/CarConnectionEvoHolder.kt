/*
 * Forwards a car connection API to an implementation that only exists once configure runs, so
 * callers can hold its flows and service holders before then. implFlow stores that implementation.
 * The three public flows switch to the matching flow of whichever instance it holds. The five
 * holder fields get that instance's services in setImplementation2. start and stop read implFlow
 * directly and throw CarConnectionInitializationException while it is null, so configure must run
 * before either of them.
 */
package com.torvatec.car_connection_evo.helper.initialization

import android.content.Context
import com.sysalio.carconnectionevo.CarConnectionEvo
import com.sysalio.carconnectionevo.CarConnectionInitializationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import logging.Logger2
import pairing2.CarConnectionConfiguration
import pairing2.CarConnection
import pairing2.PairingDelegate

/**
 * Holds EVO logic (implementation)
 * Can be reconfigured if needed - thanks to wrappers
 */
class CarConnectionEvoHolder(private val context: Context) : CarConnection {

    /**
     * Null until setImplementation2 runs, and it must stay declared above the flatMapLatest
     * properties, which read it while the object is constructed.
     */
    private val implFlow = MutableStateFlow<CarConnection?>(null)

    /**
     * Because implFlow never completes, a collector that starts before configuration gets no
     * values and keeps waiting: null maps to emptyFlow. The first non-null instance starts its
     * pairingFlow, and any later instance cancels the previous inner flow.
     */
    private val pairingFlowState = implFlow.flatMapLatest { impl ->
        Logger2.debug("EVO: pairingFlow uses impl ${impl == null}")
        return@flatMapLatest impl?.pairingFlow
            ?: emptyFlow()
    }

    override val pairingFlow
        get() = pairingFlowState

    private val vehicleUserConsentStateFlow = implFlow.flatMapLatest { impl ->
        Logger2.debug("EVO: vehicleUserConsentStateFlow uses impl = ${impl == null}")
        return@flatMapLatest impl?.userConsentState ?: emptyFlow()
    }

    override val userConsentState
        get() = vehicleUserConsentStateFlow

    private val accessCredentialsFlow = implFlow.flatMapLatest { impl ->
        Logger2.debug("EVO: accessCredentials uses impl = ${impl == null}")
        impl?.accessCredentials ?: emptyFlow()
    }

    override val accessCredentials
        get() = accessCredentialsFlow

    override val quaroZoService: QuaroZoServiceHolder =
        QuaroZoServiceHolder()

    override val xrayService: XrayServiceHolder =
        XrayServiceHolder()

    override val featureServices: FeatureServicesHolder =
        FeatureServicesHolder()

    override val smeServiceFactory: SmeServiceHolder =
        SmeServiceHolder()

    override val intentPublisher: IntentPublisherHolder =
        IntentPublisherHolder()

//   Sends its own logic, not holders
    override fun start(pairingDelegate: PairingDelegate) {
        implFlow.value?.start(pairingDelegate)
            ?: run {
                Logger2.debug("EVO: start() called, but impl is not set")
                throw CarConnectionInitializationException("CarConnection Evo is not configured")
            }
    }

    override fun stop() {
        implFlow.value?.stop()
            ?: run {
                Logger2.error("EVO: stop() called, but impl is not set")
                throw CarConnectionInitializationException("CarConnection Evo is not configured")
            }
    }

    fun configure(config: CarConnectionConfiguration) {
        CarConnectionEvo.initialize(context, config)
        setImplementation2(CarConnectionEvo.getInstance())
    }

    private fun setImplementation2(carConnectionEvoInstance: CarConnection) {
        Logger2.debug("EVO: setImplementation($carConnectionEvoInstance)")
        // Setting implFlow first switches the three delegated flows. Each service holder is then
        // pointed at the same instance's service, so all of them proxy parts of one instance.
        implFlow.value = carConnectionEvoInstance
        quaroZoService.setImpl(carConnectionEvoInstance.quaroZoService)
        xrayService.setImpl(carConnectionEvoInstance.xrayService)
        featureServices.setImplementation(carConnectionEvoInstance.featureServices)
        smeServiceFactory.setImpl(carConnectionEvoInstance.smeServiceFactory)
        this.intentPublisher.setImplementation(carConnectionEvoInstance.intentPublisher)
    }
}
