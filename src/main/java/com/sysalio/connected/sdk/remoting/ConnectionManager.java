package com.sysalio.connected.sdk.remoting;

/** Holds one service connection and gives out its adapters while it is up. */
public interface ConnectionManager {

    <T extends Adapter> T getAdapter(Class<T> adapterClass) throws AdapterConnectionException;

    int getLifecycleId();

    void register(ConnectionStateListener connectionStateListener);

    void unregister(ConnectionStateListener connectionStateListener);

    void start();

    void stop();
}
