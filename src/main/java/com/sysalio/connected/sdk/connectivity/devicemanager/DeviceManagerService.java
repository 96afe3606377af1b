package com.sysalio.connected.sdk.connectivity.devicemanager;

/**
 * The DeviceManager (DEVM) login with the head unit: hello, Wi-Fi pairing and credentials, user
 * consent and head unit information.
 */
public interface DeviceManagerService {
    String getInstanceId();

    void start();

    void stop();

    void onHeadUnitInfoRequest();

    void onUserConsentRequest(String vin, String pviFactor, boolean pakasFailed, String certificate);

    void onWifiCredentialsExchangeRequest();

    void onWifiConnectionError();

    void onWifiNetworkAdded();

    void onWifiNetworkConnected();
}
