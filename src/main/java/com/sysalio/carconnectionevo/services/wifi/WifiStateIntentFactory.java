/*
 * Builds IntentFilters for Wi-Fi state change broadcasts.
 */
package com.sysalio.carconnectionevo.services.wifi;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

public final class WifiStateIntentFactory {

    /**
     * Each call returns a new filter holding only WIFI_STATE_CHANGED_ACTION.
     */
    public final IntentFilter createWifiStateFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        return filter;
    }
}
