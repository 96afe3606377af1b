package com.sysalio.carconnectionevo.services.wifi;

import kotlinx.coroutines.flow.o_2;

public interface WifiStateSource {
   /**
    * Exposes Wi-Fi state changes as a coroutine flow.
    */
   o_2 observeState();
}
