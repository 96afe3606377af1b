/*
 * Holds a vehicle's identifier and the BSSID, SSID and WPA2 key of its 2.4 GHz and 5 GHz access
 * points as a mutable value object. It is either built empty and filled through setters, or filled
 * at once from two WifiAccessPoint objects. equals and hashCode both use all seven fields, so two
 * instances with the same values count as the same key in hash-based collections, provided they
 * are not changed while stored there.
 */
package com.sysalio.connected.sdk.internal.connectivity;

import android.net.MacAddress;

import com.sysalio.connected.sdk.internal.connectivity.transport.WifiAccessPoint;

import java.util.Objects;

public class VehicleNetworkInfo {
    private String mVehicleIdentifier;
    private MacAddress mBssid24Ghz;
    private String mMSsid24Ghz;
    private String mWpa2Key24Ghz;
    private MacAddress mBssid5Ghz;
    private String mSsid5Ghz;
    private String mWpa2Key5Ghz;

    /**
     * Only the vehicle identifier gets a non-null value here; all six network fields stay null
     * until their setters are called.
     */
    public VehicleNetworkInfo() {
        this.mVehicleIdentifier = "";
    }

    /**
     * Both access points must be non-null, since each getter is called on them directly; the first
     * holds the 2.4 GHz values and the second the 5 GHz values.
     */
    public VehicleNetworkInfo(String vehicleIdentifier, WifiAccessPoint wifi24, WifiAccessPoint wifi5) {
        this.mVehicleIdentifier = vehicleIdentifier;
        this.mBssid24Ghz = wifi24.getBssid();
        this.mMSsid24Ghz = wifi24.getSsid();
        this.mWpa2Key24Ghz = wifi24.getWpa2Key();
        this.mBssid5Ghz = wifi5.getBssid();
        this.mSsid5Ghz = wifi5.getSsid();
        this.mWpa2Key5Ghz = wifi5.getWpa2Key();
    }

    @Override
    public boolean equals(Object otherObj) {
        if (otherObj == null) return false;
        if (otherObj == this) return true;
        if (!(otherObj instanceof VehicleNetworkInfo)) return false;
        VehicleNetworkInfo otherInfo = (VehicleNetworkInfo) otherObj;
        // Objects.equals treats two nulls as equal, so two default-constructed instances with the
        // same vehicle identifier compare equal.
        return Objects.equals(this.getSsid24Ghz(), otherInfo.getSsid24Ghz())
                && Objects.equals(this.getBssid24Ghz(), otherInfo.getBssid24Ghz())
                && Objects.equals(this.getWpa2Key24Ghz(), otherInfo.getWpa2Key24Ghz())
                && Objects.equals(this.getVehicleId(), otherInfo.getVehicleId())
                && Objects.equals(this.getBssid5Ghz(), otherInfo.getBssid5Ghz())
                && Objects.equals(this.getSsid5Ghz(), otherInfo.getSsid5Ghz())
                && Objects.equals(this.getWpa2Key5Ghz(), otherInfo.getWpa2Key5Ghz());
    }

    public MacAddress getBssid24Ghz() {
        return mBssid24Ghz;
    }

    public MacAddress getBssid5Ghz() {
        return mBssid5Ghz;
    }

    public String getSsid24Ghz() {
        return mMSsid24Ghz;
    }

    public String getSsid5Ghz() {
        return mSsid5Ghz;
    }

    public String getVehicleId() {
        return mVehicleIdentifier;
    }

    public String getWpa2Key24Ghz() {
        return mWpa2Key24Ghz;
    }

    public String getWpa2Key5Ghz() {
        return mWpa2Key5Ghz;
    }

    @Override
    public int hashCode() {
        // String concatenation writes null fields as the text "null", so an identifier "A" with
        // every other field null hashes the string "Anullnullnullnullnullnull". Equal objects
        // build equal strings and therefore equal hashes.
        String toHash = this.getVehicleId()
                + this.getBssid24Ghz()
                + this.getSsid24Ghz()
                + this.getWpa2Key24Ghz()
                + this.getBssid5Ghz()
                + this.getSsid5Ghz()
                + this.getWpa2Key5Ghz();
        return toHash.hashCode();
    }

    public void setBssid24Ghz(MacAddress mBssid24Ghz) {
        this.mBssid24Ghz = mBssid24Ghz;
    }

    public void setBssid5Ghz(MacAddress mBssid5Ghz) {
        this.mBssid5Ghz = mBssid5Ghz;
    }

    /**
     * This sets the value that getSsid24Ghz returns and that equals and hashCode compare.
     */
    public void setSsid24Ghz(String mSsid) {
        this.mMSsid24Ghz = mSsid;
    }

    public void setSsid5Ghz(String mSsid5Ghz) {
        this.mSsid5Ghz = mSsid5Ghz;
    }

    public void setVehicleId(String mVehicleIdentifier) {
        this.mVehicleIdentifier = mVehicleIdentifier;
    }

    public void setWpa2Key24Ghz(String mWpa2Key24Ghz) {
        this.mWpa2Key24Ghz = mWpa2Key24Ghz;
    }

    public void setWpa2Key5Ghz(String mWpa2Key5Ghz) {
        this.mWpa2Key5Ghz = mWpa2Key5Ghz;
    }

    @Override
    public String toString() {
        // The mPassword labels print the stored WPA2 key values, and any null field is printed as
        // 'null' inside the quotes.
        final StringBuffer sb = new StringBuffer("VehicleNetworkInfo{");
        sb.append("mVehicleIdentifier='").append(mVehicleIdentifier).append('\'');
        sb.append(", mBssid24Ghz='").append(mBssid24Ghz).append('\'');
        sb.append(", mSsid24Ghz='").append(mMSsid24Ghz).append('\'');
        sb.append(", mPassword24Ghz='").append(mWpa2Key24Ghz).append('\'');
        sb.append(", mBssid5Ghz='").append(mBssid5Ghz).append('\'');
        sb.append(", mSsid5Ghz='").append(mSsid5Ghz).append('\'');
        sb.append(", mPassword5Ghz='").append(mWpa2Key5Ghz).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
