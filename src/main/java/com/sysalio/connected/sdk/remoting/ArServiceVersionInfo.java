package com.sysalio.connected.sdk.remoting;

/**
 * Hardcoded versions of latest supported dependencies with AR service
 */
public class ArServiceVersionInfo {

    /**
     * @return Returns the hardcoded version of the AR service dependencies
     */
    public static String getVersionString() {
        String ARVersion = "1.1";
        String ARNaaSVersion = "1.1";
        String ARSubscriptionVersion = "1.1";
        String ARTimeSyncVersion = "1.1";

        // Gives four lines of "name version", each ending in a newline, e.g. "AR 1.1\n ...
        // AR_TimeSync 1.1\n".
        return "AR " + ARVersion
                + "\nAR_NaaS " + ARNaaSVersion
                + "\nAR_Subscription " + ARSubscriptionVersion
                + "\nAR_TimeSync " + ARTimeSyncVersion + "\n";
    }
}
