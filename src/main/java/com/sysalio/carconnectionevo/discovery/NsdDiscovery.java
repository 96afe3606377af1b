package com.sysalio.carconnectionevo.discovery;

import kotlinx.coroutines.flow.v_2;

public interface NsdDiscovery {
    v_2 getServices();

    /**
     * Despite its name, this does not return a boolean; it returns a type from the coroutines flow
     * package.
     */
    v_2 isStarted();

    void start();

    void stop();
}
