/*
 * Adapts ConnectionStateListener callbacks into InternalConnectionEvent notifications, each tagged
 * with the service connection type this instance was built for and the callback's lifecycle id.
 * State callbacks map one to one onto ETCH_* events, while onConnectionError also attaches the
 * exception and sorts it into refused, SSL handshake, SSL protocol or generic etch failure.
 * Exceptions matching none of these are only logged.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.remoting.ConnectionStateListener;

import java.io.IOException;
import java.io.Serializable;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

import org.apache.etch.util.TimeoutException;

public class InternalConnectionStateListener implements ConnectionStateListener {
    private final InternalConnectionEventNotifier mInternalConnectionEventNotifier;
    private ConnectionManagerProvider.ServiceConnectionType mServiceConnectionType;

    public InternalConnectionStateListener(final ConnectionManagerProvider.ServiceConnectionType serviceConnectionType, InternalConnectionEventNotifier internalConnectionEventNotifier) {
        mServiceConnectionType = serviceConnectionType;
        mInternalConnectionEventNotifier = internalConnectionEventNotifier;
    }

    /**
     * Builds a fresh mutable map per call so onConnectionError can add the exception to its own
     * copy. The type is stored as its enum ordinal, so reordering ServiceConnectionType constants
     * changes what receivers read.
     */
    private Map<String, Serializable> getTypeParamsMap(int lifecycleId) {
        Map<String, Serializable> typeParams = new HashMap<>();
        typeParams.put("EXTRA_SERVICE_CONNECTION_TYPE", mServiceConnectionType.ordinal());
        typeParams.put("EXTRA_LIFECYCLE_ID", lifecycleId);
        return typeParams;
    }

    private boolean isConnectionRefusedException(Exception exception) {
        // Refused means a ConnectException whose message contains ECONNREFUSED; a ConnectException
        // without that text falls through to the later checks.
        boolean isConnectionRefusedException = (exception instanceof ConnectException) && Objects.requireNonNull(exception.getMessage()).contains("ECONNREFUSED");
        Logger2.verbose("isConnectionRefusedException() -> %b", isConnectionRefusedException);
        return isConnectionRefusedException;
    }

    private boolean isEtchRuntimeException(Exception exception) {
        // True for a RuntimeException directly caused by an IllegalStateException, for any
        // IOException, or when the direct cause is an IOException; only one level of cause is
        // inspected.
        boolean isEtchException = (exception instanceof RuntimeException && exception.getCause() instanceof IllegalStateException) || exception instanceof IOException;
        isEtchException = isEtchException || exception.getCause() instanceof IOException;
        Logger2.verbose("isEtchRuntimeException() -> %b", isEtchException);
        return isEtchException;
    }

    @Override
    public void onConnected(int lifecycleId) {
        mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.ETCH_CONNECTED,
                getTypeParamsMap(lifecycleId));
    }

    @Override
    public void onConnecting(int lifecycleId) {
        mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.ETCH_CONNECTING,
                getTypeParamsMap(lifecycleId));
    }

    @Override
    public void onConnectionError(int lifecycleId, Exception exception) {
        Map<String, Serializable> typeParams = getTypeParamsMap(lifecycleId);
        typeParams.put("EXTRA_EXCEPTION", exception);

        // Order matters: SSLHandshakeException, SSLProtocolException and ConnectException are all
        // IOExceptions, so each would be reported as ETCH_EXCEPTION if the etch check ran first.
        // Example: a ConnectException whose message contains ECONNREFUSED yields
        // SERVICE_CONNECTION_REFUSED, while one with any other message reaches the last check and
        // yields ETCH_EXCEPTION.
        if (isConnectionRefusedException(exception)) {
            mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.SERVICE_CONNECTION_REFUSED, typeParams);

        } else if (exception instanceof SSLHandshakeException) {
            mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.SSL_HANDSHAKE_EXCEPTION, typeParams);

        } else if (exception instanceof SSLProtocolException) {
            mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.SSL_PROTOCOL_EXCEPTION, typeParams);

        } else if (exception instanceof TimeoutException || isEtchRuntimeException(exception)) {
            mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.ETCH_EXCEPTION, typeParams);
        } else {
            // No notification is sent here, so internal listeners never see this failure.
            Logger2.error(exception, "Not a connection exception!");
        }
    }

    @Override
    public void onDisconnected(int lifecycleId) {
        mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.ETCH_DISCONNECTED,
                getTypeParamsMap(lifecycleId));
    }

    @Override
    public void onDisconnecting(int lifecycleId) {
        mInternalConnectionEventNotifier.sendNotification(InternalConnectionEvent.ETCH_DISCONNECTING,
                getTypeParamsMap(lifecycleId));
    }
}
