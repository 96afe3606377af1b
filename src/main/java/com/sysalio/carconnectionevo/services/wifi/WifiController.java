package com.sysalio.carconnectionevo.services.wifi;

/**
 * Holds the multicast lock that discovery needs and reports Wi-Fi state and band support.
 */
public interface WifiController {
   boolean is6GHzBandSupported();

   void acquireMulticastLock();

   void releaseMulticastLock();

   boolean isWifiEnabled();

   boolean is5GHzBandSupported();
}
