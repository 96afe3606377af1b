package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;
import com.sysalio.connected.sdk.remoting.pairing.PairingCancellationReason;

import logging.Logger2;

/**
 * The head unit refused the app's ACL (expired or invalid): pairing is not tried again. The
 * pairing connection is closed and the connection stays down until the car Wi-Fi is lost or the
 * car connection is stopped.
 */
class StateUnrecoverableErrorPairing extends StateConnectedToWifi
{
    private final PairingCancellationReason mReason;

    public StateUnrecoverableErrorPairing(final CarConnectionStateMachine stateMachine,
                                          final CarConnectionContext context,
                                          final PairingCancellationReason reason)
    {
        super(stateMachine, context);
        mReason = reason;
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        Logger2.error("Pairing failed for good: %s", mReason);
        getConnectionContext().closePairingConnection();
        getConnectionContext().setConnectionState(new ConnectionStateWrapper(
                ConnectionContext.ConnectionState.DISCONNECTED, ConnectionStateChangeReason.PAIRING_ERROR));
    }
}
