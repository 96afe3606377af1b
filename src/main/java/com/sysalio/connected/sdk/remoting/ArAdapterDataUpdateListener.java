package com.sysalio.connected.sdk.remoting;

import com.sysalio.cegateway.ar.ArService;

/** Receives the data of an AR subscription. */
public interface ArAdapterDataUpdateListener {
    void onDataUpdate(String subscriptionId, ArService.ARTimespec timespec, String value);
}
