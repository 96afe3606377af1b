package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.AdapterConnectionException;

/**
 * What the states of a {@link ServiceConnectionStateMachine} ask of one service connection: the
 * Etch connection, its refused-attempt count and its adapters.
 */
public interface ServiceConnectionContext extends ConnectionContext {
    void checkConnectionRefusedCount();

    void incrementConnectionRefusedCount();

    void resetConnectionRefusedCount();

    void startEtchConnection();

    void stopEtchConnection();

    <T extends Adapter> T getAdapter(Class<T> className) throws AdapterConnectionException;
}
