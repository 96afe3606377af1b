/*
 * Waits for vehicle Wi-Fi credentials. It is entered after wrong credentials or a failed network
 * add in the StateConnectingWifi family, and it sends WIFI_NO_CREDENTIALS on entry. Connection
 * outcomes are handled by the StateConnectingWifi handlers.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import android.os.Build;

import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;

class StateWaitingForWifiCredentials extends StateConnectingWifi
{
    public StateWaitingForWifiCredentials(final CarConnectionStateMachine stateMachine,
                                          final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_NO_CREDENTIALS);
    }

    @Override
    public void onKnownVehicleInRange(final String[] networks)
    {
        super.onKnownVehicleInRange(networks);

        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_KNOWN_VEHICLE_NETWORK_IN_RANGE);
        // Below Q, a known vehicle in range starts a connect attempt to the saved networks on a
        // new thread, the same as in StateEstablishingWifiConnection. On Q and above only the
        // event is sent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            new Thread(() -> getConnectionContext().connectToSavedWifiNetworks()).start();
        }
    }

    @Override
    public void onUnknownVehicleInRange(final String[] networks)
    {
        super.onUnknownVehicleInRange(networks);

        // Unknown vehicles only produce an event and never a connect attempt.
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_UNKNOWN_VEHICLE_NETWORK_IN_RANGE);
    }
}
