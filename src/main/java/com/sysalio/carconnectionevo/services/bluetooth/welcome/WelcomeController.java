package com.sysalio.carconnectionevo.services.bluetooth.welcome;

import kotlinx.coroutines.flow.v_2;

public interface WelcomeController {
    /**
     * Exposes state alongside start and stop, unlike ForegroundServiceController2.
     */
    v_2 getState();

    void start();

    void stop();
}
