/*
 * Adapts ForegroundStateObserver by handing each observed state flow straight to
 * CarConnectionEvoForegroundService.setServiceStateFlow.
 */
package com.sysalio.carconnectionevo.services.foreground

import kotlinx.coroutines.flow.MutableStateFlow

internal object ServiceStateFlowForwarder : ForegroundStateObserver {
    override fun observe(flow: MutableStateFlow<ServiceState>) {
        CarConnectionEvoForegroundService.setServiceStateFlow(flow)
    }
}
