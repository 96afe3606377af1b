/*
 * Callbacks for a network service being found, resolved or lost, each passed its NsdServiceInfo.
 */
package com.sysalio.carconnectionevo.discovery.legacy;

import android.net.nsd.NsdServiceInfo;

public interface LegacyNsdListener {
  void onServiceFound(NsdServiceInfo info);

  void onServiceResolved(NsdServiceInfo info);

  void onServiceLost(NsdServiceInfo info);
}
