/*
 * Reports whether Wi-Fi is on as a StateFlow, which always holds a current value.
 */
package com.sysalio.carconnectionevo.services.wifi;

import kotlinx.coroutines.flow.StateFlow;

public interface WifiEnabledObserver {
   StateFlow<Boolean> isEnabled();
}
