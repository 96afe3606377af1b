/*
 * Runs ACL pairing once the pairing service is reachable, starting it in onEntry. Success leads to
 * StateConnected. A certificate-signing failure or an Etch method that is not implemented both go
 * to StateGetVehicleInformation with false. A pairing error is always reported and then sorted by
 * its reason.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;
import com.sysalio.connected.sdk.remoting.pairing.PairingCancellationReason;

class StateDoAclPairing extends StateConnectedToPairingService
{
    public StateDoAclPairing(final CarConnectionStateMachine stateMachine,
                             final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onCertificateSigningFailure()
    {
        super.onCertificateSigningFailure();
        // Neither failure is sent to listeners as an error. Both go on to
        // StateGetVehicleInformation, as onEtchMethodNotImplemented below also does.
        getStateMachine().setState(
                new StateGetVehicleInformation(getStateMachine(), getConnectionContext(),
                        false));
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        getConnectionContext().doAclPairing();
    }

    @Override
    public void onEtchMethodNotImplemented()
    {
        super.onEtchMethodNotImplemented();
        getStateMachine().setState(
                new StateGetVehicleInformation(getStateMachine(), getConnectionContext(),
                        false));
    }

    @Override
    public void onPairingError(final PairingCancellationReason abortReason)
    {
        super.onPairingError(abortReason);

        // A null abortReason still gives a readable error text. Because null matches neither ACL
        // reason checked below, that case goes to StateDisconnecting.
        final String error = abortReason != null ? abortReason.toString() : "no abort reason provided";

        getConnectionContext().sendCarConnectionError(
                new CarConnectionError(CarConnectionError.Error.PAIRING_FAILED, error));

        // Only EXPIRED_ACL and INVALID_ACL count as unrecoverable, and the reason is passed to
        // StateUnrecoverableErrorPairing. Any other reason, or null, disconnects with
        // PAIRING_ERROR.
        if (abortReason == PairingCancellationReason.EXPIRED_ACL ||
                abortReason == PairingCancellationReason.INVALID_ACL)
        {
            getStateMachine().setState(
                    new StateUnrecoverableErrorPairing(getStateMachine(), getConnectionContext(),
                            abortReason));
        }
        else
        {
            getStateMachine().setState(
                    new StateDisconnecting(getStateMachine(), getConnectionContext(), ConnectionStateChangeReason.PAIRING_ERROR));
        }
    }

    @Override
    public void onPairingSuccess()
    {
        super.onPairingSuccess();
        getStateMachine().setState(
                new StateConnected(getStateMachine(), getConnectionContext()));
    }
}
