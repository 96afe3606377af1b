package com.sysalio.carconnectionevo.services.wifi;

/**
 * Turns the Wi-Fi radio on or off and reports its state.
 */
public interface WifiController {
   boolean isAvailable();

   void enable();

   void disable();

   boolean isWifiEnabled();

   boolean isConnecting();
}
