package com.sysalio.connected.sdk.connectivity.lifecycle;

import com.sysalio.connected.sdk.connectivity.wifiscanner.Policy;
import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.AdapterConnectionException;

/**
 * The connection to the car's head unit: over its Wi-Fi, the device manager login and the pairing
 * to the services that the adapters talk to.
 */
public interface CarConnection {

    void start();

    void start(CarConnectionListener... carConnectionListeners);

    void stop();

    <T extends Adapter> T getAdapter(Class<T> adapterClass) throws AdapterConnectionException;

    void registerCarConnectionListener(CarConnectionListener connectionListener);

    void unregisterCarConnectionListener(CarConnectionListener connectionListener);

    void deleteClientCertificates();

    void enableWifi();

    void sendHeadUnitInfoRequest();

    void setJwtToken(String jwtToken, byte[] appIcon, byte[] certificateChain);

    void setWifiCredentials(String ssid, String password);

    void shouldUseVehicleWifiHotspot(boolean shouldUseVehicleWifiHotspot);

    void startWifiScanner(Policy policy);

    void stopWifiScanner();

    void triggerUserConsentRequest(String appName, String deviceName, boolean force, String clientType);

    void triggerWifiCredentialsExchangeRequest();
}
