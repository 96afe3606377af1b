/*
 * Waits while Wi-Fi is turned off, after sending WIFI_DISABLED on entry. Turning Wi-Fi on restarts
 * the availability check. A connection to any network, whether foreign, IDC or MGU, leads to
 * StateConnectingCheckIsWifiConnected, which reads the actual connection state again.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;

class StateWaitingForWifiAvailable extends CarBaseState
{
    public StateWaitingForWifiAvailable(final CarConnectionStateMachine stateMachine,
                                         final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onConnectedToForeignNetwork()
    {
        super.onConnectedToForeignNetwork();
        // This state never moves directly to StateConnectedToForeignNetwork. The connect check
        // decides what follows.
        getStateMachine().setState(
                new StateConnectingCheckIsWifiConnected(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_DISABLED);
    }

    @Override
    public void onIdcWifiConnected()
    {
        super.onIdcWifiConnected();
        getStateMachine().setState(
                new StateConnectingCheckIsWifiConnected(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onMguWifiConnected()
    {
        super.onMguWifiConnected();
        getStateMachine().setState(
                new StateConnectingCheckIsWifiConnected(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onWifiEnabled()
    {
        super.onWifiEnabled();
        // Goes back to the availability check instead of straight to connecting.
        getStateMachine().setState(
                new StateCheckingWifiAvailability(getStateMachine(), getConnectionContext()));
    }
}
