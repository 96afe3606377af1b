/*
 * Shared base for the states that are still setting up a Wi-Fi connection to the car.
 * StateConnectingCheckIsWifiConnected, StateEstablishingWifiConnection and
 * StateWaitingForWifiCredentials extend it. It decides where a new connection leads: foreign
 * networks go to StateConnectedToForeignNetwork. IDC and MGU vehicle networks both mark the
 * context WIFI_CONNECTED, then take different paths onward. Wrong credentials and disabled Wi-Fi
 * are also handled here.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateWrapper;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;

abstract class StateConnectingWifi extends CarBaseState
{
    public StateConnectingWifi(final CarConnectionStateMachine stateMachine,
                               final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onConnectedToForeignNetwork()
    {
        super.onConnectedToForeignNetwork();
        getStateMachine().setState(new StateConnectedToForeignNetwork(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onIdcWifiConnected()
    {
        super.onIdcWifiConnected();
        getConnectionContext().setConnectionState(
                new ConnectionStateWrapper(ConnectionContext.ConnectionState.WIFI_CONNECTED));

        // IDC connections go straight to the IDC pairing service. MGU connections below first pass
        // through StateConnectingLogin.
        getStateMachine().setState(
                new StateConnectToPairingServiceIdc(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onMguWifiConnected()
    {
        super.onMguWifiConnected();
        getConnectionContext().setConnectionState(
                new ConnectionStateWrapper(ConnectionContext.ConnectionState.WIFI_CONNECTED));

        getStateMachine().setState(
                new StateConnectingLogin(getStateMachine(), getConnectionContext()));
    }

    /**
     * Marked final, so no connecting subclass can change what happens when Wi-Fi is turned off:
     * the availability check always restarts.
     */
    @Override
    public final void onWifiDisabled()
    {
        super.onWifiDisabled();

        getStateMachine().setState(new StateCheckingWifiAvailability(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onWrongWifiCredentials()
    {
        super.onWrongWifiCredentials();

        // The stored entry is deleted before the event is sent, so listeners reacting to
        // WIFI_WRONG_CREDENTIALS no longer see the bad credentials.
        getConnectionContext().deleteEntryBecauseOfWrongCredentials();
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_WRONG_CREDENTIALS);

        getStateMachine().setState(new StateWaitingForWifiCredentials(getStateMachine(), getConnectionContext()));
    }
}
