package com.sysalio.carconnectionevo.services.wifi;

import kotlinx.coroutines.flow.SharedFlow;

public interface WifiStateSource {
   /**
    * Exposes Wi-Fi state changes as a coroutine flow.
    */
   SharedFlow<com.sysalio.carconnectionevo.services.VehicleActivationState> observeState();
}
