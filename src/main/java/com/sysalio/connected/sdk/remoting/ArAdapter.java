package com.sysalio.connected.sdk.remoting;

import com.sysalio.cegateway.ar.ArService;

/** The head unit's AR service: subscriptions to vehicle data (the VIN among it), icons, time. */
public interface ArAdapter extends Adapter {

    String subscribe(String jsonParams, ArAdapterDataUpdateListener listener) throws ArServiceException;

    void unsubscribe(String subscriptionId) throws ArServiceException;

    void setMaxUpdateInterval(String subscriptionId, Integer maxUpdateInterval) throws ArServiceException;

    String getIconResource(String jsonParams, ArAdapterIconResourceListener listener) throws ArServiceException;

    ArService.ARTimespec getTimeMonotonic() throws ArServiceException;
}
