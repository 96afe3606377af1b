/*
 * Callbacks for a service being updated, which comes with its NsdServiceInfo, or for a service
 * being lost, which comes with no details.
 */
package com.sysalio.carconnectionevo.discovery;

import android.net.nsd.NsdServiceInfo;

public interface NsdDiscoveryListener {
   void onServiceUpdated(NsdServiceInfo serviceInfo);

   void onServiceLost();
}
