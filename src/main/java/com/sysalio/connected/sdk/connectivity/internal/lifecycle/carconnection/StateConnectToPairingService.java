package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;

/**
 * Opens the pairing connection to the head unit once the car Wi-Fi is up. When it is connected the
 * vehicle information is read, with ACL pairing still allowed; when it cannot be opened the car
 * connection ends.
 */
class StateConnectToPairingService extends StateConnectedToWifi
{
    public StateConnectToPairingService(final CarConnectionStateMachine stateMachine,
                                        final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        getConnectionContext().openPairingConnection();
    }

    @Override
    public void onPairingConnected()
    {
        super.onPairingConnected();
        getStateMachine().setState(
                new StateGetVehicleInformation(getStateMachine(), getConnectionContext(), true));
    }

    @Override
    public void onPairingConnectToManyRetries()
    {
        super.onPairingConnectToManyRetries();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.ETCH_EXCEPTION));
    }
}
