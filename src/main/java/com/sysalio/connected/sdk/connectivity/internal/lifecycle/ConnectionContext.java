package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionListener;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;
import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;

import java.io.Serializable;
import java.util.Map;

/**
 * What every state of a {@link BaseStateMachine} may ask of its connection: listeners, errors,
 * internal events and the published connection state.
 */
public interface ConnectionContext {

    /**
     * The connection states published to the listeners.
     */
    enum ConnectionState {
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        WIFI_CONNECTED
    }

    void registerCarConnectionListener(CarConnectionListener carConnectionListener);

    void unregisterCarConnectionListener(CarConnectionListener carConnectionListener);

    void sendCarConnectionError(CarConnectionError carConnectionError);

    void sendInternalConnectionEvent(InternalConnectionEvent internalConnectionEvent);

    void sendInternalConnectionEvent(InternalConnectionEvent internalConnectionEvent,
            Map<String, Serializable> parameters);

    void setConnectionState(ConnectionStateWrapper stateWrapper);
}
