package com.sysalio.connected.sdk.remoting;

import com.sysalio.cegateway.ar.ArService;

/** Receives an icon that was asked for from the AR service. */
public interface ArAdapterIconResourceListener {
    void onIconResource(String requestId, ArService.ARTimespec timespec, String jsonData, byte[] byteData);
}
