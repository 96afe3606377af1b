/*
 * Reports that the Wi-Fi permissions are missing, first as an error and then as the
 * WIFI_NOT_ALLOWED event. Only onEntry is overridden, so any way out of this state comes from
 * CarBaseState.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;

class StateWaitingForWifiPermissions extends CarBaseState
{
    public StateWaitingForWifiPermissions(final CarConnectionStateMachine stateMachine,
                                           final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        final CarConnectionError cce = new CarConnectionError(CarConnectionError.Error.WIFI_MANIFEST_PERMISSIONS_MISSING,
                "This error should never occur, as these permissions are added to the mgu-connectivity Manifest. Please check your manifest merger settings");
        // The error is sent before the event, so error listeners hear about the missing manifest
        // permissions first.
        getConnectionContext().sendCarConnectionError(cce);
        getConnectionContext().sendCarConnectionEvent(CarConnectionEvent.WIFI_NOT_ALLOWED);
    }
}
