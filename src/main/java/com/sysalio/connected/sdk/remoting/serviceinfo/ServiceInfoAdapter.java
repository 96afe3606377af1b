package com.sysalio.connected.sdk.remoting.serviceinfo;

import com.sysalio.connected.sdk.internal.remoting.serviceinfo.ServiceInfoCapabilities;
import com.sysalio.connected.sdk.remoting.Adapter;

/** The capabilities of the head unit's services. */
public interface ServiceInfoAdapter extends Adapter {
    ServiceInfoCapabilities getCapabilities();
}
