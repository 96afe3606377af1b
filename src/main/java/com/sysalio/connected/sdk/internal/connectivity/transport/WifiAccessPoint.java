package com.sysalio.connected.sdk.internal.connectivity.transport;

import android.net.MacAddress;

/** One Wi-Fi access point of a vehicle: its SSID, BSSID (may be null) and WPA2 key. */
public class WifiAccessPoint {
    private final String mSsid;
    private final MacAddress mBssid;
    private final String mWpa2Key;

    public WifiAccessPoint(final String ssid, final MacAddress bssid, final String wpa2Key) {
        mSsid = ssid;
        mBssid = bssid;
        mWpa2Key = wpa2Key;
    }

    public String getSsid() {
        return mSsid;
    }

    public MacAddress getBssid() {
        return mBssid;
    }

    public String getWpa2Key() {
        return mWpa2Key;
    }
}
