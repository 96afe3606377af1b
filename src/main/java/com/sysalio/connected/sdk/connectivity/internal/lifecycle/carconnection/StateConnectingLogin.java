/*
 * Logs in to the DeviceManager over an MGU Wi-Fi connection. It is entered from
 * StateConnectingWifi.onMguWifiConnected. A successful Wi-Fi login stores the vehicle ID, updates
 * the process binding and moves on to StateConnectToPairingService. A failed DeviceManager
 * connection falls back to StateConnectedToForeignNetwork, and a missing A4A service ends in
 * StateDisconnecting. The Wi-Fi and connection-loss handling comes from StateConnectedToWifi.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import logging.Logger2;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;

class StateConnectingLogin extends StateConnectedToWifi
{
    public StateConnectingLogin(final CarConnectionStateMachine stateMachine,
                                final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onA4aServiceNotAvailable()
    {
        // The error is sent before the transition, so listeners get the A4A_SERVICE_NOT_AVAILABLE
        // error ahead of any events raised by StateDisconnecting.
        super.onA4aServiceNotAvailable();

        final CarConnectionError cce = new CarConnectionError(CarConnectionError.Error.A4A_SERVICE_NOT_AVAILABLE);
        getConnectionContext().sendCarConnectionError(cce);

        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.A4A_SERVICE_NOT_AVAILABLE));
    }

    @Override
    public void onDeviceManagerConnectionFailed()
    {
        super.onDeviceManagerConnectionFailed();
        // The login attempt started in onEntry is stopped before leaving. The network is then
        // treated as a foreign one.
        getConnectionContext().stopDeviceManagerLoginOverWifi();
        getStateMachine().setState(new StateConnectedToForeignNetwork(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        // Starting the login on entry means any later callback on this state refers to this
        // attempt.
        getConnectionContext().startDeviceManagerLoginOverWifi();
    }

    @Override
    public void onLoginSuccess(final boolean isOverWifi, final String vehicleId)
    {
        super.onLoginSuccess(isOverWifi, vehicleId);
        // Only a login over Wi-Fi moves on; after any other successful login the state stays as it is.
        if (isOverWifi)
        {
            if (vehicleId != null)
            {
                // A null vehicleId keeps the ID already stored in the context. The binding update
                // below still runs.
                getConnectionContext().updateVehicleId(vehicleId);
            }

            getConnectionContext().updateProcessBinding();

            // Wait some time before connecting to the pairing service, so that the DeviceManager can send the
            // onDeviceConnected event to CEGW first.
            final int SLEEP_TIME = 1000;
            Logger2.d("onLoginSuccess: Wait %d until DeviceManager sent the onDeviceConnected event to CEGW", SLEEP_TIME);
            try
            {
                // This blocks the thread that delivered onLoginSuccess for 1000 ms. If it is
                // interrupted, only a stack trace is printed and the move to the pairing service
                // still happens.
                Thread.sleep(SLEEP_TIME);
            }
            catch (final InterruptedException e)
            {
                e.printStackTrace();
            }
            getStateMachine().setState(
                    new StateConnectToPairingService(getStateMachine(), getConnectionContext()));
        }
    }
}
