package com.sysalio.carconnectionevo.providers;

import java.util.List;

import kotlinx.coroutines.flow.Flow;
import wifi.VehicleAccessPointCredentials;

/**
 * Same return type as StateFlowProvider, kept separate for events.
 */
public interface EventFlowProvider {
    /**
     * Returns the event flow related to this provider.
     *
     * @return a [Flow] representing the event flow related to this provider
     */
    Flow<List<VehicleAccessPointCredentials>> getEventFlow();
}
