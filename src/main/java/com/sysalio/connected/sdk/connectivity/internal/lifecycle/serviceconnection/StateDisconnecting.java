/*
 * Closes the Etch connection and publishes DISCONNECTED along with the reason this state was
 * created with. After a two-second pause on a separate thread, it feeds onEtchConnectionClosed
 * back through the state machine, which moves to StateCheckConnectionAttemptCount.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;

import logging.Logger;

/**
 * Stops the Etch connection, waits a moment and then checks how many connection attempts have been made.
 */
public class StateDisconnecting extends ServiceBaseState {

    /**
     * Fixed by the state that leaves for this one, such as ETCH_EXCEPTION from
     * StateConnectingEtch, and reported with DISCONNECTED.
     */
    private final ConnectionStateChangeReason mConnectionStateChangeReason;

    public StateDisconnecting(final ServiceConnectionStateMachine stateMachine,
                              final ServiceConnectionContext connectionContext,
                              final ConnectionStateChangeReason connectionStateChangeReason) {
        super(stateMachine, connectionContext);
        mConnectionStateChangeReason = connectionStateChangeReason;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        getConnectionContext().stopEtchConnection();
        getConnectionContext().setConnectionState(
                new ConnectionStateWrapper(ConnectionContext.ConnectionState.DISCONNECTED,
                        mConnectionStateChangeReason));

        // The pause runs on its own thread so onEntry returns at once; the event goes through the
        // state machine, so whichever state is current then handles it.
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (final InterruptedException e) {
                // An interrupt only cuts the pause short; the closed event is still sent.
                Logger.exception(e);
            }
            getStateMachine().onEtchConnectionClosed();
        }).start();
    }

    @Override
    public void onEtchConnectionClosed() {
        super.onEtchConnectionClosed();
        getStateMachine().setState(new StateCheckConnectionAttemptCount(getStateMachine(), getConnectionContext()));
    }
}
