package com.sysalio.connected.core.car.remoting;

import java.util.HashMap;
import java.util.Map;

/**
 * The core manager of each car SDK app the core shows, by app id.
 */
public enum CoreManagerProvider {
    INSTANCE;

    private final Map<String, CoreManager> mManagers = new HashMap<String, CoreManager>();

    public synchronized CoreManager getManager(String appId) {
        CoreManager manager = mManagers.get(appId);
        if (manager == null) {
            manager = new CoreManager();
            mManagers.put(appId, manager);
        }
        return manager;
    }
}
