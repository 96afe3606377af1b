/*
 * Tries to connect to the vehicle Wi-Fi networks already saved on the device. The connect attempt
 * runs on a new thread started on entry, and again when a known vehicle comes into range below API
 * level Q. A failed add goes to StateWaitingForWifiCredentials with the failure data attached to
 * the event. The rest of the connection handling is inherited from StateConnectingWifi.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import android.os.Build;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;

import java.util.Map;

class StateEstablishingWifiConnection extends StateConnectingWifi
{
    public StateEstablishingWifiConnection(final CarConnectionStateMachine stateMachine,
                                            final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onAddNetworkFailed(final Map<String, Object> data)
    {
        super.onAddNetworkFailed(data);

        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_NETWORK_ADDING_FAILED, data);
        getStateMachine().setState(new StateWaitingForWifiCredentials(getStateMachine(), getConnectionContext()));
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        // Runs on its own thread, so onEntry returns before the connect attempt finishes. Its
        // outcome arrives later through the callbacks.
        new Thread(() -> getConnectionContext().connectToSavedWifiNetworks()).start();
    }

    @Override
    public void onKnownVehicleInRange(final String[] networks)
    {
        super.onKnownVehicleInRange(networks);

        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_KNOWN_VEHICLE_NETWORK_IN_RANGE);
        // Below Q, a known vehicle in range triggers a new connect attempt on another thread. On Q
        // and above only the event is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            new Thread(() -> getConnectionContext().connectToSavedWifiNetworks()).start();
        }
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

        // Goes straight to StateDisconnected, skipping the StateDisconnecting step that unbinds
        // and closes connections.
        getStateMachine().setState(new StateDisconnected(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.WIFI_DISCONNECTED));
    }
}
