/*
 * Holds a Wi-Fi band together with a MAC address; both final fields are set once by the
 * constructor, are not null-checked, and are only read back through the getters.
 */
package com.sysalio.connected.sdk.connectivity.transport;

import android.net.MacAddress;

public class Bssid {

    private final BandFrequency mBandFrequency;
    private final MacAddress mMacAddress;

    public Bssid(BandFrequency bandFrequency, MacAddress macAddress) {
        this.mBandFrequency = bandFrequency;
        this.mMacAddress = macAddress;
    }

    public BandFrequency getBandFrequency() {
        return mBandFrequency;
    }

    public MacAddress getMacAddress() {
        return mMacAddress;
    }

    /**
     * The two bands a Bssid can report: 2.4 GHz and 5 GHz.
     */
    public enum BandFrequency {
        Ghz24,
        Ghz5
    }
}
