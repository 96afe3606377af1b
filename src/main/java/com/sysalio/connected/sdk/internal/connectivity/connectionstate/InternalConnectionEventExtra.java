package com.sysalio.connected.sdk.internal.connectivity.connectionstate;

/**
 * Extra keys for InternalConnectionEvent intents. Senders and receivers match on the string
 * values, not on the constant names. Some values differ from their names: PAIRING_ABORT_REASON is
 * stored as "EXTRA_PAIRING_FAIL_REASON", and the last key has no EXTRA_ prefix. Keep every value
 * as it is, or sender and receiver lose track of each other.
 */
public final class InternalConnectionEventExtra {

    /**
     * Holds only constants and cannot be instantiated.
     */
    private InternalConnectionEventExtra() {

    }

    /** Bluetooth-device address */
    public static final String BLUETOOTH_DEVICE_ADDRESS = "EXTRA_BLUETOOTH_DEVICE_ADDRESS";

    /** Headunit info */
    public static final String HEADUNIT_INFO = "EXTRA_HEADUNIT_INFO";

    /** Lifecycle id */
    public static final String LIFECYCLE_ID = "EXTRA_LIFECYCLE_ID";

    /** Exception */
    public static final String EXCEPTION = "EXTRA_EXCEPTION";

    /** VIN */
    public static final String VIN = "EXTRA_VIN";

    /** Array of SSIDs */
    public static final String SSID_ARRAY = "EXTRA_SSID_ARRAY";

    /** Sdip response code */
    public static final String SDIP_RESPONSE_CODE = "EXTRA_SDIP_RESPONSE_CODE";

    /** Wifi ssid (2.4 Ghz) */
    public static final String SSID_2_4_GHZ = "EXTRA_SSID_2_4_GHZ";

    /** Wifi ssid (5.0 Ghz) */
    public static final String SSID_5_0_GHZ = "EXTRA_SSID_5_0_GHZ";

    /** Wifi wpa2key (2.4 Ghz) */
    public static final String WPA2KEY_2_4_GHZ = "EXTRA_WPA2KEY_2_4_GHZ";

    /** Wifi wpa2key (5.0 Ghz) */
    public static final String WPA2KEY_5_0_GHZ = "EXTRA_WPA2KEY_5_0_GHZ";

    /** Wifi bssid (2.4 Ghz) */
    public static final String BSSID_2_4_GHZ = "EXTRA_BSSID_2_4_GHZ";

    /** Wifi bssid (5.0 Ghz) */
    public static final String BSSID_5_0_GHZ = "EXTRA_BSSID_5_0_GHZ";

    /** SSIDs found during scan */
    public static final String SCAN_RESULT_SSIDS = "EXTRA_SCAN_RESULT_SSIDS";

    /** Reason why the pairing attempt was aborted */
    public static final String PAIRING_ABORT_REASON = "EXTRA_PAIRING_FAIL_REASON";

    /**
     * Whether an action was initiated by the user or not.
     */
    public static final String USER_INITIATED = "EXTRA_USER_INITIATED";

    /** Metadata service instance id */
    public static final String METADATA_SERVICE_INSTANCE_ID = "EXTRA_METADATA_SERVICE_INSTANCE_ID";

    /** Service connection type */
    public static final String SERVICE_CONNECTION_TYPE = "EXTRA_SERVICE_CONNECTION_TYPE";

    /** Event source (BT or WIFI) */
    public static final String CARNETWORK_EVENT_IS_BLUETOOTH_OR_WIFI =
            "CARNETWORK_EVENT_IS_BLUETOOTH_OR_WIFI";

}
