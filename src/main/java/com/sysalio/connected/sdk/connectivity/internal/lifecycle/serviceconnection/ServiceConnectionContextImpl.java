/*
 * Keeps the per-connection state for one ServiceConnectionType: a count of refused attempts, the
 * current ConnectionManager, and one state listener that is reused for every manager. States call
 * it to start and stop the Etch connection, to count refusals and to publish connection state. It
 * turns these calls into internal events or CarConnectionListener notifications. Internal events
 * carry the type ordinal and the lifecycle id, which ServiceConnectionStateMachineListener uses to
 * filter them. Reads and swaps of mConnectionManager share one lock, so getAdapter never sees a
 * manager that is halfway through being replaced.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

import logging.Logger;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContextImpl;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.GenericCarConnectionNotifier;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.InternalConnectionStateListener;
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionListener;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier;
import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.AdapterConnectionException;
import com.sysalio.connected.sdk.remoting.ConnectionManager;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;
import com.sysalio.connected.sdk.remoting.ConnectionStateListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ServiceConnectionContextImpl extends ConnectionContextImpl implements ServiceConnectionContext {

    /**
     * Guards mConnectionManager in getAdapter, startEtchConnection and stopEtchConnection; the
     * retry count is not covered by it.
     */
    private final Object mServiceConnectionManagerLock = new Object();

    /**
     * Refusal limit: once mRetryCount is 3 or more, checkConnectionRefusedCount reports too many
     * attempts instead of starting another one.
     */
    private final int mMaxRetryCount = 3;

    /**
     * Counts refused attempts; reset to 0 on each entry into ServiceStateStopped.
     */
    private int mRetryCount = 0;

    private final ConnectionManagerProvider mConnectionManagerProvider;

    /**
     * Created once in the constructor and registered with each new manager, so unregister always
     * removes the same instance that was registered.
     */
    private final ConnectionStateListener mConnectionStateListener;

    protected ConnectionManagerProvider.ServiceConnectionType mServiceConnectionType;

    protected ConnectionManager mConnectionManager;

    /**
     * @param bus
     *            the bus
     * @param carConnectionNotifier
     *            the car connection notifier
     * @param connectionManagerProvider
     *            the connection manager provider
     * @param serviceConnectionType
     *            the service connection type
     */
    public ServiceConnectionContextImpl(InternalConnectionEventNotifier bus,
        GenericCarConnectionNotifier carConnectionNotifier, ConnectionManagerProvider connectionManagerProvider,
        ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        super(bus, carConnectionNotifier);
        this.mServiceConnectionType = serviceConnectionType;
        // Built from the same type and bus as this context, so the manager's state reports reach
        // the internal event bus tagged for this service type.
        this.mConnectionStateListener = new InternalConnectionStateListener(serviceConnectionType, bus);
        this.mConnectionManagerProvider = connectionManagerProvider;
    }

    @Override
    public void checkConnectionRefusedCount() {
        // Worked example: starting from 0, three increments give 3 >= 3, so TOO_MANY_ATTEMPTS is
        // sent; after two increments, 2 < 3 sends START_SERVICE_CONNECTION_ATTEMPT. Both carry the
        // standard params so the listener accepts them.
        if (mRetryCount >= mMaxRetryCount) {
            sendInternalConnectionEvent(InternalConnectionEvent.SERVICE_CONNECTION_TOO_MANY_ATTEMPTS,
                getStandardParamsMapForServiceConnections());
        } else {
            sendInternalConnectionEvent(InternalConnectionEvent.START_SERVICE_CONNECTION_ATTEMPT,
                getStandardParamsMapForServiceConnections());
        }
    }

    @Override
    public <T extends Adapter> T getAdapter(Class<T> className) throws AdapterConnectionException {
        // The null check and the call are made under the lock, so a concurrent stop cannot clear
        // the field between them.
        synchronized (mServiceConnectionManagerLock) {
            if (mConnectionManager == null) {
                throw new AdapterConnectionException("No active service connection."
                        + "Don't call getAdapter() prior to CarConnectionListener#onConnected()");
            }
            return mConnectionManager.getAdapter(className);
        }
    }

    public Map<String, Serializable> getStandardParamsMapForServiceConnections() {
        // The key names must match what ServiceConnectionStateMachineListener.onEvent reads. The
        // type goes in as its enum ordinal (an Integer) and the id comes from the provider for
        // this type.
        Map<String, Serializable> params = new HashMap<String, Serializable>();
        params.put("EXTRA_SERVICE_CONNECTION_TYPE", mServiceConnectionType.ordinal());
        params.put("EXTRA_LIFECYCLE_ID", mConnectionManagerProvider.getLifecycleId(mServiceConnectionType));
        return params;
    }

    @Override
    public void incrementConnectionRefusedCount() {
        // Logs the value before the increment, so the first refusal logs 0.
        Logger.info("incrementConnectionRefusedCount. current value %d ", mRetryCount);
        mRetryCount++;
    }

    @Override
    public void registerCarConnectionListener(CarConnectionListener carConnectionListener) {
        mCarConnectionNotifier.register(carConnectionListener);
    }

    @Override
    public void resetConnectionRefusedCount() {
        mRetryCount = 0;
    }

    @Override
    public void setConnectionState(ConnectionStateWrapper connectionStateWrapper) {
        // A null wrapper is logged and dropped, and no listener is notified.
        if (connectionStateWrapper == null) {
            Logger.error("[Lifecycle: %d] ServiceConnection %s setConnectionState(null) - connectionState can not "
                + "be null", mConnectionManagerProvider.getLifecycleId(mServiceConnectionType),
                mServiceConnectionType.getShortName());
            return;
        }
        ConnectionContext.ConnectionState connectionState = connectionStateWrapper.getState();
        ConnectionStateChangeReason reason = connectionStateWrapper.getReason();
        Logger.info("[Lifecycle: %d] ServiceConnection state for %s has been changed to %s. Reason: %s",
            mConnectionManagerProvider.getLifecycleId(mServiceConnectionType), mServiceConnectionType,
            connectionState, reason);
        // Only CONNECTED, CONNECTING and DISCONNECTED reach car connection listeners, and only
        // DISCONNECTED forwards the reason. Any other state is just logged.
        switch (connectionState) {
        case CONNECTED:
            mCarConnectionNotifier.sendConnected(mServiceConnectionType);
            break;
        case CONNECTING:
            mCarConnectionNotifier.sendConnecting(mServiceConnectionType);
            break;
        case DISCONNECTED:
            mCarConnectionNotifier.sendDisconnected(mServiceConnectionType, connectionStateWrapper.getReason());
            break;
        default:
            Logger.info("[Lifecycle: %d]ServiceConnection %s setConnectionState(%s)",
                mConnectionManagerProvider.getLifecycleId(mServiceConnectionType),
                mServiceConnectionType.getShortName(), connectionState);
            break;
        }
    }

    @Override
    public void startEtchConnection() {
        Logger.d("[Lifecycle: %d] Service Connection Lifecycle - startEtchConnection(%s)",
            mConnectionManagerProvider.getLifecycleId(mServiceConnectionType), mServiceConnectionType);
        synchronized (mServiceConnectionManagerLock) {
            // Any previous manager is detached from the listener and stopped before it is
            // replaced, so the listener stays registered only with the manager held in the field.
            if (mConnectionManager != null) {
                Logger.info("[Lifecycle: %d] Going to stop connectionManager",
                    mConnectionManagerProvider.getLifecycleId(mServiceConnectionType));
                mConnectionManager.unregister(mConnectionStateListener);
                mConnectionManager.stop();
                mConnectionManager = null;
            }
            // A new manager is fetched from the provider on each start. It is registered before
            // start() so the listener is already attached when the manager begins running.
            mConnectionManager = mConnectionManagerProvider.get(mServiceConnectionType);
            mConnectionManager.register(mConnectionStateListener);
            mConnectionManager.start();
            Logger.info("[Lifecycle: %d] started a new connectionManager",
                mConnectionManagerProvider.getLifecycleId(mServiceConnectionType));
        }
    }

    @Override
    public void stopEtchConnection() {
        Logger.d("[Lifecycle: %d] Service Connection Lifecycle - stopEtchConnection(%s)",
            mConnectionManagerProvider.getLifecycleId(mServiceConnectionType), mServiceConnectionType);
        synchronized (mServiceConnectionManagerLock) {
            // With no manager this only logs, which lets ServiceStateStopped.onEntry call it on
            // every entry, including the first.
            if (mConnectionManager != null) {
                Logger.info("[Lifecycle: %d] going to stop connectionManager",
                    mConnectionManagerProvider.getLifecycleId(mServiceConnectionType));
                mConnectionManager.stop();
                mConnectionManager.unregister(mConnectionStateListener);
                // Once this is null, getAdapter throws AdapterConnectionException until the next
                // startEtchConnection.
                mConnectionManager = null;
            } else {
                Logger.d("connectionManager is null. Can not stop it");
            }
        }
    }

    @Override
    public void unregisterCarConnectionListener(CarConnectionListener carConnectionListener) {
        mCarConnectionNotifier.unregister(carConnectionListener);
    }
}
