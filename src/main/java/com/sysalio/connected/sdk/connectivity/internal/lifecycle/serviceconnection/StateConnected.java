/*
 * State for a live service connection. On entry it publishes CONNECTED to the car connection
 * listeners through the context. An Etch disconnection or an Etch exception moves it to
 * StateDisconnecting, with a reason that tells the two apart. Other events are only logged, except
 * stop, which the base class sends to ServiceStateStopped.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;

class StateConnected extends ServiceBaseState {

    public StateConnected(ServiceConnectionStateMachine serviceConnectionStateMachine,
        ServiceConnectionContext serviceConnectionContext) {
        super(serviceConnectionStateMachine, serviceConnectionContext);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // The wrapper is built from the state alone; only a DISCONNECTED state forwards a reason
        // to listeners.
        getConnectionContext().setConnectionState(new ConnectionStateWrapper(ConnectionContext.ConnectionState.CONNECTED));
    }

    @Override
    public void onEtchDisconnected() {
        super.onEtchDisconnected();
        // The reason given here goes to StateDisconnecting, so the cause of the disconnect is
        // kept.
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
            ConnectionStateChangeReason.ETCH_DISCONNECTED));
    }

    @Override
    public void onEtchException() {
        super.onEtchException();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
            ConnectionStateChangeReason.ETCH_EXCEPTION));
    }
}
