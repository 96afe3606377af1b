package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;

/**
 * Base for the states that work over the open pairing connection. Losing that connection, or an
 * Etch failure on it, ends the car connection.
 */
abstract class StateConnectedToPairingService extends StateConnectedToWifi
{
    public StateConnectedToPairingService(final CarConnectionStateMachine stateMachine,
                                          final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onPairingConnectionLost()
    {
        super.onPairingConnectionLost();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.ETCH_DISCONNECTED));
    }

    @Override
    public void onPairingEtchException()
    {
        super.onPairingEtchException();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.ETCH_EXCEPTION));
    }
}
