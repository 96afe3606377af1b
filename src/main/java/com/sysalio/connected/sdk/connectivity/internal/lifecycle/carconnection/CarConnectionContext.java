/*
 * Lists the calls the car connection states make on their connection, beyond those of
 * ConnectionContext. In the states shown, openPairingConnection is called first. Then comes
 * startCheckForVehicleInformation, and once information arrives stopCheckForVehicleInformation,
 * updateVehicleIdForIdc and checkBrand, then checkForCertificate after a correct brand. Without a
 * certificate, either ACL pairing follows or sendJwtTokenRequired(false), and doJwtPairing once
 * the token is retrieved. On the IDC path, updateProcessBinding comes before
 * openPairingConnection.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials;
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;
import com.sysalio.connected.sdk.remoting.AdapterConnectionException;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter;

import java.util.Map;

/**
 * What the states of the {@link CarConnectionStateMachine} ask of the car connection: Wi-Fi,
 * DeviceManager login, pairing and the events and state published to the listeners.
 */
public interface CarConnectionContext extends ConnectionContext {
    void announceReadyForServiceConnections();

    void checkAndNotifyVehicleInRangeInternally(String[] vehicleIds);

    /**
     * StateGetVehicleInformation waits after this call and moves on in onCorrectCarBrand or
     * onWrongCarBrand.
     */
    void checkBrand();

    /**
     * The answer decides the next state: StateConnected on onCertificateAvailable, pairing on
     * onCertificateNotAvailable.
     */
    void checkForCertificate();

    boolean checkWifiPermissions();

    boolean checkWifiPermissionsForConnecting();

    void closeConnections();

    /**
     * StateUnrecoverableErrorPairing calls this before publishing DISCONNECTED with PAIRING_ERROR,
     * and sets no further state.
     */
    void closePairingConnection();

    void connectToSavedWifiNetworks();

    void deleteAllCertificates();

    void deleteCertLastConnectedVehicleId();

    void deleteCertificate(String vehicleId);

    void deleteEntryBecauseOfWrongCredentials();

    void doAclPairing();

    /**
     * Called from onJwtTokenRetrieved. StateGetVehicleInformation then expects onPairingSuccess or
     * onPairingError.
     */
    void doJwtPairing();

    void enableWifi();

    void forceUnbindProcess();

    VehicleInfoAdapter getVehicleInfoAdapter() throws AdapterConnectionException;

    boolean hasWifiCredentials();

    boolean isSsidSavedInNetworkInfoStore(String ssid);

    boolean isWifiEnabled();

    void notifyAboutWifiConnectionState();

    /**
     * Called from StateConnectToPairingService.onEntry, which goes on at onPairingConnected or
     * onPairingConnectToManyRetries.
     */
    void openPairingConnection();

    void requestVehicleInformation();

    void saveAndConnectToWifi(WifiCredentials wifiCredentials, Boolean enableNetworks);

    void saveAndConnectToWifi(String vehicleId, WifiCredentials wifiCredentials, Boolean enableNetworks);

    void sendCarConnectionEvent(CarConnectionEvent carConnectionEvent, Map<String, Object> extras);

    void sendCarConnectionEvent(CarConnectionEvent carConnectionEvent);

    void sendHeadUnitInfoRequest();

    /**
     * StateGetVehicleInformation passes false when no certificate exists and ACL pairing is not
     * allowed.
     */
    void sendJwtTokenRequired(boolean isTokenRefresh);

    void setJwtToken(String jwtToken, byte[] appIcon, byte[] certificateChain);

    void setPairingConfig(PairingConfiguration config) throws IllegalArgumentException;

    void shouldUseVehicleWifiHotspot(boolean useHotspot);

    void startCheckForVehicleInformation();

    void startDeviceManagerLoginOverWifi();

    void startWifiConnectionStateMonitoring();

    /**
     * StateGetVehicleInformation calls this both when information arrives and again on exit, so a
     * second call on the same path has to be accepted.
     */
    void stopCheckForVehicleInformation();

    void stopDeviceManagerLoginOverWifi();

    void stopWifiConnectionStateMonitoring();

    void triggerUserConsentRequest(String appName, String deviceName, boolean force, String clientType);

    void triggerWifiCredentialsExchangeRequest();

    /**
     * StateConnectToPairingServiceIdc calls this before opening the pairing connection.
     */
    void updateProcessBinding();

    void updateVehicleId(String headUnitId);

    /**
     * Called each time vehicle information becomes available, before checkBrand.
     */
    void updateVehicleIdForIdc();
}
