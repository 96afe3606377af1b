/*
 * Exposes its state as a mutable state flow, alongside start and stop calls.
 */
package com.sysalio.carconnectionevo.services.bluetooth.welcome;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface WelcomeController {
    MutableStateFlow getState();

    void start();

    void stop();
}
