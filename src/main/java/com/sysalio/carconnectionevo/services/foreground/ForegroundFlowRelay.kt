package com.sysalio.carconnectionevo.services.foreground

import kotlinx.coroutines.flow.u_2

object ForegroundFlowRelay: ForegroundStateListener {
    override fun onStateChanged(flow: u_2<ServiceState>) {
        CarConnectionEvoForegroundService.serviceStateFlow = flow
    }
}
