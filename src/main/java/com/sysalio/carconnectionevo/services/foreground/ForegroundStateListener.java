package com.sysalio.carconnectionevo.services.foreground;

import kotlinx.coroutines.flow.u_2;

public interface ForegroundStateListener {
    /**
     * Each change delivers the u_2 itself as the parameter.
     */
    void onStateChanged(u_2 state);
}
