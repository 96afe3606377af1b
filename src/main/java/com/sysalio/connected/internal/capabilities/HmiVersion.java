package com.sysalio.connected.internal.capabilities;

/**
 * The HMI software levels the library tells apart, oldest first. The level is the last
 * underscore-separated field of the "hmi.version" capability read as yyww (e.g.
 * "..._1407" for 2014 week 7).
 */
public enum HmiVersion {
    VEHICLE_HMI_VERSION_OLDER(0),
    VEHICLE_HMI_VERSION_1407(1407);

    private final int mLevel;

    HmiVersion(int level) {
        mLevel = level;
    }

    /** The newest level the version string reaches; unreadable strings count as the oldest. */
    public static HmiVersion fromVersionString(String versionString) {
        HmiVersion result = VEHICLE_HMI_VERSION_OLDER;
        if (versionString != null) {
            String[] parts = versionString.trim().split("_");
            try {
                int level = Integer.parseInt(parts[parts.length - 1]);
                for (HmiVersion version : values()) {
                    if (level >= version.mLevel) {
                        result = version;
                    }
                }
            } catch (NumberFormatException e) {
                // not a level
            }
        }
        return result;
    }
}
