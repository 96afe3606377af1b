package com.sysalio.carconnectionevo.services.foreground;

import kotlinx.coroutines.flow.StateFlow;

public interface ForegroundStateListener {
    /**
     * Each change delivers the StateFlow itself as the parameter.
     */
    void onStateChanged(StateFlow<ServiceState> state);
}
