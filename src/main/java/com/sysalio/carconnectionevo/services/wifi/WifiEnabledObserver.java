package com.sysalio.carconnectionevo.services.wifi;

public interface WifiEnabledObserver {
   /**
    * Exposes the Wi-Fi enabled state as a coroutine flow.
    */
   kotlinx.coroutines.flow.k isEnabled();
}
