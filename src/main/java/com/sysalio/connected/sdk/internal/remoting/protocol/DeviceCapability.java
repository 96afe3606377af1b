/*
 * Converts between integer capability values and enum constants: the static block fills a lookup
 * map from each constant's value when the enum loads, so valueOf(int) is a single map lookup.
 */
package com.sysalio.connected.sdk.internal.remoting.protocol;

import java.util.HashMap;

/**
 * Enum for the different application capabilities.
 */

public enum DeviceCapability {
    UNDEFINED(0),
    GENERAL(1),
    TOUCHCOMMAND(2),
    @Deprecated
    VR(3);

    private static HashMap<Integer, DeviceCapability> sMap = new HashMap<>();

    static {
        for (DeviceCapability capability : DeviceCapability.values()) {
            sMap.put(capability.getValue(), capability);
        }
    }

    /**
     * Unknown values throw instead of returning null, e.g. valueOf(2) gives TOUCHCOMMAND but
     * valueOf(7) throws.
     */
    public static DeviceCapability valueOf(int capabilityValue) throws IllegalArgumentException {
        DeviceCapability value = sMap.get(capabilityValue);
        if (value == null) {
            throw new IllegalArgumentException("No DeviceCapability existing for: " + capabilityValue);
        }
        return value;
    }
    private int mDeviceCapability;

    private DeviceCapability(int value) {
        this.mDeviceCapability = value;
    }

    public int getValue() {
        return mDeviceCapability;
    }

}
