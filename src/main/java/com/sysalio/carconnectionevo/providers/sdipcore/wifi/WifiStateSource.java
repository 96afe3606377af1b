package com.sysalio.carconnectionevo.providers.sdipcore.wifi;

import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager;

import kotlinx.coroutines.flow.Flow;

/**
 * Describes the current WifiState.
 */
public interface WifiStateSource {
    /**
     * Returns current WifiState.
     */
    Flow<SdipCoreSessionManager> getWifiState();
}
