/*
 * Exposes connection updates as a flow of vehicle access point credentials.
 */
package com.sysalio.carconnectionevo.services.wifi;

public interface WifiConnectionSource {
   kotlinx.coroutines.flow.Flow<wifi.VehicleAccessPointCredentials> observeConnection();
}
