/*
 * Relays every state flow reported to this singleton listener straight into
 * CarConnectionEvoForegroundService through its static setter.
 */
package com.sysalio.carconnectionevo.services.foreground

import kotlinx.coroutines.flow.StateFlow

object ForegroundFlowRelay: ForegroundStateListener {
    override fun onStateChanged(flow: StateFlow<ServiceState>) {
        CarConnectionEvoForegroundService.setServiceStateFlow(flow)
    }
}
