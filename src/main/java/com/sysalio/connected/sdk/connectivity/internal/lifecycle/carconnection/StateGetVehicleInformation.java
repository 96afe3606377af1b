/*
 * Each callback calls its superclass version first, then takes one step. Vehicle information leads
 * to checkBrand, a correct brand to checkForCertificate, and the certificate answer to
 * StateConnected, StateDoAclPairing or a JWT request. A wrong brand, a pairing error or a user
 * rejection each move to StateDisconnecting with a reason. Losing the pairing connection is
 * handled by the parent class.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;
import com.sysalio.connected.sdk.remoting.pairing.PairingCancellationReason;

/**
 * Reads the vehicle information over the pairing connection (asking again every second until it
 * is valid), checks the brand and looks for a client certificate of the vehicle. With a
 * certificate the car is connected. Without one, ACL pairing is tried while it is allowed;
 * otherwise (JWT enforced, or ACL pairing failed) a JWT token is requested from the app and the
 * head unit is paired with it.
 */
class StateGetVehicleInformation extends StateConnectedToPairingService
{
    /**
     * Fixed at construction; StateConnectToPairingService passes true. When false, a missing
     * certificate goes straight to a JWT request.
     */
    private final boolean mAclPairingAllowed;

    public StateGetVehicleInformation(final CarConnectionStateMachine stateMachine,
                                      final CarConnectionContext context,
                                      final boolean aclPairingAllowed)
    {
        super(stateMachine, context);
        mAclPairingAllowed = aclPairingAllowed;
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        getConnectionContext().startCheckForVehicleInformation();
    }

    @Override
    public void onExit()
    {
        // Stopped on exit as well, so leaving by any transition, such as a lost pairing
        // connection, also ends the polling.
        getConnectionContext().stopCheckForVehicleInformation();
        super.onExit();
    }

    @Override
    public void onVehicleInformationAvailable()
    {
        super.onVehicleInformationAvailable();
        // Polling ends before the brand and certificate checks start, so no further information
        // request runs during them.
        getConnectionContext().stopCheckForVehicleInformation();
        // Runs before checkBrand, so the brand check and certificate lookup come after the id
        // update.
        getConnectionContext().updateVehicleIdForIdc();
        getConnectionContext().checkBrand();
    }

    @Override
    public void onWrongCarBrand()
    {
        super.onWrongCarBrand();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.CONNECTED_TO_WRONG_CAR_BRAND));
    }

    @Override
    public void onCorrectCarBrand()
    {
        super.onCorrectCarBrand();
        getConnectionContext().checkForCertificate();
    }

    @Override
    public void onCertificateAvailable()
    {
        super.onCertificateAvailable();
        getStateMachine().setState(new StateConnected(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onCertificateNotAvailable()
    {
        super.onCertificateNotAvailable();
        if (mAclPairingAllowed)
        {
            getStateMachine().setState(new StateDoAclPairing(getStateMachine(), getConnectionContext()));
        }
        else
        {
            // The state stays unchanged and waits for onJwtTokenRetrieved, which starts JWT
            // pairing.
            getConnectionContext().sendJwtTokenRequired(false);
        }
    }

    @Override
    public void onJwtTokenRetrieved()
    {
        super.onJwtTokenRetrieved();
        getConnectionContext().doJwtPairing();
    }

    @Override
    public void onPairingSuccess()
    {
        super.onPairingSuccess();
        getStateMachine().setState(new StateConnected(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onPairingError(final PairingCancellationReason reason)
    {
        super.onPairingError(reason);
        // A null reason is reported with fixed text, so the error always carries a message.
        getConnectionContext().sendCarConnectionError(new CarConnectionError(
                CarConnectionError.Error.PAIRING_FAILED,
                reason != null ? reason.toString() : "no abort reason provided"));
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.PAIRING_ERROR));
    }

    @Override
    public void onUserRejectedConnectionAttempt()
    {
        super.onUserRejectedConnectionAttempt();
        // A rejection by the user reports its own error code but disconnects with the same
        // PAIRING_ERROR reason as a failed pairing.
        getConnectionContext().sendCarConnectionError(
                new CarConnectionError(CarConnectionError.Error.JWT_PAIRING_USER_REJECTED));
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.PAIRING_ERROR));
    }
}
