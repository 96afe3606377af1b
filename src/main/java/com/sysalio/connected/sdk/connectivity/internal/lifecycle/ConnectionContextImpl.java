/*
 * Acts as a thin forwarding layer for the service connection: car connection listener
 * registration, removal and error reporting all go to one generic car connection notifier, while
 * internal connection events go to a separate internal event notifier. It keeps no state of its
 * own beyond these two notifiers, which are fixed at construction.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionListener;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEventNotifier;

import java.io.Serializable;
import java.util.Map;

/**
 * Contains requested data for building up the service connection.
 */
public abstract class ConnectionContextImpl implements ConnectionContext {

    private final InternalConnectionEventNotifier mInternalConnectionEventNotifier;

    /**
     * Protected so subclasses can reach it, and shared by register, unregister and error sending,
     * so these three all act on the same notifier.
     */
    protected final GenericCarConnectionNotifier mCarConnectionNotifier;

    public ConnectionContextImpl(
            final InternalConnectionEventNotifier internalConnectionEventNotifier,
            final GenericCarConnectionNotifier genericCarConnectionNotifier) {
        // Neither argument is checked for null, so a null notifier only fails later, when a method
        // that uses it is called.
        mInternalConnectionEventNotifier = internalConnectionEventNotifier;
        mCarConnectionNotifier = genericCarConnectionNotifier;
    }

    @Override
    public void registerCarConnectionListener(final CarConnectionListener carConnectionListener) {
        mCarConnectionNotifier.register(carConnectionListener);
    }

    @Override
    public void sendCarConnectionError(final CarConnectionError carConnectionError) {
        mCarConnectionNotifier.sendConnectionError(carConnectionError);
    }

    @Override
    public void sendInternalConnectionEvent(final InternalConnectionEvent internalConnectionEvent) {
        // Passes null as the parameter map, so an event sent this way carries no parameters.
        mInternalConnectionEventNotifier.sendNotification(internalConnectionEvent, null);
    }

    @Override
    public void sendInternalConnectionEvent(final InternalConnectionEvent internalConnectionEvent,
            final Map<String, Serializable> parameters) {
        mInternalConnectionEventNotifier.sendNotification(internalConnectionEvent, parameters);
    }

    @Override
    public void unregisterCarConnectionListener(final CarConnectionListener carConnectionListener) {
        mCarConnectionNotifier.unregister(carConnectionListener);
    }
}
