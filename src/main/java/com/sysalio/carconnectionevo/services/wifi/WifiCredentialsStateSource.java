package com.sysalio.carconnectionevo.services.wifi;

import wifi.VehicleAccessPointCredentials;
import kotlinx.coroutines.flow.d_2;

/**
 * Observes a flow for given WiFi credentials
 */
public interface WifiCredentialsStateSource {
    /**
     * Observe the flow for the given WiFi credentials.
     * @param credentials the WiFi credentials
     * @return flow for the WiFi credentials
     */
    d_2 observeCredentials(VehicleAccessPointCredentials credentials);
}
