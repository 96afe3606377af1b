package com.sysalio.connected.sdk.connectivity;

import com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate.WifiConnectionState;
import com.sysalio.connected.sdk.connectivity.transport.WifiCredentials;

import java.net.Socket;

/**
 * For WIFI connections we need some support:
 * <ul>
 * <li>enable notifications about WIFI state changes</li>
 * <li>enable apps to bind sockets to the car network</li>
 * <li>provide WIFI credentials to establish connection</li>
 * <li>support disconnection from the head unit</li>
 * </ul>
 */
public interface WifiService {

    /** Car wifi network ssid prefix for bmw. */
    String BMW_CAR_NETWORK_SSID_PREFIX = "DIRECT-BMW";

    /** Car wifi network ssid prefix for mini. */
    String MINI_CAR_NETWORK_SSID_PREFIX = "DIRECT-MINI";

    /** Car wifi network ssid prefix for rr. */
    String RR_CAR_NETWORK_SSID_PREFIX = "DIRECT-RR";

    /** wifi is available. */
    int WIFI_AVAILABILITY_TRUE = 1;

    /** wifi is not available. */
    int WIFI_AVAILABILITY_FALSE = 0;

    /** wifi unknow. */
    int WIFI_AVAILABILITY_UNKNOWN = 2;

    /**
     * Starts the monitoring of wifi network state changes.
     */
    void startWifiNetworkMonitoring();

    /**
     * Stops the monitoring of wifi network state changes.
     */
    void stopWifiNetworkMonitoring();

    /**
     * Returns the last known connection state of the wifi network.
     *
     * @return the state.
     */
    WifiConnectionState getConnectionState();

    /**
     * Checks if the last connected SSID was the SSID provided as parameter.
     *
     * @param lastWifiConnected The String to compare.
     * @return true if the given SSID is a BMW CarHotspot.
     */
    boolean isConnectedWithCarWifi(String lastWifiConnected);

    /**
     * Returns the constant, that shows if the For-Drive WIFI is available in the current known area.
     *
     * @param wifiName
     * @return WIFI_AVAILABILITY_TRUE -The For-Drive WIFI is available in the current known area
     * <br/>WIFI_AVAILABILITY_FALSE -The For-Drive WIFI isn't available in the current known area
     * <br/>WIFI_AVAILABILITY_UNKNOWN -The For-Drive WIFI isn't found yet
     */
    int checkAvailability(String wifiName);

    /**
     * Binds the UNBOUND socket to the car network.
     *
     * @param socket not <code>null</code>.
     */
    void bindSocketToWifiNetwork(Socket socket);

    /**
     * Checks if the ACCESS_WIFI_STATE permission is granted.
     * Starting with M, the check for changing wifi network needs to be done on runtime.
     *
     * @return ture if permission is granted, false if not.
     */
    boolean checkPermission();

    /**
     * Checks if the CHANGE_WIFI_STATE permission is granted.
     * Starting with M, the check for changing wifi network needs to be done on runtime.
     *
     * @return ture if permission is granted, false if not.
     */
    boolean checkPermissionForConnecting();

    /**
     * This function checks if the Wifi is enabled.
     *
     * @return <code>true</code> if Wifi is enabled, otherwise <code>false</code>.
     */
    boolean checkWifiEnabled();

    /**
     * This function enables the Wifi.
     */
    @Deprecated
    void enableWifi();

    /**
     * This function disconnects the last configured Wifi.
     */
    void removeSuggestedWifi(WifiCredentials wifiCredentials);

    /**
     * This function starts the connecting procedure to a wifi network.
     *
     * @throws WifiException when WifiCredentials is null, wifi is not enabled or
     *                       the wifi addes and/or connecting failed.
     */
    void startConnectingToWifiNetwork(WifiCredentials credentials, Boolean restoreWifiOnClose) throws WifiException;

    /**
     * Returns last Wifi SSID.
     *
     * @return Last wifi network SSID or null.
     */
    String getLastConnectedSsid();

    /**
     * This function returns the SSID of the last connected Wifi.
     *
     * @return SSID  of last connected Wifi or null of no Wifi is in range.
     */
    String getConnectedWifi();

    /**
     * Checked exception whose cause, SSID and message live in its own fields, not in the Exception
     * message. getMessage() therefore returns null, so callers should read the getters or
     * toString() instead.
     */
    class WifiException extends Exception {

        /**
         * Tells which step of startConnectingToWifiNetwork failed, matching the cases listed in
         * its throws clause.
         */
        public enum ExceptionCause {
            WRONG_WIFI_CREDENTIALS,
            WIFI_DISABLED,
            ADD_NETWORK_FAILED,
            ENABLE_WIFI_NETWORK_FAILED
        }

        /**
         * Only the cause is final; the SSID and message are assigned only inside the constructors.
         */
        private final ExceptionCause mErrorCause;
        private String mErrorMessage;
        private String mSsid;

        /**
         * Private, so every instance is built through a public constructor and always receives an
         * SSID argument, which may itself be null.
         */
        private WifiException(ExceptionCause errorCause) {
            this.mErrorCause = errorCause;
        }

        /**
         * The error message stays null when this constructor is used.
         */
        public WifiException(ExceptionCause errorCause, String ssid) {
            this(errorCause);
            this.mSsid = ssid;
        }

        /**
         * Chains through the SSID constructor so that all three fields are set.
         */
        public WifiException(ExceptionCause errorCause, String ssid, String errorMessage) {
            this(errorCause, ssid);
            this.mErrorMessage = errorMessage;
        }

        public ExceptionCause getErrorCause() {
            return mErrorCause;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public String getSsid() {
            return mSsid;
        }

        @Override
        public String toString() {
            // String.format prints "null" for an unset field, e.g. "ExceptionCause: WIFI_DISABLED,
            // SSID: null, ErrorMessage: null".
            return String.format("ExceptionCause: %s, SSID: %s, ErrorMessage: %s",
                    mErrorCause, mSsid, mErrorMessage);
        }
    }
}
