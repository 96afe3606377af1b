package com.sysalio.carconnectionevo.providers.sdipcore.wifi;

import kotlinx.coroutines.flow.c_2;

/**
 * Describes the current WifiState.
 */
public interface WifiStateSource {
    /**
     * Returns current WifiState.
     */
    c_2 getWifiState();
}
