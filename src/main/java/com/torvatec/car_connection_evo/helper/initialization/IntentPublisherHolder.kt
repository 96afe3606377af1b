/*
 * Relays activity results to a FlowRepository set through setImplementation. emit forwards to the
 * current repository and throws CarConnectionInitializationException while none is set. asFlow
 * returns a flow that follows the latest repository's flow and emits nothing before one exists.
 */
package com.torvatec.car_connection_evo.helper.initialization

import com.sysalio.carconnectionevo.CarConnectionInitializationException
import events.ActivityResult
import events.FlowRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import logging.Logger2

class IntentPublisherHolder : FlowRepository {
    private val implFlow = MutableStateFlow<FlowRepository?>(null)

    private val intents = implFlow.flatMapLatest { impl ->
        Logger2.debug("EVO: intents uses impl = ${impl == null}")
        impl?.asFlow() ?: emptyFlow()
    }

    override suspend fun emit(value: ActivityResult) {
        // A value emitted before configuration is not kept for later, because the call fails
        // instead.
        implFlow.value?.emit(value)
            ?: run {
                Logger2.error("EVO: handleActivityResult() called, but impl is not set")
                throw CarConnectionInitializationException("CarConnection Evo is not configured")
            }
    }

    override fun asFlow() = intents

    fun setImplementation(impl: FlowRepository) {
        implFlow.value = impl
    }
}
