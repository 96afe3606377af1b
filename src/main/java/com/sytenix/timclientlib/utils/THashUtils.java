package com.sytenix.timclientlib.utils;

/**
 * Picks the gateway (publish topic) for a user from the server's list, the same one for the same
 * user while the list stays the same.
 */
public class THashUtils {

    private static String[] sGateWayServers = new String[0];

    public static void initGateWayServer(String[] servers) {
        sGateWayServers = servers == null ? new String[0] : servers;
    }

    public static String getGateWayServer(String key) {
        if (sGateWayServers.length == 0) {
            return "";
        }
        int hash = key == null ? 0 : key.hashCode();
        return sGateWayServers[(hash & Integer.MAX_VALUE) % sGateWayServers.length];
    }
}
