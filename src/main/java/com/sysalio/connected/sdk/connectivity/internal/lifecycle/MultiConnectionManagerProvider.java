/*
 * Routes connection manager and lifecycle id requests by service connection type to one of two
 * per-service providers, one for the application gateway and one for AR. Both sub-providers are
 * built eagerly in the constructor from the same key store, trust store, certificate path, context
 * and socket binder; only the AR one also gets the data transport observer.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import android.content.Context;

import com.sysalio.connected.sdk.internal.remoting.AppgatewayConnectionManagerProvider;
import com.sysalio.connected.sdk.internal.remoting.ArConnectionManagerProvider;
import com.sysalio.connected.sdk.internal.remoting.ConnectionManagerProviderBase;
import com.sysalio.connected.sdk.remoting.ConnectionManager;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;

import java.util.HashMap;
import java.util.Map;

import org.apache.etch.bindings.java.transport.OnDataTransportObserver;

/**
 * Creates ConnectionManager objects for the remoting between the app and the car,
 * one for the application gateway and one for the AR service.
 * A ConnectionManager can be acquired via its service connection type.
 */
public class MultiConnectionManagerProvider extends ConnectionManagerProviderBase {

    private AppgatewayConnectionManagerProvider mAppgatewayConnectionManagerProvider;
    private ArConnectionManagerProvider mArConnectionManagerProvider;

    public MultiConnectionManagerProvider(KeyStoreProvider keyStoreProvider, TrustStoreProvider trustStoreProvider, String carCertificateResourcePath, Context context, SocketBinder socketBinder, OnDataTransportObserver onDataTransportObserver) {
        super(keyStoreProvider, trustStoreProvider, carCertificateResourcePath, context, socketBinder);

        // 4004: application gateway port, 4007: AR port
        mAppgatewayConnectionManagerProvider = new AppgatewayConnectionManagerProvider(keyStoreProvider, trustStoreProvider, carCertificateResourcePath, 4004, context, socketBinder);
        mArConnectionManagerProvider = new ArConnectionManagerProvider(keyStoreProvider, trustStoreProvider, carCertificateResourcePath, 4007, context, socketBinder, onDataTransportObserver);
    }

    @Override
    public ConnectionManager get() {
        // Defaults to the application gateway manager; the AR manager is reachable only through
        // get(type) or getAll().
        return mAppgatewayConnectionManagerProvider.get();
    }

    @Override
    public int getLifecycleId(final ServiceConnectionType aServiceConnectionType) {
        // The -1 start value is never returned: each known type overwrites it, and any other type,
        // such as SERVICE_CONNECTION_UNKNOWN, throws.
        int lifecycleId = -1;

        switch (aServiceConnectionType) {
            case SERVICE_CONNECTION_AG:
                lifecycleId = mAppgatewayConnectionManagerProvider.getLifecycleId(aServiceConnectionType);
                break;

            case SERVICE_CONNECTION_AR:
                lifecycleId = mArConnectionManagerProvider.getLifecycleId(aServiceConnectionType);
                break;

            default:
                throw new UnsupportedOperationException(String.format("Unsupported service connection type (%s)", aServiceConnectionType));
        }

        return lifecycleId;
    }

    @Override
    public ConnectionManager get(final ServiceConnectionType aServiceConnectionType) {
        ConnectionManager connectionManager = null;

        // Same routing as getLifecycleId: AG and AR go to their sub-provider, and any other type
        // throws UnsupportedOperationException rather than returning null.
        switch (aServiceConnectionType) {
            case SERVICE_CONNECTION_AG:
                connectionManager = mAppgatewayConnectionManagerProvider.get();
                break;

            case SERVICE_CONNECTION_AR:
                connectionManager = mArConnectionManagerProvider.get();
                break;

            default:
                throw new UnsupportedOperationException(String.format("Unsupported service connection type (%s)", aServiceConnectionType));
        }

        return connectionManager;
    }

    @Override
    public Map<ServiceConnectionType, ConnectionManager> getAll() {
        // A new map is built on each call with exactly two entries, AG and AR, each filled from
        // the sub-provider's get() at call time, so the returned map is not shared between
        // callers.
        Map<ServiceConnectionType, ConnectionManager> connectionManagers = new HashMap<>();

        connectionManagers.put(ServiceConnectionType.SERVICE_CONNECTION_AG, mAppgatewayConnectionManagerProvider.get());
        connectionManagers.put(ServiceConnectionType.SERVICE_CONNECTION_AR, mArConnectionManagerProvider.get());

        return connectionManagers;
    }

    @Override
    public ServiceConnectionType getSupportedServices() {
        // Returns SERVICE_CONNECTION_UNKNOWN, the one type named in this class that get(type) and
        // getLifecycleId reject.
        return ServiceConnectionType.SERVICE_CONNECTION_UNKNOWN;
    }
}
