/*
 * Declares connecting and disconnecting with timeouts, plus two kinds of registration: state
 * listeners and clients.
 */
package com.sysalio.connected.sdk.internal.remoting;

import com.sysalio.connected.sdk.remoting.ConnectionStateListener;
import com.sysalio.connected.sdk.remoting.ServiceConnectionException;

/** The connection to one service of the head unit. */
public interface ServiceConnection {
    /**
     * The timeout is in milliseconds; a failure comes back as ServiceConnectionException.
     */
    void connect(int timeoutInMillis) throws ServiceConnectionException;

    void disconnect(int timeoutInMillis) throws ServiceConnectionException;

    boolean isConnected();

    void register(ConnectionStateListener connectionStateListener);

    void unregister(ConnectionStateListener connectionStateListener);

    /**
     * Pair each call with releaseClient for the same client.
     */
    void registerClient(ServiceConnectionClient client);

    void releaseClient(ServiceConnectionClient client);
}
