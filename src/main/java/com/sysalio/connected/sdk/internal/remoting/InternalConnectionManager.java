package com.sysalio.connected.sdk.internal.remoting;

import logging.Logger2;

import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.AdapterConnectionException;
import com.sysalio.connected.sdk.remoting.ConnectionManager;
import com.sysalio.connected.sdk.remoting.ConnectionStateListener;
import com.sysalio.connected.sdk.remoting.ServiceConnectionException;

import java.util.Map;

/**
 * This class implements the ConnectionManager interface. The ConnectionManager is responsible to
 * handle the given ServiceConnection and provides Adapters if the appropriate ServiceConnection is
 * available.
 */
class InternalConnectionManager<S extends ServiceConnection> implements ConnectionManager {

    private final Map<Class<? extends Adapter>, BaseAdapter<S>> mAdapters;

    /**
     * Time in milliseconds given to the ServiceConnection for connect and disconnect operations.
     */
    private final int mTimeout;
    protected final ServiceConnection mServiceConnection;
    private final   int                     mLifecycle;

    /**
     * Creates a ConnectionManager with the given ServiceConnection and Adapters.
     *
     * @param adapters          the adapter map
     * @param serviceConnection the ServiceConnection
     * @param lifecycleId       the life cycle id of this connection
     */
    public InternalConnectionManager(Map<Class<? extends Adapter>, BaseAdapter<S>> adapters,
                                     S serviceConnection,
                                     int lifecycleId) {
        this(adapters, serviceConnection, lifecycleId, ConnectionManagerProviderBase.DEFAULT_TIMEOUT);
    }

    /**
     * Creates a ConnectionManager with the given ServiceConnection and Adapters.
     *
     * @param adapters          the adapter map
     * @param serviceConnection the ServiceConnection
     * @param lifecycleId       the life cycle id of this connection
     * @param timeout           the timeout for any connect operations
     */
    public InternalConnectionManager(Map<Class<? extends Adapter>, BaseAdapter<S>> adapters,
                                     S serviceConnection,
                                     int lifecycleId,
                                     int timeout) {
        mLifecycle = lifecycleId;
        mTimeout = timeout;
        if (adapters == null || serviceConnection == null) {
            throw new IllegalArgumentException("Found null value(s)");
        }
        mServiceConnection = serviceConnection;
        mAdapters = adapters;
    }

    /**
     * Returns the Adapter instance for the given class.
     *
     * @param adapterClass the adapter class
     * @return the instance of the Adapter class
     * @throws com.sysalio.connected.sdk.remoting.AdapterConnectionException
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends Adapter> T getAdapter(Class<T> adapterClass)
            throws AdapterConnectionException {

        if (adapterClass == null) {

            throw new IllegalArgumentException("The adapterClass is null");
        }

        if (!mServiceConnection.isConnected()) {

            throw new AdapterConnectionException(
                    String.format("No active connection for ServiceConnection class %s", mServiceConnection.getClass().getSimpleName()));
        }

        T adapter = (T) mAdapters.get(adapterClass);

        if (adapter == null) {

            Logger2.warn("ConnectionManager can not provide an Adapter for adapterClass: %s",
                            adapterClass.getName());

            throw new AdapterConnectionException(
                    String.format("No adapter for this adapterClass (%s) and ServiceConnectionType (%s)",
                            adapterClass, mServiceConnection.getClass().getSimpleName()));
        }

        return adapter;
    }

    @Override
    public int getLifecycleId() {
        return mLifecycle;
    }

    @Override
    public void register(ConnectionStateListener connectionStateListener) {
        mServiceConnection.register(connectionStateListener);
    }

    @Override
    public void start() {
        if (!mServiceConnection.isConnected()) {

            try {
                Logger2.d(
                        "[Lifecycle: %d] Service Connection Lifecycle - start(): mServiceConnection" +
                                ".connect(%s)", mLifecycle, mTimeout);
                mServiceConnection.connect(mTimeout);

            } catch (ServiceConnectionException e) {
                Logger2.error(e);
            }
        } else {
            Logger2.d(
                    "[Lifecycle: %d] Service Connection Lifecycle - start(): mServiceConnection " +
                            "already connected.",
                    mLifecycle);
        }
    }

    @Override
    public void stop() {
        if (mServiceConnection.isConnected()) {

            try {
                Logger2.d(
                        "[Lifecycle: %d] Service Connection Lifecycle - stop(): mServiceConnection" +
                                ".disconnect(%s)", mLifecycle, mTimeout);
                mServiceConnection.disconnect(mTimeout);
            } catch (ServiceConnectionException e) {
                Logger2.error(e);
            }
        } else {
            Logger2.d("[Lifecycle: %d] Service Connection Lifecycle - stop(): mServiceConnection " +
                      "not connected",
                    mLifecycle);
        }
    }

    @Override
    public void unregister(ConnectionStateListener connectionStateListener) {
        mServiceConnection.unregister(connectionStateListener);
    }
}
