package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

/**
 * Transient state: continues with the wifi availability check if the permissions for connecting
 * are granted, otherwise waits for them.
 */
class StateCheckingWifiPermissions extends CarBaseState {
    public StateCheckingWifiPermissions(CarConnectionStateMachine carConnectionStateMachine, CarConnectionContext carConnectionContext) {
        super(carConnectionStateMachine, carConnectionContext);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // This state never stays current. Without connecting permissions it waits, otherwise it
        // goes on to the wifi availability check.
        if (getConnectionContext().checkWifiPermissionsForConnecting()) {
            getStateMachine().setState(new StateCheckingWifiAvailability(getStateMachine(),
                    getConnectionContext()));
        } else {
            getStateMachine().setState(new StateWaitingForWifiPermissions(getStateMachine(),
                    getConnectionContext()));
        }
    }
}
