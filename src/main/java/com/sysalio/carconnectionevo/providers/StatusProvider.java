package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.StateFlow;

public interface StatusProvider {
    /**
     * Status comes back as StateFlow, the same type ServiceDiscovery exposes.
     */
    StateFlow getStatus();
}
