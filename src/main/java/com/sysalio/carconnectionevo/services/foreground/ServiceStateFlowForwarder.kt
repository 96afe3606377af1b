package com.sysalio.carconnectionevo.services.foreground

import kotlinx.coroutines.flow.v_2

/**
 * Passes each observed state flow straight on to the foreground service.
 */
internal object ServiceStateFlowForwarder : ForegroundStateObserver {
    override fun observe(flow: v_2<ServiceState>) {
        CarConnectionEvoForegroundService.setServiceStateFlow(flow)
    }
}
