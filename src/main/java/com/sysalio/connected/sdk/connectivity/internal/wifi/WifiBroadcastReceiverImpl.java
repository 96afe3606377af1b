/*
 * Listens for Wi-Fi state, scan-result and supplicant-state broadcasts and re-emits them as
 * internal connection events, creating a fresh InternalConnectionEventBroadcastNotifier for each
 * notification. onReceive routes each of the three actions to one handler. State changes become
 * enabled or disabled events, scan results are filtered down to vehicle SSIDs, and supplicant
 * transitions are watched for authentication failures. When no scan results can be read, location
 * service and permission checks report a likely cause instead. The last supplicant state is kept
 * in a static field, so a disconnect can be judged against the state seen in the previous
 * broadcast.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;

import logging.Logger;

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventBroadcastNotifier;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier;
import com.sysalio.connected.sdk.util.IntentFilterWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class WifiBroadcastReceiverImpl extends WifiBroadcastReceiver {

    /**
     * Static, so it carries over between broadcasts and across instances.
     * handleSupplicantStateChanged reads it before overwriting it, and it starts as null.
     */
    private static SupplicantState sLastState;

    public WifiBroadcastReceiverImpl() {
    }

    /**
     * Keeps the scan entries whose SSID passes isCarSsid, in scan order with duplicates kept; for
     * example, five results with two matches give a two-element array.
     */
    private String[] getCarSsids(List<ScanResult> scanResults) {
        List<String> carScanResultSsids = new ArrayList<>();
        for (ScanResult sr : scanResults) {
            if (isCarSsid(sr.SSID)) {
                carScanResultSsids.add(sr.SSID);
            }
        }
        return carScanResultSsids.toArray(new String[0]);
    }

    /**
     * A disconnect counts as wrong credentials when the broadcast carries supplicant error 1 or
     * when the preceding state was FOUR_WAY_HANDSHAKE. -1 is the default when no error extra is
     * present. sLastState is updated only after the check, so the comparison sees the previous
     * broadcast's state.
     */
    private void handleSupplicantStateChanged(Context context, Intent intent) {
        SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        int errorState = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
        Logger.verbose("SupplicantState : %s , errorState : %s", state.name(), errorState);
        if (SupplicantState.DISCONNECTED.equals(state)) {
            if (errorState == 1 || (sLastState == SupplicantState.FOUR_WAY_HANDSHAKE)) {
                //authentication problems
                Logger.warn("wifi credentials are wrong");
                new InternalConnectionEventBroadcastNotifier(context).sendNotification(
                        InternalConnectionEvent.WIFI_WRONG_CREDENTIALS, null);
            }
        }
        sLastState = state;
    }

    /**
     * Case-sensitive test for a fixed marker anywhere in the SSID.
     */
    private boolean isCarSsid(String ssid) {
        return ssid.contains("DIRECT-BMW");
    }

    private boolean isCoarseLocationGranted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True if either the GPS or the network provider is on. A provider check that throws is logged
     * and counts as off, and a missing LocationManager gives false.
     */
    private boolean isLocationServiceAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {
            boolean gpsEnabled = false;
            boolean networkEnabled = false;

            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                Logger
                        .debug("isProviderEnabled(LocationManager.GPS_PROVIDER) failed. %s", e.getMessage());
            }

            try {
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                Logger.debug("isProviderEnabled(LocationManager.NETWORK_PROVIDER) failed. %s",
                        e.getMessage());
            }

            Logger.info("isLocationServiceAvailable(): gps: %b network: %b", gpsEnabled, networkEnabled);
            return gpsEnabled || networkEnabled;
        } else {
            Logger.warn("isLocationServiceAvailable(): could not retrieve location manager");
            return false;
        }
    }

    /**
     * Null results (no WifiManager, or a SecurityException) and an empty list take the same
     * branch. That branch sends no in-range event, but up to two independent diagnostic events:
     * location service disabled and coarse location permission missing. With results, exactly one
     * of the vehicle-in-range or no-vehicle events is sent.
     */
    private void notifyAboutWifiScanResultsAvailable(Context context) {
        Logger.info("wifi scanresults available");

        WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = null;
        if (wifiManager != null) {
            try {
                scanResults = wifiManager.getScanResults();
            } catch (SecurityException e) {
                Logger.exception(e);
            }
        }
        if (scanResults != null && scanResults.size() > 0) {

            String[] carScanResultSsids = getCarSsids(scanResults);
            if (carScanResultSsids.length > 0) {
                Map<String, Serializable> dataMap = new HashMap<>();
                // The filtered SSIDs go out as a String[], which is Serializable as the map
                // requires.
                dataMap.put("EXTRA_SCAN_RESULT_SSIDS", carScanResultSsids);
                new InternalConnectionEventBroadcastNotifier(context).sendNotification(
                        InternalConnectionEvent.WIFI_VEHICLE_NETWORK_IN_RANGE, dataMap);
            } else {
                new InternalConnectionEventBroadcastNotifier(context).sendNotification(
                        InternalConnectionEvent.WIFI_NO_VEHICLE_NETWORK_IN_RANGE, null);
            }
        } else {
            if (!isLocationServiceAvailable(context)) {
                new InternalConnectionEventBroadcastNotifier(context).sendNotification(
                        InternalConnectionEvent.LOCATION_SERVICE_DISABLED, null);
            }

            if (!isCoarseLocationGranted(context)) {
                new InternalConnectionEventBroadcastNotifier(context).sendNotification(
                        InternalConnectionEvent.ACCESS_LOCATION_PERMISSION_NOT_GRANTED, null);
            }
            Logger.debug("ScanResults empty");
        }
    }

    /**
     * Only ENABLED and DISABLED produce events. Transitional states, and the UNKNOWN default used
     * when the extra is missing, are logged and otherwise ignored.
     */
    private void notifyAboutWifiStateChange(Context context, Intent intent) {
        InternalConnectionEventNotifier internalConnectionEventNotifier
                = new InternalConnectionEventBroadcastNotifier(context);
        final int wifiState
                = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

        Logger.info("wifi state change to %d", wifiState);

        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            internalConnectionEventNotifier.sendNotification(
                    InternalConnectionEvent.WIFI_ENABLED, null);
        } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            internalConnectionEventNotifier.sendNotification(
                    InternalConnectionEvent.WIFI_DISABLED, null);
        }
    }

    /**
     * The Wi-Fi state, scan results and supplicant state broadcasts are registered here.
     */
    @Override
    public IntentFilterWrapper getIntentFilter() {
        IntentFilterWrapper intentFilterWrapper = new IntentFilterWrapper(new IntentFilter());
        intentFilterWrapper.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilterWrapper.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilterWrapper.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        return intentFilterWrapper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored before any system service is touched.
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        Logger.info("onReceive() action = %s", action);

        // Logs the current supplicant state for tracing only; it does not affect the dispatch
        // below.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            Logger.verbose("State : %s ", wifiManager.getConnectionInfo().getSupplicantState().name());
        }
        if (action != null) {
            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    notifyAboutWifiStateChange(context, intent);
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    notifyAboutWifiScanResultsAvailable(context);
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    handleSupplicantStateChanged(context, intent);
                    break;
                default:
                    Logger.verbose("No case is define for the action:%s", action);
                    break;
            }

        }
    }
}
