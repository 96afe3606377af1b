package com.sysalio.connected.sdk.internal.connectivity.connectionstate;

import com.sysalio.connected.sdk.remoting.ConnectionStateListener;

/** Tells the listeners of a service connection its state changes and errors. */
public interface ConnectionStateNotifier {
    void notifyStateChanged(int lifecycleId, ConnectionState connectionState);

    void notifyConnectionError(int lifecycleId, Exception e);

    void register(ConnectionStateListener listener);

    void unregister(ConnectionStateListener listener);
}
