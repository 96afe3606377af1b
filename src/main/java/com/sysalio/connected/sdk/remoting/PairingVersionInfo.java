package com.sysalio.connected.sdk.remoting;

/**
 * Hardcoded version of the pairing dependency
 */
public class PairingVersionInfo {

    /**
     * @return Returns the hardcoded version of the pairing dependency
     */
    public static String getVersionOfPairing() {
        // Fixed in code, not read from the device; it changes only when this line changes.
        String versionOfPairing = "4.3";

        return versionOfPairing;
    }
}
