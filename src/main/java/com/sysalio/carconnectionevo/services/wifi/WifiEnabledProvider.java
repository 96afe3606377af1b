package com.sysalio.carconnectionevo.services.wifi;

import kotlinx.coroutines.flow.l_2;

/**
 * Provides whether the Wi-Fi is enabled
 */
public interface WifiEnabledProvider {
    /**
     * Shows if the Wi-Fi is enabled
     * @return flow of the Wi-Fi enabled value
     */
    l_2 isEnabled();
}
