/*
 * Every WifiService method here returns a constant or does nothing. Callers therefore always take
 * their no-Wi-Fi branches: state NO_WIFI_CONNECTED, availability 0, false from every check, and
 * null SSIDs.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi;

import com.sysalio.connected.sdk.connectivity.WifiService;
import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiConnectionState;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials;

import java.net.Socket;

/**
 * The Wi-Fi service of a device without WifiManager or ConnectivityManager: no Wi-Fi is ever
 * connected, enabled or allowed, and the calls that would change it do nothing.
 */
class DummyWifiServiceImpl implements WifiService {

    @Override
    public void startWifiNetworkMonitoring() {
    }

    @Override
    public void stopWifiNetworkMonitoring() {
    }

    @Override
    public WifiConnectionState getConnectionState() {
        // The same value WifiConnectionState uses when no Wi-Fi is connected.
        return WifiConnectionState.NO_WIFI_CONNECTED;
    }

    @Override
    public boolean isConnectedWithCarWifi(String lastWifiConnected) {
        // False for any name, null included.
        return false;
    }

    /** 0: Wi-Fi disabled or the network absent. */
    @Override
    public int checkAvailability(String wifiName) {
        return 0;
    }

    /**
     * The socket is left as given; nothing here ties it to a network.
     */
    @Override
    public void bindSocketToWifiNetwork(Socket socket) {
    }

    @Override
    public boolean checkPermission() {
        return false;
    }

    @Override
    public boolean checkPermissionForConnecting() {
        return false;
    }

    @Override
    public boolean checkWifiEnabled() {
        return false;
    }

    @Override
    public void enableWifi() {
    }

    @Override
    public void removeSuggestedWifi(WifiCredentials wifiCredentials) {
    }

    /**
     * The credentials are neither saved nor used, and no connection attempt starts.
     */
    @Override
    public void startConnectingToWifiNetwork(WifiCredentials credentials, Boolean restoreWifiOnClose) {
    }

    @Override
    public String getLastConnectedSsid() {
        // Callers must handle null here and in getConnectedWifi.
        return null;
    }

    @Override
    public String getConnectedWifi() {
        return null;
    }
}
