package com.sysalio.connected.internal.remoting.etch;

import com.sysalio.connected.car.util.Logger;

import de.torvatec.idrive.BMWRemoting;
import de.torvatec.idrive.RemoteProxy;

import java.util.Map;

/**
 * Single-constant enum used as a singleton: getHMIInfo is reached through INSTANCE, while getPU is
 * static and needs no instance.
 */
public enum HmiTypeHelper {

    INSTANCE;
    private static final String ALL_CAPS = "";

    private final static String HMI_VERSION = "hmi.version";
    private final static String HMI_TYPE = "hmi.type";

    private final static Logger sLogger = Logger.getLogger("connected.library.rhmi");

    /**
     * Extracts the PU from a string like e.g. PR_RRR_NBT_ID5_E0000_00_0000_00_0472. Notes: we
     * return in this case NBT.
     * 
     * @param hmiVersion
     *            e.g. an HMI version string: PR_RRR_NBT_ID5_E0000_00_0000_00_0472
     * @return the name of the PU, e.g. NBT
     */
    public static String getPU(String hmiVersion) {
        // Returned unchanged when the input is null, equals ALL_CAPS, or has fewer than three
        // underscore-separated fields.
        String pu = ALL_CAPS;
        if (hmiVersion != null && !hmiVersion.equals(ALL_CAPS)) {
            // For PR_RRR_NBT_ID5_E0000_00_0000_00_0472 the fields are PR, RRR, NBT and so on, so
            // parts[2] is NBT. split drops trailing empty fields, so "A_B_" yields only two and
            // counts as invalid.
            String[] parts = hmiVersion.split("_");
            if (parts.length >= 3) {
                pu = parts[2];
            } else {
                sLogger.i("HMI Version format invalid : %s", hmiVersion);
            }
        }
        return pu;
    }

    /**
     * Creating a HMIInfo object based on the values of the head unit's capabilities.
     * 
     * @param cc
     *            the head unit's BMWRemoting proxy
     * @return the HMIInfo object
     */
    public HMIInfo getHMIInfo(RemoteProxy cc) throws BMWRemoting.IllegalArgumentException,
            BMWRemoting.ServiceException, BMWRemoting.SecurityException {

        String carName = ALL_CAPS;

        Map<String, String> configuration = cc.getMapByName(ALL_CAPS);
        String key = configuration.get(HMI_TYPE);
        // Fallback kept when hmi.type is absent, has no second space-separated word, or that word
        // is not exactly the name of an HMIType constant.
        HMIType hmiType = HMIType.ID4PP;
        if (key != null) {
            String[] parts = key.split("\\ ");
            if (parts.length > 1) {
                try {
                    // valueOf is case-sensitive. An unknown name throws, and the exception is
                    // swallowed so the ID4PP fallback stays.
                    hmiType = HMIType.valueOf(parts[1]);
                } catch (IllegalArgumentException e) {
                    // ignore
                }
            }
        }

        // Without hmi.version the car name stays ALL_CAPS.
        String hmiVersion = configuration.get(HMI_VERSION);
        if (hmiVersion != null) {
            carName = getPU(hmiVersion);
        }

        return new HMIInfo(hmiType, carName);
    }

}
