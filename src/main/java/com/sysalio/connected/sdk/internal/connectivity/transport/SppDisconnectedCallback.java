package com.sysalio.connected.sdk.internal.connectivity.transport;

/** Told when the Bluetooth SPP socket to the head unit closes. */
public interface SppDisconnectedCallback {
    void onSppDisconnected();
}
