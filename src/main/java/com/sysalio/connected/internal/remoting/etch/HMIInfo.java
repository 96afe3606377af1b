package com.sysalio.connected.internal.remoting.etch;

/**
 * The head unit's HMI type and its PU (the third field of the HMI version, e.g. NBT).
 */
public class HMIInfo {

    private final HMIType mType;

    private final String mPU;

    public HMIInfo(HMIType type, String pu) {
        mType = type;
        mPU = pu;
    }

    public HMIType getType() {
        return mType;
    }

    public String getPU() {
        return mPU;
    }

    @Override
    public String toString() {
        return "HMIInfo[" + mType + ", " + mPU + "]";
    }
}
