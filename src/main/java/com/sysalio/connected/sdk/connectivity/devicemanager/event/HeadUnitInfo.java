/*
 * Carries seven strings that a head unit reports about itself, each set once in the constructor
 * and then only read through its getter. It is Serializable, and since every field is a String,
 * default Java serialization covers the whole object.
 */
package com.sysalio.connected.sdk.connectivity.devicemanager.event;

import java.io.Serializable;

/** What the head unit says about itself in the SDIP head unit info response. */
public class HeadUnitInfo implements Serializable {
    private final String mBrandInfo;
    private final String mHwPu;
    private final String mSwPu;
    private final String mSwVersion;
    private final String mHmiVersion;
    private final String mServicePack;
    private final String mSdipVersion;

    /**
     * No argument is checked, so any field may be null; toString then prints "null" for it.
     */
    public HeadUnitInfo(final String brandInfo, final String hwPu, final String swPu, final String swVersion,
            final String hmiVersion, final String servicePack, final String sdipVersion) {
        mBrandInfo = brandInfo;
        mHwPu = hwPu;
        mSwPu = swPu;
        mSwVersion = swVersion;
        mHmiVersion = hmiVersion;
        mServicePack = servicePack;
        mSdipVersion = sdipVersion;
    }

    public String getBrandInfo() {
        return mBrandInfo;
    }

    public String getHwPu() {
        return mHwPu;
    }

    public String getSwPu() {
        return mSwPu;
    }

    public String getSwVersion() {
        return mSwVersion;
    }

    public String getHmiVersion() {
        return mHmiVersion;
    }

    public String getServicePack() {
        return mServicePack;
    }

    public String getSdipVersion() {
        return mSdipVersion;
    }

    @Override
    public String toString() {
        // Prints all seven fields in constructor order under short labels, e.g.
        // "HeadUnitInfo(brand=X, hwPu=null, ...)".
        return "HeadUnitInfo(brand=" + mBrandInfo + ", hwPu=" + mHwPu + ", swPu=" + mSwPu + ", swVersion="
                + mSwVersion + ", hmiVersion=" + mHmiVersion + ", servicePack=" + mServicePack
                + ", sdipVersion=" + mSdipVersion + ")";
    }
}
