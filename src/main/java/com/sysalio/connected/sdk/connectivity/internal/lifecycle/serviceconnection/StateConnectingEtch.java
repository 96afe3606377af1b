/*
 * Drives the attempt to open the Etch connection. On entry it publishes CONNECTING and starts the
 * connection, then waits for the state machine's callbacks to choose the next state. A successful
 * connection clears the refused counter and moves to StateConnected. An Etch exception, an SSL
 * protocol exception or a service refusal each move to StateDisconnecting with a matching reason,
 * and a refusal first increments the refused counter.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;

/**
 * The client is trying to establish the Etch connection.
 */
class StateConnectingEtch extends ServiceBaseState {
    public StateConnectingEtch(final ServiceConnectionStateMachine stateMachine,
                               final ServiceConnectionContext connectionContext) {
        super(stateMachine, connectionContext);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        getConnectionContext().setConnectionState(
                new ConnectionStateWrapper(ConnectionContext.ConnectionState.CONNECTING));
        // CONNECTING is published before the connection starts, so observers see it before any
        // result callback can move the machine on.
        getConnectionContext().startEtchConnection();
    }

    @Override
    public void onEtchConnected() {
        super.onEtchConnected();
        // Because a success resets the count, only refusals since the last successful connection
        // accumulate.
        getConnectionContext().resetConnectionRefusedCount();
        getStateMachine().setState(
                new StateConnected(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onEtchException() {
        super.onEtchException();
        getStateMachine().setState(new StateDisconnecting(
                getStateMachine(),
                getConnectionContext(),
                ConnectionStateChangeReason.ETCH_EXCEPTION));
    }

    @Override
    public void onSSLProtocolException() {
        super.onSSLProtocolException();
        getStateMachine().setState(new StateDisconnecting(
                getStateMachine(),
                getConnectionContext(),
                ConnectionStateChangeReason.SSL_PROTOCOL_EXCEPTION));
    }

    @Override
    public void onServiceConnectionRefused() {
        super.onServiceConnectionRefused();
        // The count is incremented before leaving this state, so the new value is already in the
        // context when StateDisconnecting and the attempt-count check after it run.
        getConnectionContext().incrementConnectionRefusedCount();
        getStateMachine().setState(new StateDisconnecting(
                getStateMachine(),
                getConnectionContext(),
                ConnectionStateChangeReason.A4A_SERVICE_IS_REFUSED));
    }
}
