/*
 * Gives a flow of Wi-Fi events for the credentials of one vehicle access point.
 */
package com.sysalio.carconnectionevo.services.wifi;

import wifi.VehicleAccessPointCredentials;
import wifi.WifiEvent;

public interface CredentialFlowProvider {
   kotlinx.coroutines.flow.Flow<WifiEvent> observeCredentials(VehicleAccessPointCredentials credentials);
}
