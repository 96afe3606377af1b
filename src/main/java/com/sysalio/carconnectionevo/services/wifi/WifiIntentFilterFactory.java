/*
 * Builds a new IntentFilter on each call, matching only the android.net.wifi.WIFI_STATE_CHANGED
 * broadcast.
 */
package com.sysalio.carconnectionevo.services.wifi;

import android.content.IntentFilter;

public final class WifiIntentFilterFactory {
   public final IntentFilter createIntentFilter() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
      return filter;
   }
}
