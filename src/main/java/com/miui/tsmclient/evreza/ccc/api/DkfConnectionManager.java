/*
 * Process-wide registry of service connections by string key, reached through getInstance. Adding
 * under a key first removes and unbinds the connection already stored there. Both methods are
 * synchronized, so that remove-then-put runs as one step against other calls.
 */
package com.miui.tsmclient.evreza.ccc.api;

import evreza.client.DkfLog;
import evreza.client.DkfServiceConnection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DkfConnectionManager {
    public Map connections = new ConcurrentHashMap();

    public static DkfConnectionManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Re-adding the same connection under its key unbinds it and then stores it again;
     * ConcurrentHashMap throws NullPointerException for a null key.
     */
    public synchronized void addServiceConnection(String key, DkfServiceConnection connection) {
        removeServiceConnection(key);
        this.connections.put(key, connection);
        DkfLog.verbose("DKF_CONNECTION_MANAGER", "addDKFServiceConnection connection: " + connection + " key: " + key);
    }

    public synchronized void removeServiceConnection(String key) {
        if (this.connections.containsKey(key)) {
            DkfServiceConnection prev = (DkfServiceConnection) this.connections.remove(key);
            if (prev != null) {
                DkfLog.verbose("DKF_CONNECTION_MANAGER", "removeDKFServiceConnection connection: " + prev + " key: " + key);
                prev.unbind();
            }
        }
    }

    public abstract static class SingletonHolder {
        public static DkfConnectionManager INSTANCE = new DkfConnectionManager();

        public static DkfConnectionManager getInstance() {
            return INSTANCE;
        }
    }
}
