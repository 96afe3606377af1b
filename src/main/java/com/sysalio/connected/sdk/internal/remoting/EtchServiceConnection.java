/*
 * Wraps a remote Apache Etch server as a service connection, reporting every state change through
 * a shared notifier tagged with a lifecycle id. connect starts the server and waits up to the
 * timeout, reporting CONNECTING and then either CONNECTED or an error followed by DISCONNECTED.
 * disconnect reports DISCONNECTING, stops the server and ends DISCONNECTED even if stopping fails.
 * Registered clients share the connection, and releasing the last one while connected disconnects
 * it.
 */
package com.sysalio.connected.sdk.internal.remoting;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionState;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionStateNotifier;
import com.sysalio.connected.sdk.remoting.ConnectionStateListener;
import com.sysalio.connected.sdk.remoting.ServiceConnectionException;

import java.util.HashSet;
import java.util.Set;

import org.apache.etch.bindings.java.support.RemoteBase;

public class EtchServiceConnection implements ServiceConnection {

    private    ConnectionStateNotifier mConnectionStateNotifier;
    private    RemoteBase mRemoteServer;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private    int     mLifecycle;
    private    boolean mIsConnected = false;
    /**
     * A set, so registering a client twice still needs only one release to remove it.
     */
    private Set<ServiceConnectionClient> mClients = new HashSet<>();
    /**
     * Milliseconds allowed for the disconnect triggered when the last client is released.
     */
    private static final int    DISCONNECT_TIMEOUT = 5000;

    public EtchServiceConnection(ConnectionStateNotifier connectionStateNotifier,
                                 RemoteBase remoteServer) {
        mRemoteServer = remoteServer;
        mConnectionStateNotifier = connectionStateNotifier;
    }

    public EtchServiceConnection(ConnectionStateNotifier connectionStateNotifier,
                                 RemoteBase remoteServer,
                                 int lifecycle) {
        this(connectionStateNotifier, remoteServer);
        mLifecycle = lifecycle;
    }

    @Override
    public void connect(int timeoutInMillis) throws ServiceConnectionException {
        // When already connected this is a no-op and sends no notifications.
        if (!mIsConnected) {
            try {
                mConnectionStateNotifier.notifyStateChanged(mLifecycle, ConnectionState.CONNECTING);
                mRemoteServer._startAndWaitUp(timeoutInMillis);
            } catch (Exception e) {
                mConnectionStateNotifier.notifyConnectionError(mLifecycle, e);
                mConnectionStateNotifier.notifyStateChanged(mLifecycle, ConnectionState.DISCONNECTED);
                mIsConnected = false;
                throw new ServiceConnectionException(e.getMessage());
            }
            Logger2.d("[Lifecycle: %s] EtchService %s - CONNECTED.",
                    mLifecycle, getClass().getSimpleName());
            // The flag is set before CONNECTED is sent, so listeners reacting to it already see
            // isConnected() as true.
            mIsConnected = true;
            mConnectionStateNotifier.notifyStateChanged(mLifecycle, ConnectionState.CONNECTED);
        }
    }

    @Override
    public void disconnect(int timeoutInMillis) throws ServiceConnectionException {
        // There is no connected check here, so calling this while disconnected still emits
        // DISCONNECTING and DISCONNECTED.
        try {
            mConnectionStateNotifier.notifyStateChanged(mLifecycle, ConnectionState.DISCONNECTING);
            mRemoteServer._stopAndWaitDown(timeoutInMillis);
        } catch (Exception e) {
            // a failed stop still leaves the connection treated as disconnected
        } finally {
            Logger2.d("[Lifecycle: %s] EtcService %s - DISCONNECTED",
                    mLifecycle, getClass().getSimpleName());
            mIsConnected = false;
            mConnectionStateNotifier.notifyStateChanged(mLifecycle, ConnectionState.DISCONNECTED);
        }
    }

    /**
     * Only reports the error; the connected flag and state are left unchanged.
     */
    public void handleRuntimeException(RuntimeException e) {
        mConnectionStateNotifier.notifyConnectionError(mLifecycle, e);
    }

    @Override
    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void register(ConnectionStateListener connectionStateListener) {
        mConnectionStateNotifier.register(connectionStateListener);
    }

    @Override
    public void registerClient(ServiceConnectionClient client) {
        if (client != null) {
            mClients.add(client);
        }
    }

    @Override
    public void releaseClient(ServiceConnectionClient client) {
        if (client != null) {
            mClients.remove(client);
            // Removing a client that was never registered still disconnects if the set is empty
            // and the connection is up.
            if (mClients.size() == 0 && isConnected()) {
                try {
                    disconnect(DISCONNECT_TIMEOUT);
                } catch (ServiceConnectionException e) {
                    Logger2.e(e);
                }
            }
        }
    }

    @Override
    public void unregister(ConnectionStateListener connectionStateListener) {
        mConnectionStateNotifier.unregister(connectionStateListener);
    }
}
