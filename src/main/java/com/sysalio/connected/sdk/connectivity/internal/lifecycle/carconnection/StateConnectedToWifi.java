/*
 * StateConnectingLogin extends this class, so the two handlers here also apply to that state.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;

/**
 * The class {@link StateConnectedToWifi} handles what happens, when the device has a wifi
 * connection to the car.
 *
 */
class StateConnectedToWifi extends CarBaseState
{
    public StateConnectedToWifi(final CarConnectionStateMachine stateMachine,
                                final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onDeviceManagerConnectionLost()
    {
        super.onDeviceManagerConnectionLost();
        // Both ways of losing the connection lead to StateDisconnecting, which closes the
        // connections. Only the reason passed along differs: DEVICE_MANAGER_CONNECTION_LOST here
        // and WIFI_DISCONNECTED below.
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.DEVICE_MANAGER_CONNECTION_LOST));
    }

    @Override
    public void onWifiDisconnected()
    {
        super.onWifiDisconnected();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.WIFI_DISCONNECTED));
    }
}
