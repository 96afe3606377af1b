package com.sysalio.carconnectionevo.services.wifi;

import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Provides whether the Wi-Fi is enabled
 */
public interface WifiEnabledProvider {
    /**
     * Shows if the Wi-Fi is enabled
     * @return flow of the Wi-Fi enabled value
     */
    MutableSharedFlow isEnabled();
}
