/*
 * Holds the SSID, WPA passphrase and optional BSSID list passed to the connect and remove calls,
 * checking SSID and passphrase at construction. The constructor's log line and toString show
 * asterisks in place of the passphrase.
 */
package com.sysalio.connected.sdk.connectivity.transport;

import logging.Logger;

import com.sysalio.connected.sdk.connectivity.WifiService;

import java.util.Arrays;
import java.util.Objects;

public class WifiCredentials {

    private final String mSsid;
    private final String mWpa;
    private final Bssid[] mBssids;

    /**
     * Rejects a null or empty SSID and a null passphrase with WRONG_WIFI_CREDENTIALS; an empty
     * passphrase and a null BSSID array are accepted.
     */
    public WifiCredentials(String ssid, String wpa, Bssid[] bssids) throws WifiService.WifiException {

        Logger.debug("Create a WifiCredentials object with ssid: " + ssid + ",wpa: " + (wpa == null ? null : "***") + "and bssids: " + bssids);

        if (ssid==null) throw new WifiService.WifiException(WifiService.WifiException.ExceptionCause.WRONG_WIFI_CREDENTIALS, "SSID cannot be null");

        if (ssid.isEmpty()) throw new WifiService.WifiException(WifiService.WifiException.ExceptionCause.WRONG_WIFI_CREDENTIALS, "SSID cannot be empty");
        if (wpa==null) throw new WifiService.WifiException(WifiService.WifiException.ExceptionCause.WRONG_WIFI_CREDENTIALS, "WPA cannot be null");

        mSsid = ssid;
        mWpa = wpa;
        mBssids = bssids;

    }


    /**
     * Returns the stored array itself, which may be null.
     */
    public Bssid[] getBssids() {
        return mBssids;
    }

    public String getSsid() {
        return mSsid;
    }

    public String getWpa() {
        return mWpa;
    }

    /**
     * Arrays are compared with Objects.equals, that is by reference, so two credentials with equal
     * but separately built BSSID arrays are not equal; hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WifiCredentials)) return false;
        WifiCredentials that = (WifiCredentials) o;
        return
                (Objects.equals(getSsid(), that.getSsid()) &&
                 Objects.equals(getWpa(), that.getWpa()) &&
                 Objects.equals(getBssids(), that.getBssids()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSsid(), getWpa(), getBssids());
    }

    /**
     * Given the constructor's checks, this is true for every constructed instance.
     */
    public boolean isValid() {
        return (null!=mSsid && null!= mWpa);
    }


    @Override
    public String toString() {
        return "WifiCredentials{" +
                "mSsid='" + mSsid + '\'' +
                ", mWpa='***'" +
                ", bssids:'" + Arrays.toString(mBssids) + '\'' +
                '}';
    }
}
