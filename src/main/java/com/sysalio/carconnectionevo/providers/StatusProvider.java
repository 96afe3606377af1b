package com.sysalio.carconnectionevo.providers;

import kotlinx.coroutines.flow.StateFlow;
import model.VehicleIdentification;

public interface StatusProvider {
    /**
     * Status comes back as StateFlow, the same type ServiceDiscovery exposes.
     */
    StateFlow<VehicleIdentification> getStatus();
}
