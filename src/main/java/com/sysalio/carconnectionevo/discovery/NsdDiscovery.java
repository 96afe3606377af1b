/*
 * Exposes discovered services and a started flag as mutable state flows, alongside start and stop
 * calls.
 */
package com.sysalio.carconnectionevo.discovery;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface NsdDiscovery {
    MutableStateFlow getServices();

    MutableStateFlow isStarted();

    void start();

    void stop();
}
