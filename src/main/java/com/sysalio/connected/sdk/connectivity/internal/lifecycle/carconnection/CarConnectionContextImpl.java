/*
 * Implements the connection context that the car connection states call into. Most operations hand
 * off to the pairing handler, the Wi-Fi handler, the device manager service, the process binder or
 * the optional Bluetooth handshake. Results come back as internal connection events or public car
 * connection events through the notifiers passed to ConnectionContextImpl. Every Wi-Fi call site
 * catches WifiException and turns it into events through one helper. A handler-driven loop
 * re-requests vehicle information once a second between startCheckForVehicleInformation and
 * stopCheckForVehicleInformation. The two boolean flags are the only state that changes after
 * construction.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import android.os.Handler;

import androidx.annotation.Nullable;

import logging.Logger2;

import com.sysalio.connected.sdk.connectivity.WifiService;
import com.sysalio.connected.sdk.connectivity.devicemanager.DeviceManagerService;
import com.sysalio.connected.sdk.connectivity.internal.bluetooth.BluetoothMguIdcHandshake;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContextImpl;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.GenericCarConnectionNotifier;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.pairing.CarConnectionPairingHandler;
import com.sysalio.connected.sdk.connectivity.internal.wifi.CarConnectionWifiHandler;
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.ProcessBinder;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier;
import com.sysalio.connected.sdk.internal.connectivity.protocol.util.InstallationProvider;
import com.sysalio.connected.sdk.internal.remoting.security.model.PairingConfiguration;
import com.sysalio.connected.sdk.remoting.AdapterConnectionException;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInfoAdapter;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformation;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformationBrand;
import com.sysalio.connected.sdk.remoting.vehicleinfo.VehicleInformationHuGeneration;
import com.sysalio.connected.sdk.util.ContextWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CarConnectionContextImpl extends ConnectionContextImpl implements CarConnectionContext {

    /**
     * Delay in milliseconds, as postDelayed expects, between vehicle-information requests while
     * the retry loop runs.
     */
    private static final long S_GET_VEHICLE_INFO_RETRY_DELAY = 1000L;

    private final CarConnectionPairingHandler mPairingHandler;
    private final CarConnectionWifiHandler mWifiHandler;
    private final DeviceManagerService mWifiDeviceManagerService;
    private final ProcessBinder mProcessBinder;
    private final CarConnectionContextConfig mConfig;
    private final BluetoothMguIdcHandshake mBluetoothMguIdcHandShake;
    private final ContextWrapper mContext;
    /**
     * The retry runnable is posted on this handler, so it runs on that handler's thread.
     */
    private final Handler mRetryHandler;

    /**
     * Set by shouldUseVehicleWifiHotspot and read only in updateProcessBinding; false leads to
     * binding the process to the cellular network.
     */
    private boolean mUseVehicleWifiHotspot = false;
    /**
     * Switches the retry loop on and off; the runnable checks it at the start of every run, so
     * clearing it ends the loop even if a run is still queued.
     */
    private boolean mContinueVehicleInfoRetry = false;

    private final Runnable mRetryGetVehicleInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends one request and then reposts itself, giving one request per second
            // until the flag is cleared. The first request comes one delay after start, not
            // immediately.
            if (mContinueVehicleInfoRetry) {
                mPairingHandler.requestVehicleInformation();
                mRetryHandler.postDelayed(this, S_GET_VEHICLE_INFO_RETRY_DELAY);
            }
        }
    };

    @Override
    public void saveAndConnectToWifi(WifiCredentials wifiCredentials, Boolean enableNetworks) {
        try {
            mWifiHandler.saveAndConnectToWifi(wifiCredentials, enableNetworks);
            // The device manager hears of the added network only when saving and connecting did
            // not throw; on a WifiException this line is skipped and the exception becomes an
            // event instead.
            mWifiDeviceManagerService.onWifiNetworkAdded();
        } catch (WifiService.WifiException e) {
            handleWifiServiceException(e);
        }
    }

    @Override
    public void sendCarConnectionEvent(CarConnectionEvent carConnectionEvent,
            Map<String, Object> extras) {
        mCarConnectionNotifier.sendCarConnectionEvent(carConnectionEvent, extras);
    }

    @Override
    public void sendCarConnectionEvent(CarConnectionEvent carConnectionEvent) {
        mCarConnectionNotifier.sendCarConnectionEvent(carConnectionEvent, null);
    }

    @Override
    public void saveAndConnectToWifi(String vehicleId, WifiCredentials wifiCredentials, Boolean enableNetworks) {
        try {
            // Unlike the overload without a vehicle id, this variant does not tell the device
            // manager service that a network was added.
            mWifiHandler.saveAndConnectToWifi(vehicleId, wifiCredentials, enableNetworks);
        } catch (WifiService.WifiException e) {
            handleWifiServiceException(e);
        }
    }

    public CarConnectionContextImpl(ContextWrapper context,
                                    DeviceManagerService wifiDeviceManagerService,
                                    InternalConnectionEventNotifier connectionEventNotifier,
                                    GenericCarConnectionNotifier carConnectionNotifier,
                                    CarConnectionPairingHandler pairingHandler,
                                    CarConnectionWifiHandler wifiHandler,
                                    ProcessBinder processBinder,
                                    Handler retryHandler,
                                    CarConnectionContextConfig config,
                                    @Nullable BluetoothMguIdcHandshake bluetoothHandshakeExtendedProtocol) {

        // The notifiers go to ConnectionContextImpl, which supplies sendInternalConnectionEvent
        // and mCarConnectionNotifier used throughout this class.
        super(connectionEventNotifier, carConnectionNotifier);

        Logger2.debug("Initialized with config %s", config);

        mContext = context;
        mWifiDeviceManagerService = wifiDeviceManagerService;
        mWifiHandler = wifiHandler;
        mRetryHandler = retryHandler;
        mPairingHandler = pairingHandler;
        mProcessBinder = processBinder;
        mConfig = config;
        mBluetoothMguIdcHandShake = bluetoothHandshakeExtendedProtocol;
    }

    // region: internal

    /**
     * Handles the {@link WifiService.WifiException}s which were thrown
     * by the {@link WifiService} and sends the corresponding {@link InternalConnectionEvent}s as reaction.
     */
    private void handleWifiServiceException(WifiService.WifiException e) {
        Logger2.exception(e);
        // A null exception, or one without a cause, produces no event.
        if (e != null && e.getErrorCause() != null) {
            WifiService.WifiException.ExceptionCause cause = e.getErrorCause();
            switch (cause) {
                // Add and enable failures are handled alike. The device manager receives a
                // connection error, and WIFI_NETWORK_ADDING_FAILED carries the exception's SSID
                // under both SSID extra keys.
                case ADD_NETWORK_FAILED:
                case ENABLE_WIFI_NETWORK_FAILED:
                    Map<String, Serializable> extraData = new HashMap<>();
                    extraData.put("EXTRA_SSID_2_4_GHZ", e.getSsid());
                    extraData.put("EXTRA_SSID_5_0_GHZ", e.getSsid());
                    mWifiDeviceManagerService.onWifiConnectionError();
                    sendInternalConnectionEvent(InternalConnectionEvent.WIFI_NETWORK_ADDING_FAILED, extraData);
                    break;
                // A disabled radio only raises WIFI_DISABLED; the device manager service is not
                // told.
                case WIFI_DISABLED:
                    sendInternalConnectionEvent(InternalConnectionEvent.WIFI_DISABLED, null);
                    break;
                default:
                    // Unknown exception cause
                    Logger2.warn("Unknown WifiService.WifiException cause = %s", cause);
            }
        }
    }

    /**
     * Checks whether the extended protocol handshake with the head unit is present.
     */
    private boolean isExtendedProtocolSupported() {
        // Without a handshake object this returns false, so the three request methods below log a
        // notice and do nothing.
        if (mBluetoothMguIdcHandShake != null) {
            return mBluetoothMguIdcHandShake.extendedProtocolHandshakeIsPresent();
        }

        Logger2.notice("isExtendedProtocolSupported() -> mBluetoothMguIdcHandshake not initialized. This is normal while running on Android Emulators");
        return false;
    }

    // endregion: internal


    @Override
    public void announceReadyForServiceConnections() {
        sendInternalConnectionEvent(InternalConnectionEvent.CAR_CONNECTION_SUCCESSFULLY_ESTABLISHED);
    }

    @Override
    public void checkAndNotifyVehicleInRangeInternally(String[] vehicleIds) {
        mWifiHandler.checkAndNotifyVehicleInRangeInternally(vehicleIds);
    }

    @Override
    public void checkBrand() {
        // Starts false, so missing vehicle information or a configured brand not handled by the
        // switch ends in the wrong-brand event.
        boolean isCorrectBrand = false;
        VehicleInformation vehicleInformation = mPairingHandler.tryGetPairingVehicleInformation();
        if (vehicleInformation != null) {
            switch (mConfig.getBrand()) {
                case BMW:
                    // For this configured brand, a vehicle reporting NOT_REPORTED is also
                    // accepted; the other handled brand needs an explicit match.
                    isCorrectBrand = vehicleInformation.getBrand().isBmw() ||
                            vehicleInformation.getBrand() == VehicleInformationBrand.NOT_REPORTED;
                    break;
                case MINI:
                    isCorrectBrand = vehicleInformation.getBrand().isMini();
                    break;
                default:
                    Logger2.error("The user configured a Brand which is not implemented in the checkBrand method %s", mConfig.getBrand());
                    break;
            }

            Logger2.debug("checkBrand() -> %b", isCorrectBrand);

        } else {
            Logger2.error("vehicleInformation is null");
        }

        // Exactly one of the two brand events is sent on every call.
        if (isCorrectBrand) {
            sendInternalConnectionEvent(InternalConnectionEvent.CONNECTED_TO_CORRECT_CAR_BRAND);
        } else {
            sendInternalConnectionEvent(InternalConnectionEvent.CONNECTED_TO_WRONG_CAR_BRAND);
        }
    }

    @Override
    public void checkForCertificate() {
        mPairingHandler.checkForCertificate();
    }

    @Override
    public boolean checkWifiPermissions() {
        return mWifiHandler.checkWifiPermissions();
    }

    @Override
    public boolean checkWifiPermissionsForConnecting() {
        return mWifiHandler.checkWifiPermissionsforConnecting();
    }


    @Override
    public void closeConnections() {
        Logger2.info("closeConnections -> stop etch connection, stop DeviceManagerLogin over Wifi and close PairingConnection");
        // The going-to-be-stopped event is sent before the pairing connection is closed and the
        // device manager login is stopped.
        sendInternalConnectionEvent(InternalConnectionEvent.CAR_CONNECTION_GOING_TO_BE_STOPPED);
        closePairingConnection();
        stopDeviceManagerLoginOverWifi();
    }

    @Override
    public void closePairingConnection() {
        mPairingHandler.closePairingConnection();
    }

    @Override
    public void connectToSavedWifiNetworks() {
        try {
            mWifiHandler.connectToSavedWifiNetworks();
        } catch (WifiService.WifiException e) {
            handleWifiServiceException(e);
        }
    }

    @Override
    public void deleteAllCertificates() {
        mPairingHandler.deleteAllCertificates();
    }

    @Override
    public void deleteCertLastConnectedVehicleId() {
        mPairingHandler.deleteCertLastConnectedVehicleId();
    }

    @Override
    public void deleteCertificate(String vehicleId) {
        mPairingHandler.deleteCertificate(vehicleId);
    }

    @Override
    public void deleteEntryBecauseOfWrongCredentials() {
        try {
            mWifiHandler.deleteEntryBecauseOfWrongCredentials();
        } catch (WifiService.WifiException e) {
            handleWifiServiceException(e);
        }
    }

    @Override
    public void doAclPairing() {
        // When JWT is enforced, doAclPairing is never started. A
        // PAIRING_CERTIFICATE_SIGNING_FAILURE event is raised in its place, so the flow continues
        // as after a signing failure.
        if (!mConfig.getEnforceJwt()) {
            mPairingHandler.doAclPairing();
        } else {
            Logger2.warn("JWT Pairing is enforced. Going to send CertificateSingingFailure to switch to JWT Pairing");
            sendInternalConnectionEvent(InternalConnectionEvent.PAIRING_CERTIFICATE_SIGNING_FAILURE);
        }

    }

    @Override
    public void doJwtPairing() {
        mPairingHandler.doJwtPairing();
    }

    @Override
    public void enableWifi() {
        mWifiHandler.enableWifi();
    }

    @Override
    public void forceUnbindProcess() {
        // Unbinds regardless of the hotspot flag that updateProcessBinding consults.
        mProcessBinder.unbindProcessFromCellularNetwork();
    }

    @Override
    public VehicleInfoAdapter getVehicleInfoAdapter() throws AdapterConnectionException {
        return mPairingHandler.getVehicleInfoAdapter();
    }

    @Override
    public boolean hasWifiCredentials() {
        return mWifiHandler.hasWifiCredentials();
    }

    @Override
    public boolean isSsidSavedInNetworkInfoStore(String ssid) {
        return mWifiHandler.isSsidSavedInNetworkInfoStore(ssid);
    }

    @Override
    public boolean isWifiEnabled() {
        return mWifiHandler.isWifiEnabled();
    }

    @Override
    public void notifyAboutWifiConnectionState() {
        mWifiHandler.notifyAboutWifiConnectionState();
    }


    @Override
    public void openPairingConnection() {
        mPairingHandler.startNewPairingConnection();
    }

    @Override
    public void requestVehicleInformation() {
        mPairingHandler.requestVehicleInformation();
    }

    @Override
    public void sendHeadUnitInfoRequest() {
        if (isExtendedProtocolSupported()) {
            mBluetoothMguIdcHandShake.requestHeadUnitInfo();
        } else {
            Logger2.notice("sendHeadUnitInfoRequest() -> App not connected to a HU that supports the extended protocol");
        }
    }

    @Override
    public void sendJwtTokenRequired(boolean isTokenRefresh) {
        Logger2.info("sendJwtTokenRequired(%s)", isTokenRefresh);
        VehicleInformation vehicleInformation = mPairingHandler.tryGetPairingVehicleInformation();

        // Without vehicle information no token request can be built, so
        // VEHICLE_INFORMATION_INVALID is raised instead of JWT_TOKEN_REQUIRED.
        if (vehicleInformation != null) {

            Map<String, Object> extras = new HashMap<>();
            extras.put("EXTRA_MGU_ID", vehicleInformation.getHeadUnitId());
            extras.put("EXTRA_MGU_SYSTEM_TIME", vehicleInformation.getCurrentTimeInSeconds());
            extras.put("EXTRA_MGU_LIFECYCLE_ID", vehicleInformation.getLifeCycleId());
            // A new provider instance is created on every call, and it needs the application
            // context to yield the installation id.
            extras.put("EXTRA_APP_INSTALLATION_ID", InstallationProvider.Companion.createInstance().createInstallation().id(mContext.getApplicationContext()));
            // Passes isTokenRefresh through so the receiver can tell a refresh from a first token
            // request.
            extras.put("EXTRA_JWT_MUST_BE_REFRESHED", isTokenRefresh);

            sendCarConnectionEvent(CarConnectionEvent.JWT_TOKEN_REQUIRED, extras);

        } else {
            sendInternalConnectionEvent(InternalConnectionEvent.VEHICLE_INFORMATION_INVALID);
        }
    }

    @Override
    public void setConnectionState(ConnectionStateWrapper stateWrapper) {

        // A null wrapper is only logged; no notifier is called.
        if (stateWrapper != null) {
            Logger2.info("CarConnection state has been changed to %s. Reason: %s", stateWrapper.getState(), stateWrapper.getReason());

            final ConnectionContext.ConnectionState state = stateWrapper.getState();
            // Only these four states produce notifications; any other state value is just logged
            // by the default branch.
            switch (state) {

                case CONNECTED:
                    mCarConnectionNotifier.sendConnected();

                    break;

                case CONNECTING:
                    mCarConnectionNotifier.sendConnecting();
                    break;

                case DISCONNECTED:
                    // Of the four cases, only the disconnected case forwards the wrapper's reason
                    // to the notifier.
                    mCarConnectionNotifier.sendDisconnected(stateWrapper.getReason());

                	break;

                case WIFI_CONNECTED:
                    // The device manager service is told before the public WIFI_CONNECTED event
                    // goes out.
                    mWifiDeviceManagerService.onWifiNetworkConnected();
                    sendCarConnectionEvent(CarConnectionEvent.WIFI_CONNECTED);
                	break;

                default:
                    Logger2.info("CarConnection setConnectionState(%s)", state);
                    break;
            }
        }
        else {
            Logger2.notice("CarConnection setConnectionState(null) - connectionState can not be null");
        }
    }

    @Override
    public void setJwtToken(String jwtToken, byte[] appIcon, byte[] certificateChain) {
        mPairingHandler.setJwtToken(jwtToken, appIcon, certificateChain);
    }

    @Override
    public void setPairingConfig(PairingConfiguration config) throws IllegalArgumentException {
        mPairingHandler.setPairingConfig(config);
    }

    @Override
    public void shouldUseVehicleWifiHotspot(boolean useHotspot) {
        Logger2.info("shouldUseVehicleWifiHotspot %s", useHotspot);
        // Takes effect only at the next updateProcessBinding call; setting the flag does not
        // rebind anything by itself.
        mUseVehicleWifiHotspot = useHotspot;
    }

    @Override
    public void startCheckForVehicleInformation() {
        // Calling this twice without a stop posts the runnable twice, and because each run reposts
        // itself both chains keep running. removeCallbacks in stopCheckForVehicleInformation drops
        // every pending post of it.
        mContinueVehicleInfoRetry = true;
        mRetryHandler.postDelayed(mRetryGetVehicleInfoRunnable, S_GET_VEHICLE_INFO_RETRY_DELAY);
    }

    @Override
    public void startDeviceManagerLoginOverWifi() {
        Logger2.info("startDeviceManagerLoginOverWifi");
        mWifiDeviceManagerService.start();
    }

    @Override
    public void startWifiConnectionStateMonitoring() {
        mWifiHandler.startWifiConnectionStateMonitoring();
    }

    @Override
    public void stopCheckForVehicleInformation() {
        mContinueVehicleInfoRetry = false;
        // Clearing the flag first means a run already queued does nothing, and removeCallbacks
        // drops the pending posts.
        mRetryHandler.removeCallbacks(mRetryGetVehicleInfoRunnable);
    }

    @Override
    public void stopDeviceManagerLoginOverWifi() {
        mWifiDeviceManagerService.stop();
    }

    @Override
    public void stopWifiConnectionStateMonitoring() {
        mWifiHandler.stopWifiConnectionStateMonitoring();
    }

    @Override
    public void triggerUserConsentRequest(String appName, String deviceName, boolean force, String clientType) {
        if (isExtendedProtocolSupported()) {
            mBluetoothMguIdcHandShake.requestUserConsentFor(appName, deviceName, force, clientType);
        } else {
            Logger2.notice("triggerUserConsentRequest(%s, %s, %b) -> App not connected to a HU that supports the extended protocol", appName, deviceName, force);
        }
    }

    @Override
    public void triggerWifiCredentialsExchangeRequest() {
        if (isExtendedProtocolSupported()) {
            mBluetoothMguIdcHandShake.requestWifiCredentialsExchange();
        } else {
            Logger2.notice("triggerWifiCredentialsExchangeRequest() -> App not connected to a HU that supports the extended protocol");
        }
    }

    @Override
    public void updateProcessBinding() {
        // mContext is final, so this only guards against a null context passed to the constructor.
        if (mContext == null) {
            Logger2.warn("updateProcessBinding(%s) could not be executed. Context null", mUseVehicleWifiHotspot);
            return;
        }

        Logger2.info("updateProcessBinding %s", mUseVehicleWifiHotspot);

        // With the default false the process is bound to the cellular network; with true that
        // binding is removed.
        if (!mUseVehicleWifiHotspot) {
            mProcessBinder.bindProcessToCellularNetwork();
        } else {
            mProcessBinder.unbindProcessFromCellularNetwork();
        }
    }

    @Override
    public void updateVehicleId(String headUnitId) {
        // The pairing handler is updated first and is not rolled back. If the Wi-Fi update throws,
        // the exception becomes an event but the pairing handler keeps the new id.
        mPairingHandler.updateVehicleId(headUnitId);
        try {
            mWifiHandler.updateVehicleId(headUnitId);
        } catch (WifiService.WifiException e) {
            handleWifiServiceException(e);
        }
    }

    @Override
    public void updateVehicleIdForIdc() {
        VehicleInformation vehicleInformation = mPairingHandler.tryGetPairingVehicleInformation();
        // Only an IDC head-unit generation leads to updateVehicleId; other generations with a
        // valid id do nothing, while missing information or a missing id only logs an error.
        if (vehicleInformation != null && vehicleInformation.getHeadUnitId() != null) {
            if (vehicleInformation.getEcuParsed() == VehicleInformationHuGeneration.IDC) {
                updateVehicleId(vehicleInformation.getHeadUnitId());
            }
        }
        else {
            // No vehicle information or head unit id available yet: only log, do not throw.
            Logger2.error("HeadUnitId is null, either this method was called to early or there is" +
                    "an other underlying error!");
        }
    }

}
