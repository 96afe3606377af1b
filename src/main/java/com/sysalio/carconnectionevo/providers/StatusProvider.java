package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.u_2;

public interface StatusProvider {
    /**
     * Status comes back as u_2, the same type ServiceDiscovery exposes.
     */
    u_2 getStatus();
}
