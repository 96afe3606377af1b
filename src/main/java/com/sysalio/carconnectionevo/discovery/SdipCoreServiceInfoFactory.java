/*
 * Builds a new NsdServiceInfo with a fixed service name and TCP service type, leaving host and
 * port unset.
 */
package com.sysalio.carconnectionevo.discovery;

import android.net.nsd.NsdServiceInfo;

public final class SdipCoreServiceInfoFactory {
  public final NsdServiceInfo createServiceInfo() {
    NsdServiceInfo info = new NsdServiceInfo();
    info.setServiceName("SdipCore");
    info.setServiceType("_sdipcore._tcp.");
    return info;
  }
}
