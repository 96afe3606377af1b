package com.sysalio.connected.sdk.remoting;

/** Told when a service connection of a lifecycle changes state or fails. */
public interface ConnectionStateListener {
    void onConnecting(int lifecycleId);

    void onConnected(int lifecycleId);

    void onDisconnecting(int lifecycleId);

    void onDisconnected(int lifecycleId);

    void onConnectionError(int lifecycleId, Exception exception);
}
