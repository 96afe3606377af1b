/*
 * Forwards connection state changes to ConnectionStateListener callbacks through the superclass
 * notifier, which is built on a dispatch Executor. notifyStateChanged keeps the last state and
 * fires a callback only when the new state differs, so repeated reports are dropped. The state
 * starts at DISCONNECTED, so an initial DISCONNECTED report produces no callback. Errors are
 * logged and forwarded every time without touching the stored state.
 */
package com.sysalio.connected.sdk.internal.connectivity.connectionstate;

import logging.Logger;

import com.sysalio.connected.sdk.remoting.ConnectionStateListener;
import com.sysalio.connected.sdk.util.notifier.GenericCallbackNotifier;

import java.util.concurrent.Executor;

/**
 * A ConnectionStateNotifier which notifies listeners about connection states.
 */
public class GenericConnectionStateNotifier extends GenericCallbackNotifier<ConnectionStateListener>
    implements ConnectionStateNotifier {

    /**
     * Last state passed to listeners. It is read and written only inside the synchronized
     * notifyStateChanged.
     */
    private ConnectionState mConnectionState = ConnectionState.DISCONNECTED;

    /**
     * Creates a new GenericConnectionStateNotifier which dispatches to the given Executor.
     *
     * @param dispatcher The Executor in which notifications shall be dispatched.
     */
    public GenericConnectionStateNotifier(Executor dispatcher) {
        super(dispatcher);
    }

    /**
     * This method is neither synchronized nor deduplicated, so every error reaches listeners with
     * its lifecycle id.
     */
    @Override
    public void notifyConnectionError(int lifecycleId, Exception e) {
        Logger.error(e, "notifyConnectionError(lifecycleId(%d))", lifecycleId);

        notifyListeners(listener -> listener.onConnectionError(lifecycleId, e));
    }

    /**
     * Synchronized so two threads cannot both see the old state and both notify. The callback is
     * issued before the stored state changes. For example, CONNECTING, CONNECTING, CONNECTED
     * yields onConnecting once, then onConnected.
     */
    @Override
    public synchronized void notifyStateChanged(int lifecycleId, ConnectionState connectionState) {
        switch (connectionState) {
            case CONNECTING:
                if (mConnectionState != ConnectionState.CONNECTING) {
                    onConnecting(lifecycleId);
                    mConnectionState = ConnectionState.CONNECTING;
                }
                break;

            case CONNECTED:
                if (mConnectionState != ConnectionState.CONNECTED) {
                    onConnected(lifecycleId);
                    mConnectionState = ConnectionState.CONNECTED;
                }
                break;

            case DISCONNECTING:
                if (mConnectionState != ConnectionState.DISCONNECTING) {
                    onDisconnecting(lifecycleId);
                    mConnectionState = ConnectionState.DISCONNECTING;
                }
                break;

            case DISCONNECTED:
                if (mConnectionState != ConnectionState.DISCONNECTED) {
                    onDisconnected(lifecycleId);
                    mConnectionState = ConnectionState.DISCONNECTED;
                }
                break;
            // Reached only for a value outside the four handled states, and the stored state is
            // kept.
            default:
                Logger.debug("invalid Connections State");
                break;
        }
    }

    /**
     * Each of these helpers logs and then passes the lifecycle id unchanged to the matching
     * listener method.
     */
    private void onConnected(int lifecycleId) {
        Logger.debug("onConnected(lifecycleId(%d))", lifecycleId);

        notifyListeners(listener -> listener.onConnected(lifecycleId));
    }

    private void onConnecting(int lifecycleId) {
        Logger.debug("onConnecting(lifecycleId(%d))", lifecycleId);

        notifyListeners(listener -> listener.onConnecting(lifecycleId));
    }

    private void onDisconnected(int lifecycleId) {
        Logger.debug("onDisconnected(lifecycleId(%d))", lifecycleId);

        notifyListeners(listener -> listener.onDisconnected(lifecycleId));
    }

    private void onDisconnecting(int lifecycleId) {
        Logger.debug("onDisconnecting(lifecycleId(%d))", lifecycleId);

        notifyListeners(listener -> listener.onDisconnecting(lifecycleId));
    }
}
