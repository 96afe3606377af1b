package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

/**
 * Transient state: moves on to establishing the wifi connection if wifi credentials are
 * available, otherwise waits for them.
 */
class StateCheckWifiCredentialsAvailable extends StateConnectingWifi {

    public StateCheckWifiCredentialsAvailable(CarConnectionStateMachine carConnectionStateMachine, CarConnectionContext carConnectionContext) {
        super(carConnectionStateMachine, carConnectionContext);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // The parent entry runs first. This state then always replaces itself, so it never stays
        // current after entry.
        if (getConnectionContext().hasWifiCredentials()) {
            getStateMachine().setState(new StateEstablishingWifiConnection(
                    getStateMachine(), getConnectionContext()));
        } else {
            getStateMachine().setState(new StateWaitingForWifiCredentials(
                    getStateMachine(), getConnectionContext()));
        }
    }
}
