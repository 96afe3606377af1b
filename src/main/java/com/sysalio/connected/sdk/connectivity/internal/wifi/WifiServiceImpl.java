/*
 * Implements the SDK's WifiService on top of the Android WifiManager, handing connection work to a
 * network connection manager, socket binding to a network utility, and connection state to a state
 * machine holder. Construction starts a Wi-Fi scan when a manager exists and permissions allow,
 * and checkAvailability later reads whatever scan results the manager holds. The permission check
 * combines the three connecting permissions with fine location. Monitoring is a start/stop pair
 * that drives both the state machine and network tracking. The car-Wi-Fi check combines the state
 * machine's state with the currently connected SSID.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import logging.Logger;

import com.sysalio.connected.sdk.connectivity.WifiService;
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.WifiNetworkConnectionManager;
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.WifiNetworkUtil;
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiConnectionState;
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiConnectionStateMachineHolder;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials;
import com.sysalio.connected.sdk.util.ContextWrapper;

import java.net.Socket;
import java.util.Iterator;
import java.util.List;

public class WifiServiceImpl implements WifiService {

    private final ContextWrapper mContext;
    private final WifiManager mWifiManager;

    private final WifiNetworkConnectionManager mWifiNetworkConnectionManager;
    private final WifiNetworkUtil mWifiNetworkUtil;
    private final WifiConnectionStateMachineHolder mStateMachine;


    public WifiServiceImpl(ContextWrapper context, WifiManager wifiManager, WifiNetworkConnectionManager wifiNetworkConnectionManager, WifiNetworkUtil wifiNetworkUtil, WifiConnectionStateMachineHolder wifiConnectionStateMachine) {

        mWifiManager = wifiManager;
        mContext = context;
        mWifiNetworkConnectionManager = wifiNetworkConnectionManager;
        mWifiNetworkUtil = wifiNetworkUtil;
        mStateMachine = wifiConnectionStateMachine;

        // With a null WifiManager no scan is started, but checkAvailability, checkWifiEnabled and
        // enableWifi call the manager directly, so they need a non-null one.
        if (mWifiManager != null) {
            // Scanning needs every permission checkPermission tests; without them only a debug
            // line is logged.
            if (checkPermission()) {
                Logger.debug("start new scan for Wifi access points");
                // Any exception from startScan is logged and swallowed so it does not abort
                // construction.
                try {
                    mWifiManager.startScan();
                } catch (Exception e) {
                    Logger.warn(e, "Exception during WifiManager.scan()");
                }
            } else {
                Logger.debug("Permission ACCESS_COARSE_LOCATION is not granted, not allowed to scan");
            }
        }

    }

    /**
     * True only in the two car-connected states, IDC_NETWORK_CONNECTED or MGU_NETWORK_CONNECTED;
     * every other state counts as not connected.
     */
    private boolean isConnectedToCarWifi() {
        WifiConnectionState connectionState = mStateMachine.getWifiConnectionState();

        return ((connectionState == WifiConnectionState.IDC_NETWORK_CONNECTED)
                ||
                (connectionState == WifiConnectionState.MGU_NETWORK_CONNECTED));
    }

    /**
     * Strips one pair of surrounding double quotes, so Car wrapped in quotes becomes Car, while
     * Car, a string quoted on one side only, or null is returned unchanged.
     */
    public static String removeEnclosingQuotation(String ssid) {
        if (ssid != null) {
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    @Override
    public void bindSocketToWifiNetwork(Socket socket) {
        mWifiNetworkUtil.bindSocketToWifiNetwork(socket);
    }


    /**
     * Returns 1 if the SSID is among the scan results, 2 if no scan results are available
     * or they may not be read, and 0 otherwise.
     */
    @Override
    public int checkAvailability(String ssid) {
        // Starts at 0, meaning not found, and stays 0 when Wi-Fi is disabled, so the value alone
        // does not tell that case apart from an absent SSID.
        int result = 0;

	    if (!mWifiManager.isWifiEnabled()) {
	        Logger.info("checkAvailability(%s) failed. Wifi is disabled", ssid);
	    } else {
            List<ScanResult> list = null;
            try {
                // Reads the latest results the system holds without starting a scan, so how fresh
                // they are depends on earlier scans such as the one started in the constructor.
                list = mWifiManager.getScanResults();
                // An empty list yields 2, not 0, because no results say nothing about whether the
                // SSID is present.
                if (list.size()>0) {
                    Iterator<ScanResult> iterator=list.iterator();
                    while(iterator.hasNext()) {
                       ScanResult scanResult = iterator.next();
                        Logger.debug("Available SSID: %s. And we are looking for %s !", scanResult.SSID, ssid);
                       // Exact, case-sensitive match that stops at the first hit; with results
                       // Home and Car and ssid Car, the second entry sets 1, while a null ssid
                       // never matches and leaves 0.
                       if (scanResult.SSID.equals(ssid)) {
                            Logger.info("Found SSID %s in list of available access points! ", ssid);
                            result=1;
                            break;
                        }
                    }
                } else {
                    result = 2;
                }

	        } catch (SecurityException e) {
	            Logger.error(e);
	            result = 2;
	        }
	    }
	    Logger.debug("checkAvailability(%s) returns with result %d",ssid,result);
        return result;
    }

    @Override
    public boolean checkPermission() {
        // True only when fine location is held in addition to all three permissions
        // checkPermissionForConnecting requires.
        boolean checkFineLocationPermission = mContext.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        Logger.debug(
                "check permissions checkPermissionForConnecting = %b ACCESS_FINE_LOCATION = %b ",
                checkPermissionForConnecting(), checkFineLocationPermission);

        return checkPermissionForConnecting() && checkFineLocationPermission;
    }

    @Override
    public boolean checkPermissionForConnecting() {
        // checkCallingOrSelfPermission grants if either this process or the IPC caller holds the
        // permission, and all three must be granted for a true result.
        boolean checkChangeWifiStatePermission = mContext.checkCallingOrSelfPermission(
                Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;

        boolean checkAccessWifiStatePermission = mContext.checkCallingOrSelfPermission(
                Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;

        boolean checkChangeNetworkStatePermission = mContext.checkCallingOrSelfPermission(
                Manifest.permission.CHANGE_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;

        boolean checkPermissionForConnecting =
                checkChangeWifiStatePermission
                        && checkAccessWifiStatePermission
                        && checkChangeNetworkStatePermission;

        Logger.debug("check permissions for Connecting to a Wifi " +
                "CHANGE_WIFI_STATE = %b " +
                "ACCESS_WIFI_STATE = %b " +
                "CHANGE_NETWORK_STATE = %b",
                checkChangeWifiStatePermission,
                checkAccessWifiStatePermission,
                checkChangeNetworkStatePermission);

        return checkPermissionForConnecting;
    }

    @Override
    public boolean checkWifiEnabled() {
        // Wi-Fi counts as enabled only if the radio is on and the supplicant answers a ping, so
        // either one failing gives false.
        boolean isWifiEnabled = mWifiManager.isWifiEnabled();
        boolean pingSupplicant = mWifiManager.pingSupplicant();

        Logger.debug("checkWifiEnabled isWifiEnabled=(%b) pingSupplicant=(%b)", isWifiEnabled, pingSupplicant);

        return  isWifiEnabled && pingSupplicant;
    }

    @Override
    @Deprecated
    public void enableWifi() {
        Logger.debug("EnableWifi");
        // The boolean result of setWifiEnabled is ignored, so a refused request is not reported to
        // the caller.
        mWifiManager.setWifiEnabled(true);
    }

    @Override
    public String getConnectedWifi() {
        return mWifiNetworkConnectionManager.getConnectedWifi();
    }

    @Override
    public WifiConnectionState getConnectionState() {
        return mStateMachine.getWifiConnectionState();
    }

    @Override
    public String getLastConnectedSsid() {
        return mWifiNetworkConnectionManager.getLastConnectedSsid();
    }

    @Override
    public boolean isConnectedWithCarWifi(String requestedSsid) {

        boolean isConnected = isConnectedToCarWifi();

        // requestedSsid must not be null; for example, state IDC_NETWORK_CONNECTED with connected
        // SSID Car gives true for Car and false for Other.
        boolean isCurrentSSID = requestedSsid.equals(getConnectedWifi());

        Logger.debug("isConnectedWith with (%s) isConnected = (%b) and ssid.equals(getConnectedWifi()=(%b)", requestedSsid, isConnected, isCurrentSSID);

        return isConnected && isCurrentSSID;
    }

    @Override
    public void removeSuggestedWifi(WifiCredentials credentials) {
        mWifiNetworkConnectionManager.removeSuggestedWifi(credentials);
    }

    @Override
    public void startConnectingToWifiNetwork(WifiCredentials credentials, Boolean disableCellular) throws WifiException {
        mWifiNetworkConnectionManager.startConnectingToWifiNetwork(credentials, disableCellular);
    }

    @Override
    public void startWifiNetworkMonitoring() {
        // Starts the state machine and then network tracking; stopWifiNetworkMonitoring undoes
        // both in the same order.
        mStateMachine.start();
        mWifiNetworkConnectionManager.startNetworkTracking();
    }

    @Override
    public void stopWifiNetworkMonitoring() {
        mStateMachine.stop();
        mWifiNetworkConnectionManager.stopNetworkTracking();
    }

}
