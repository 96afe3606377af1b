/*
 * Handles the time when the device's Wi-Fi is connected to a network that is not a vehicle
 * network. It is entered from StateConnectingWifi.onConnectedToForeignNetwork and from
 * StateConnectingLogin when the DeviceManager connection fails. On entry it unbinds the process
 * and announces the foreign network. A later IDC or MGU Wi-Fi connection restarts the connect
 * check. Losing the foreign network or Wi-Fi leads to StateDisconnecting.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;

class StateConnectedToForeignNetwork extends CarBaseState
{
    public StateConnectedToForeignNetwork(final CarConnectionStateMachine stateMachine,
                                          final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        // Forces the process unbinding on entry, so no binding from an earlier car connection
        // stays in place while the device sits on a foreign network.
        getConnectionContext().forceUnbindProcess();

        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_CONNECTED_TO_FOREIGN_NETWORK);
    }

    @Override
    public void onForeignNetworkDisconnected()
    {
        super.onForeignNetworkDisconnected();
        // Dropping the foreign network is handled the same way as onWifiDisconnected and is
        // reported with the reason WIFI_DISCONNECTED.
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.WIFI_DISCONNECTED));
    }

    @Override
    public void onIdcWifiConnected()
    {
        super.onIdcWifiConnected();
        // Goes through StateConnectingCheckIsWifiConnected instead of jumping ahead, so the new
        // connection is checked again from the start. onMguWifiConnected below does the same.
        getStateMachine().setState(new StateConnectingCheckIsWifiConnected(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onKnownVehicleInRange(final String[] networks)
    {
        super.onKnownVehicleInRange(networks);
        // The vehicle-in-range callbacks here only forward an event. None of them changes state,
        // because the device stays on the foreign network until a vehicle Wi-Fi actually connects.
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_KNOWN_VEHICLE_NETWORK_IN_RANGE);
    }

    @Override
    public void onMguWifiConnected()
    {
        super.onMguWifiConnected();
        getStateMachine().setState(new StateConnectingCheckIsWifiConnected(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onNoVehicleInRange()
    {
        super.onNoVehicleInRange();
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_NO_VEHICLE_NETWORK_IN_RANGE);
    }

    @Override
    public void onUnknownVehicleInRange(final String[] networks)
    {
        super.onUnknownVehicleInRange(networks);
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_UNKNOWN_VEHICLE_NETWORK_IN_RANGE);
    }

    @Override
    public void onWifiDisconnected()
    {
        super.onWifiDisconnected();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.WIFI_DISCONNECTED));
    }
}
