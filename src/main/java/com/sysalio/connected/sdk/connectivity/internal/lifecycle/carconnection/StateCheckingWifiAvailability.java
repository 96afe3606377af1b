package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

/**
 * Transient state: checks whether wifi is enabled and either continues with checking the wifi
 * connection or waits for wifi to become available.
 */
class StateCheckingWifiAvailability extends CarBaseState {

    public StateCheckingWifiAvailability(CarConnectionStateMachine carConnectionStateMachine, CarConnectionContext carConnectionContext) {
        super(carConnectionStateMachine, carConnectionContext);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // This state only decides and never stays current. Disabled wifi leads to waiting, enabled
        // wifi goes on to the connection check.
        if (getConnectionContext().isWifiEnabled()) {
            getStateMachine().setState(new StateConnectingCheckIsWifiConnected(getStateMachine(),
                    getConnectionContext()));
        } else {
            getStateMachine().setState(new StateWaitingForWifiAvailable(getStateMachine(),
                    getConnectionContext()));
        }
    }

}
