package com.sysalio.connected.sdk.internal.remoting;

import com.sysalio.cegateway.ar.ArService;

/** The AR service of the head unit, as the AR adapter calls it. */
public interface ArServiceInternal extends ServiceConnection {
    String getIconResource(String urn) throws ArService.ARException;

    ArService.ARTimespec getTimeMonotonic() throws ArService.ARException;

    void setMaxUpdateInterval(String urn, Integer interval) throws ArService.ARException;

    String subscribe(String urn) throws ArService.ARException;

    void unsubscribe(String identifier) throws ArService.ARException;
}
