package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;

/**
 * The class {@link StateDisconnected} handles what happens, when the device has no connection to
 * the car.
 *
 */
class StateDisconnected extends CarBaseState
{
    /**
     * Handed on to the DISCONNECTED connection state so listeners learn why the link ended.
     */
    private final ConnectionStateChangeReason mConnectionStateChangeReason;

    /**
     * Instantiates a new disconnected state.
     *
     * @param stateMachine the state machine
     * @param context the connection context
     * @param changeReason the state change reason
     */
    public StateDisconnected(final CarConnectionStateMachine stateMachine,
                             final CarConnectionContext context, final ConnectionStateChangeReason changeReason)
    {
        super(stateMachine, context);
        mConnectionStateChangeReason = changeReason;
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        getConnectionContext().setConnectionState(
                new ConnectionStateWrapper(ConnectionContext.ConnectionState.DISCONNECTED, mConnectionStateChangeReason));
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_DISCONNECTED);
        // Transient state: entry publishes DISCONNECTED and the event, then at once restarts with
        // the permission check.
        getStateMachine().setState(
                new StateCheckingWifiPermissions(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onExit()
    {
        super.onExit();
        // Leaving always reports CONNECTING. This overwrites the DISCONNECTED value set on entry
        // once the restart begun in onEntry takes over.
        getConnectionContext().setConnectionState(
                new ConnectionStateWrapper(ConnectionContext.ConnectionState.CONNECTING));
    }
}
