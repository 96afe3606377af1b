package com.sysalio.carconnectionevo.services.wifi;

import kotlinx.coroutines.flow.p_2;

/**
 * Provides the flow of WiFi states.
 */
public interface WifiStateProvider {

    /**
     * Provides the flow of WiFi states.
     * @return flow that represents the WiFi states
     */
    p_2 observeWifiState();
}
