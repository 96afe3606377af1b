/*
 * Stops the connection handling until onStartConnection is called, which restarts the flow at
 * StateCheckingWifiPermissions. Unlike StateDisconnecting, it closes connections directly on entry
 * and does not wait for onAllConnectionsClosed.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;

/**
 * The class {@link StateStopped} handles what happens, when the connection handling is stopped.
 *
 */
class StateStopped extends CarBaseState
{
    public StateStopped(final CarConnectionStateMachine stateMachine,
            final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        // The state is set to DISCONNECTED with reason STOPPED before the connections are closed
        // and before WIFI_DISCONNECTED is sent. Listeners that react to the event already see the
        // stopped state.
        getConnectionContext().forceUnbindProcess();
        getConnectionContext().setConnectionState(
                new ConnectionStateWrapper(ConnectionContext.ConnectionState.DISCONNECTED,
                        ConnectionStateChangeReason.STOPPED));
        getConnectionContext().closeConnections();
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_DISCONNECTED);
    }

    @Override
    public void onStartConnection()
    {
        super.onStartConnection();
        // Restarts from the permission check, the same first step that StateDisconnected uses.
        getStateMachine().setState(
                new StateCheckingWifiPermissions(getStateMachine(), getConnectionContext()));
    }
}
