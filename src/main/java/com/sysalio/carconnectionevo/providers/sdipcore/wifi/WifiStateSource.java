package com.sysalio.carconnectionevo.providers.sdipcore.wifi;

import kotlinx.coroutines.flow.Flow;

/**
 * Describes the current WifiState.
 */
public interface WifiStateSource {
    /**
     * Returns current WifiState.
     */
    Flow getWifiState();
}
