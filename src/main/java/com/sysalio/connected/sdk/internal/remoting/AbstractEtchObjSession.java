/*
 * Base Etch object session that turns transport notifications into connection-state callbacks
 * tagged with a lifecycle id. A "DOWN" string is logged and reported as DISCONNECTED. Exceptions
 * are logged and forwarded as connection errors, while other Throwables are only logged. Control
 * calls are accepted and ignored, and queries always answer null.
 */
package com.sysalio.connected.sdk.internal.remoting;

import logging.Logger2;

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionState;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.ConnectionStateNotifier;

import org.apache.etch.bindings.java.support.ObjSession;

public abstract class AbstractEtchObjSession implements ObjSession {

    private final ConnectionStateNotifier mConnectionStateNotifier;
    /**
     * Lifecycle id passed with every notification; it stays 0 when the single-argument constructor
     * is used.
     */
    private int mLifeCycle = 0;

    public AbstractEtchObjSession(ConnectionStateNotifier connectionStateNotifier) {
        mConnectionStateNotifier = connectionStateNotifier;
    }

    public AbstractEtchObjSession(ConnectionStateNotifier connectionStateNotifier,
                                  int lifecycleId) {
        this(connectionStateNotifier);
        mLifeCycle = lifecycleId;
    }

    @Override
    public void _sessionControl(final Object control, final Object value) throws Exception {
    }

    @Override
    public void _sessionNotify(final Object event) {
        if (event instanceof String) {
            Logger2.info("[Lifecycle: %d] %s: etch sessionNotify(): %s", mLifeCycle,
                getClass().getSimpleName(), event);
            String eventStr = (String) event;
            // Any string other than "DOWN" is only logged; no state change is reported for it.
            switch (eventStr) {
                case "DOWN":
                    mConnectionStateNotifier.notifyStateChanged(mLifeCycle, ConnectionState.DISCONNECTED);
                    break;
            }
        } else if (event instanceof Exception) {
            Logger2.errorWithCause((Throwable) event,
                "[Lifecycle: %d] %s: etch sessionNotify() threw Exception", mLifeCycle,
                getClass().getSimpleName());
            mConnectionStateNotifier.notifyConnectionError(mLifeCycle, (Exception) event);
        } else if (event instanceof Throwable) {
            Logger2.errorWithCause((Throwable) event,
                "[Lifecycle: %d] %s: etch sessionNotify() threw Throwable", mLifeCycle,
                getClass().getSimpleName());
        }
    }

    @Override
    public Object _sessionQuery(final Object query) throws Exception {
        return null;
    }
}
