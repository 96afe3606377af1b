/*
 * Connects the SDK's Wi-Fi layer to the persistent store of vehicle networks. It converts between
 * WifiCredentials and VehicleNetworkInfo records, saves credentials before asking WifiService to
 * connect, and turns store lookups and WifiService state into internal or car connection events.
 * Credentials that arrive without a vehicle ID are saved under TEMP_ID. updateVehicleId later
 * moves that entry to the real ID and deletes the TEMP_ID record, so saveAndConnectToWifi without
 * an ID is expected to be followed by updateVehicleId. Behaviour also splits on platform level:
 * stored networks are reconnected only below API 29, and suggestions are removed only from 29
 * upward.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi;

import android.net.MacAddress;
import android.os.Build;

import logging.Logger;

import com.sysalio.connected.sdk.connectivity.WifiService;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.GenericCarConnectionNotifier;
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiConnectionState;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;
import com.sysalio.connected.sdk.connectivity.transport.Bssid;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials;
import com.sysalio.connected.sdk.internal.connectivity.VehicleNetworkInfo;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier;
import com.sysalio.connected.sdk.internal.connectivity.persistence.VehicleNetworkInfoStore;
import com.sysalio.connected.sdk.internal.connectivity.transport.WifiAccessPoint;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * All fields are final and set once, so every change of state goes through the injected store,
 * WifiService and notifiers.
 */
public class CarConnectionWifiHandler {

    /**
     * Fixed identifier under which saveCredentialsWithoutKnownId stores a network whose vehicle is
     * not yet known; updateVehicleId reads this entry, re-saves it under the real ID and then
     * deletes it.
     */
    public static final String TEMP_ID = "a8eb727c-2afa-4fd6-9bb7-201cadc9afea";

    private final VehicleNetworkInfoStore mVehicleNetworkInfoStore;
    private final WifiService mWifiService;
    private final InternalConnectionEventNotifier mInternalConnectionEventNotifier;
    private final GenericCarConnectionNotifier mCarConnectionNotifier;
    private final String mCarIp;


    /**
     * Computed once when the class loads; true below API level 29 (Q), the only case in which
     * connectToSavedWifiNetworks actively reconnects to stored networks.
     */
    private static final boolean BEFORE_VERSION_Q = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;


    public CarConnectionWifiHandler(VehicleNetworkInfoStore vehicleNetworkInfoStore, WifiService wifiService,
                                    InternalConnectionEventNotifier internalConnectionEventNotifier, GenericCarConnectionNotifier carConnectionNotifier,
                                    String carIp) {
        mVehicleNetworkInfoStore = vehicleNetworkInfoStore;
        mWifiService = wifiService;
        mInternalConnectionEventNotifier = internalConnectionEventNotifier;
        mCarConnectionNotifier = carConnectionNotifier;
        mCarIp = carIp;
    }

    /**
     * Builds a record with one access point per band, both carrying the same SSID and WPA key, so
     * only the BSSIDs differ. When several BSSIDs share a band, the first in array order wins, and
     * a band with no BSSID gets a null MAC. Example: bssids [5 GHz A, 2.4 GHz B, 5 GHz C] gives
     * 2.4 GHz = B and 5 GHz = A.
     */
    private VehicleNetworkInfo createVehicleNetworkInfoFrom(String vehicleId, WifiCredentials wifiCredentials) {
        final Bssid[] bssids = wifiCredentials.getBssids();
        if (bssids != null) {
            final Optional<Bssid> bssid24Ghz = Arrays.stream(bssids).filter(
                    bssid -> bssid.getBandFrequency() == Bssid.BandFrequency.Ghz24).findFirst();
            final Optional<Bssid> bssid5Ghz = Arrays.stream(bssids).filter(
                    bssid -> bssid.getBandFrequency() == Bssid.BandFrequency.Ghz5).findFirst();

            return new VehicleNetworkInfo(
                vehicleId,
                new WifiAccessPoint(wifiCredentials.getSsid(), bssid24Ghz.map(Bssid::getMacAddress).orElse(null),
                    wifiCredentials.getWpa()), new WifiAccessPoint(wifiCredentials.getSsid(),
                bssid5Ghz.map(Bssid::getMacAddress).orElse(null), wifiCredentials.getWpa()));
        }

        // If there are no BSSID's then just use one for both bands
        return new VehicleNetworkInfo(vehicleId,
            new WifiAccessPoint(wifiCredentials.getSsid(), null, wifiCredentials.getWpa()),
            new WifiAccessPoint(wifiCredentials.getSsid(), null, wifiCredentials.getWpa()));

    }

    /**
     * Reverses createVehicleNetworkInfoFrom using only the 2.4 GHz SSID and key, attaching a BSSID
     * for each band whose MAC is non-null. With neither MAC, the BSSID array is null rather than
     * empty, which matches the null-bssids branch of createVehicleNetworkInfoFrom.
     */
    private WifiCredentials createWifiCredentialsFrom(VehicleNetworkInfo vehicleNetworkInfo)
            throws WifiService.WifiException {

        final ArrayList<Bssid> bssids = new ArrayList<>();

        final MacAddress bssid24 = vehicleNetworkInfo.getBssid24Ghz();
        final MacAddress bssid5 = vehicleNetworkInfo.getBssid5Ghz();

        if (bssid24 != null) {
            bssids.add(new Bssid(Bssid.BandFrequency.Ghz24, bssid24));
        }

        if (bssid5 != null) {
            bssids.add(new Bssid(Bssid.BandFrequency.Ghz5, bssid5));
        }

        if (bssids.isEmpty()) {
            return new WifiCredentials(vehicleNetworkInfo.getSsid24Ghz(), vehicleNetworkInfo.getWpa2Key24Ghz(), null);
        }
        return new WifiCredentials(vehicleNetworkInfo.getSsid24Ghz(), vehicleNetworkInfo.getWpa2Key24Ghz(),
                bssids.toArray(new Bssid[0]));
    }

    /**
     * Dispatches on whether the vehicle is identified. With an ID, the record is rebuilt from the
     * credentials and saved directly, with no SSID lookup.
     */
    private void saveCredentials(String vehicleId, WifiCredentials wifiCredentials)
            throws WifiService.WifiException {
        Logger.info("saveCredentials(%s, %s)", vehicleId, wifiCredentials);

        // in case of unknown vehicle ID we are looking for an vehicle network info where the SSID is equal or already existing
        if (vehicleId == null) {
            saveCredentialsWithoutKnownId(wifiCredentials);
        }
        // in case of vehicle ID is known we are using this ID to speed up the save procedure
        else {
            final VehicleNetworkInfo vehicleNetworkInfo = createVehicleNetworkInfoFrom(vehicleId, wifiCredentials);
            try {
                mVehicleNetworkInfoStore.save(vehicleNetworkInfo);
            }
            catch (GeneralSecurityException e) {
                throw new WifiService.WifiException(WifiService.WifiException.ExceptionCause.ADD_NETWORK_FAILED,
                        wifiCredentials.getSsid());
            }
        }
    }

    /**
     * This method is called if the parameter vehicleId is null. Either the vehicle wifi must already
     * be known in the VehicleNetworkInfoStore or a new entry with a temp. id has to be stored.
     * Whenever the vehicle Id is known the temp. entry has to be removed after receiving the full vehicle info
     *
     * @param wifiCredentials The wifi credentials provided when calling
     * {@link WifiService#startConnectingToWifiNetwork(WifiCredentials, Boolean)}
     * @throws WifiService.WifiException is thrown if the saving fails
     */
    private void saveCredentialsWithoutKnownId(WifiCredentials wifiCredentials)
            throws WifiService.WifiException {
        Logger.info("saveCredentialsWithoutKnownId(%s)", wifiCredentials);

        // A match by SSID reuses the stored record, keeping its vehicle ID and BSSIDs and
        // replacing only the key on both bands; any BSSIDs in the new credentials are ignored on
        // this path.
        final VehicleNetworkInfo vehicleNetworkInfoPrev = mVehicleNetworkInfoStore.getBySSID(wifiCredentials.getSsid());
        VehicleNetworkInfo newVehicleNetworkInfo;
        if (vehicleNetworkInfoPrev != null) {
            Logger.info("vehicleNetworkInfo[%s] for SSID[%s] found. Updating WPA key", vehicleNetworkInfoPrev,
                wifiCredentials.getSsid());
            newVehicleNetworkInfo = vehicleNetworkInfoPrev;
            newVehicleNetworkInfo.setWpa2Key24Ghz(wifiCredentials.getWpa());
            newVehicleNetworkInfo.setWpa2Key5Ghz(wifiCredentials.getWpa());
        }
        else {
            Logger.info("no vehicleNetworkInfo for SSID[%s] found. Create new one with TEMP_ID",
                wifiCredentials.getSsid());
            // No match: a fresh record is stored under TEMP_ID, to be renamed by updateVehicleId
            // once the real ID is known.
            newVehicleNetworkInfo = createVehicleNetworkInfoFrom(TEMP_ID, wifiCredentials);
        }

        try {
            mVehicleNetworkInfoStore.save(newVehicleNetworkInfo);
        }
        catch (GeneralSecurityException e) {
            throw new WifiService.WifiException(WifiService.WifiException.ExceptionCause.ADD_NETWORK_FAILED,
                    wifiCredentials.getSsid());
        }
    }

    /**
     * Partitions the SSIDs with isSsidSavedInNetworkInfoStore and sends one event for non-empty
     * input. If at least one SSID is known, only the known list is sent and unknown ones are
     * dropped; the unknown event fires only when none is known. Example: [A known, B unknown]
     * sends WIFI_KNOWN_VEHICLE_NETWORK_IN_RANGE with [A]. Empty input sends nothing, so
     * checkAndNotifyVehicleInRangeInternally handles that case itself.
     */
    private void sendKnownOrUnknownEvent(String[] ssidArray) {
        List<String> ssidsKnownVehicle = new ArrayList<>();
        List<String> ssidsUnknownVehicle = new ArrayList<>();
        for (String ssid : ssidArray) {
            if (isSsidSavedInNetworkInfoStore(ssid)) {
                ssidsKnownVehicle.add(ssid);
            }
            else {
                ssidsUnknownVehicle.add(ssid);
            }
        }

        if (!ssidsKnownVehicle.isEmpty()) {
            Map<String, Serializable> dataMap = new HashMap<>();
            // toArray() yields an Object[], which satisfies the map's Serializable value type.
            dataMap.put("EXTRA_SSID_ARRAY", ssidsKnownVehicle.toArray());
            mInternalConnectionEventNotifier
                .sendNotification(InternalConnectionEvent.WIFI_KNOWN_VEHICLE_NETWORK_IN_RANGE, dataMap);
            return;
        }
        else if (!ssidsUnknownVehicle.isEmpty()) {
            Map<String, Serializable> dataMap = new HashMap<>();
            dataMap.put("EXTRA_SSID_ARRAY", ssidsUnknownVehicle.toArray());
            mInternalConnectionEventNotifier
                .sendNotification(InternalConnectionEvent.WIFI_UNKNOWN_VEHICLE_NETWORK_IN_RANGE, dataMap);
            return;
        }
    }

    /**
     * ssidArray must not be null. An empty array is reported through the public car connection
     * notifier rather than the internal one.
     */
    public void checkAndNotifyVehicleInRangeInternally(String[] ssidArray) {
        if (ssidArray.length > 0) {
            sendKnownOrUnknownEvent(ssidArray);
        }
        else {
            mCarConnectionNotifier.sendCarConnectionEvent(CarConnectionEvent.WIFI_NO_VEHICLE_NETWORK_IN_RANGE, null);
        }
    }

    public boolean checkWifiPermissions()  {
        final boolean permission = mWifiService.checkPermission();
        Logger.info("checkWifiPermissions = (%b)", permission);
        return permission;
    }

    public boolean checkWifiPermissionsforConnecting() {
        final boolean permission = mWifiService.checkPermissionForConnecting();
        Logger.info("checkWifiPermissionsforConnecting = (%b)", permission);
        return permission;
    }

    /**
     * For each stored record, checkAvailability is asked about both band SSIDs, and a nonzero
     * result counts as available. Every available record starts a connection with isVehicleKnown
     * false, so one pass can call startConnectingToWifiNetwork several times. A WifiException from
     * any record ends the loop.
     */
    public void connectToSavedWifiNetworks() throws WifiService.WifiException {
        if (BEFORE_VERSION_Q) {
            for (VehicleNetworkInfo vehicleNetworkInfo : mVehicleNetworkInfoStore.getAll()) {
                final Boolean bssid24Ghz =
                    (mWifiService.checkAvailability(vehicleNetworkInfo.getSsid24Ghz()) != 0);
                final Boolean bssid5Ghz =
                    (mWifiService.checkAvailability(vehicleNetworkInfo.getSsid5Ghz()) != 0);
                if (bssid24Ghz || bssid5Ghz) {
                    final WifiCredentials wifiCredentials = createWifiCredentialsFrom(vehicleNetworkInfo);
                    mWifiService.startConnectingToWifiNetwork(wifiCredentials, false);
                }
            }
        }
        // Skipped on API level 29 (Q) and above
        else {
            Logger.info("connectToSavedWifiNetworks was skipped, because the API Level is >= 29");
        }
    }

    /**
     * Removes the network last reported by WifiService from the store. On API 29+ the matching
     * suggestion is withdrawn first, because its credentials are rebuilt from the stored record
     * that the final delete removes. If no record matches, only the warning is logged and
     * deleteBySsid still runs.
     */
    public void deleteEntryBecauseOfWrongCredentials()
            throws WifiService.WifiException {
        Logger.info("deleteEntryBecauseOfWrongCredentials(%s)", mWifiService.getLastConnectedSsid());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final VehicleNetworkInfo vehicleNetworkInfo =
                    mVehicleNetworkInfoStore.getBySSID(mWifiService.getLastConnectedSsid());
            if (vehicleNetworkInfo != null) {
                final WifiCredentials wifiCredentials = createWifiCredentialsFrom(vehicleNetworkInfo);
                mWifiService.removeSuggestedWifi(wifiCredentials);
            } else {
                Logger.warn("Was not able to remove Wifi from the list of suggested Wifi, because vehicleNetworkInfo was null");
            }
        }
        mVehicleNetworkInfoStore.deleteBySsid(mWifiService.getLastConnectedSsid());
    }


    @Deprecated
    public void enableWifi() {
        mWifiService.enableWifi();
    }

    /**
     * Counts every record, including a TEMP_ID entry or one created by updateVehicleId with only
     * an ID.
     */
    public boolean hasWifiCredentials() {
        final int numberOfEntries = mVehicleNetworkInfoStore.getAll().size();
        final boolean hasCredentials = numberOfEntries > 0;
        Logger.info("hasWifiCredentials = (%b)", hasCredentials);
        return hasCredentials;
    }

    /**
     * Looks the SSID up twice, first normalized with removeEnclosingQuotation and then as given,
     * so either stored form can be found. A hit counts only if the record's 2.4 GHz SSID,
     * normalized the same way, equals the normalized request. A null SSID returns false.
     */
    public boolean isSsidSavedInNetworkInfoStore(String ssid) {
        boolean ssidsMatch = false;

        if (ssid != null) {
            final String requestedSsidAlt = WifiServiceImpl.removeEnclosingQuotation(ssid);

            // first try: get by trimmed SSID
            VehicleNetworkInfo vehicleNetworkInfo = mVehicleNetworkInfoStore.getBySSID(requestedSsidAlt);

            if (vehicleNetworkInfo != null) {
                final String storedSsidAlt = vehicleNetworkInfo.getSsid24Ghz();
                if (storedSsidAlt != null && requestedSsidAlt.equals(WifiServiceImpl.removeEnclosingQuotation(storedSsidAlt))) {
                    ssidsMatch = true;
                }
            }

            // second try: get by raw SSID
            if (ssidsMatch == false) {
                vehicleNetworkInfo = mVehicleNetworkInfoStore.getBySSID(ssid);

                if (vehicleNetworkInfo != null) {
                    final String storedSsidAlt = vehicleNetworkInfo.getSsid24Ghz();
                    if (storedSsidAlt != null && requestedSsidAlt.equals(WifiServiceImpl.removeEnclosingQuotation(
                            storedSsidAlt))) {
                        ssidsMatch = true;
                    }
                }
            }

        } else {
            Logger.warn("isSsidSavedInNetworkInfoStore(): param ssid == null");
        }

        Logger.debug("isSsidSavedInNetworkInfoStore() -> %b", ssidsMatch);
        return ssidsMatch;
    }

    public boolean isWifiEnabled() {
        final boolean wifiEnabled = mWifiService.checkWifiEnabled();
        Logger.info("checkWifiAvailability = (%b)", wifiEnabled);
        return wifiEnabled;
    }

    /**
     * Maps each WifiService connection state to one internal event. A state without its own case
     * is logged and reported as a foreign network, so each call sends one event.
     */
    public void notifyAboutWifiConnectionState() {
        Logger.info("notifyAboutWifiConnectionState()");

        final WifiConnectionState wifiConnectionState = mWifiService.getConnectionState();
        switch (wifiConnectionState) {
            case NO_WIFI_CONNECTED:
                mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.CONNECTED_TO_NO_WIFI, null);
                break;
            case IDC_NETWORK_CONNECTED:
                mInternalConnectionEventNotifier
                    .sendNotification(InternalConnectionEvent.CONNECTED_TO_IDC_WIFI, null);
                break;
            case MGU_NETWORK_CONNECTED:
                mInternalConnectionEventNotifier
                    .sendNotification(InternalConnectionEvent.CONNECTED_TO_MGU_WIFI, null);
                break;
            case FOREIGN_NETWORK_CONNECTED:
                mInternalConnectionEventNotifier
                    .sendNotification(InternalConnectionEvent.WIFI_FOREIGN_NETWORK_CONNECTED,
                        null);
                break;
            default:
                Logger.error("Unimplemented WifiConnectionState %s. Sending foreign network",
                    wifiConnectionState);
                mInternalConnectionEventNotifier
                    .sendNotification(InternalConnectionEvent.WIFI_FOREIGN_NETWORK_CONNECTED,
                        null);
        }
    }

    /**
     * Credentials are saved before connecting; if saving throws, startConnectingToWifiNetwork is
     * never called.
     */
    public void saveAndConnectToWifi(String vehicleId, WifiCredentials wifiCredentials, Boolean isVehicleKnown) throws WifiService.WifiException {
        Logger.info("saveAndConnectToWifi(%s, %s)", vehicleId, wifiCredentials);

        saveCredentials(vehicleId, wifiCredentials);
        mWifiService.startConnectingToWifiNetwork(wifiCredentials, isVehicleKnown);
    }

    /**
     * Variant without an ID: it routes through saveCredentialsWithoutKnownId, so a new network
     * stays under TEMP_ID until updateVehicleId is called.
     */
    public void saveAndConnectToWifi(WifiCredentials wifiCredentials, Boolean isVehicleKnown) throws WifiService.WifiException {
        saveAndConnectToWifi(null, wifiCredentials, isVehicleKnown);
    }

    public void startWifiConnectionStateMonitoring() {
        mWifiService.startWifiNetworkMonitoring();
    }

    public void stopWifiConnectionStateMonitoring() {
        mWifiService.stopWifiNetworkMonitoring();
    }

    /**
     * Chooses the record that carries vehicleId in priority order: the TEMP_ID entry renamed, else
     * an existing record for that ID re-saved, else an empty record holding only the ID. The
     * TEMP_ID delete comes last and runs only after a successful save, so a failed save leaves the
     * temporary entry in place.
     */
    public void updateVehicleId(String vehicleId)
            throws WifiService.WifiException {
        Logger.info("updateVehicleId(%s)", vehicleId);
        final VehicleNetworkInfo vehicleNetworkInfoTemp = mVehicleNetworkInfoStore.getByIdentifier(TEMP_ID);
        final VehicleNetworkInfo vehicleNetworkInfoUpdated;
        if (vehicleNetworkInfoTemp != null) {
            vehicleNetworkInfoTemp.setVehicleId(vehicleId);
            vehicleNetworkInfoUpdated = vehicleNetworkInfoTemp;
        }
        else if (mVehicleNetworkInfoStore.hasVehicle(vehicleId)) {
            vehicleNetworkInfoUpdated = mVehicleNetworkInfoStore.getByIdentifier(vehicleId);
        }
        else {
            vehicleNetworkInfoUpdated = new VehicleNetworkInfo();
            vehicleNetworkInfoUpdated.setVehicleId(vehicleId);
        }
        try {
            mVehicleNetworkInfoStore.save(vehicleNetworkInfoUpdated);
        }
        catch (GeneralSecurityException e) {
            throw new WifiService.WifiException(WifiService.WifiException.ExceptionCause.ADD_NETWORK_FAILED,
                    vehicleNetworkInfoUpdated.getSsid24Ghz());
        }
        mVehicleNetworkInfoStore.delete(TEMP_ID);
    }
}
