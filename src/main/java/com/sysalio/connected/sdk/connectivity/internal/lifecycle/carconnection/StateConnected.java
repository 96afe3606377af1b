/*
 * Represents the connected car. On entry it tells the context that service connections may start.
 * Four events leave this state, and each first runs the base handling, then switches to
 * StateDisconnecting with a reason. An invalid client certificate gives SSL_HANDSHAKE_EXCEPTION, a
 * lost device manager connection gives DEVICE_MANAGER_CONNECTION_LOST, and both wifi disabled and
 * wifi disconnected give WIFI_DISCONNECTED.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;

/**
 * The car is connected and ready for service connections. Losing the wifi, the device manager
 * connection or the client certificate leads to disconnecting.
 */
class StateConnected extends CarBaseState {
    public StateConnected(CarConnectionStateMachine carConnectionStateMachine, CarConnectionContext carConnectionContext) {
        super(carConnectionStateMachine, carConnectionContext);
    }

    @Override
    public void onClientCertificateInvalid() {
        // The base handler runs before the state change, so the state is still StateConnected
        // while it runs.
        super.onClientCertificateInvalid();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.SSL_HANDSHAKE_EXCEPTION));
    }

    @Override
    public void onDeviceManagerConnectionLost() {
        super.onDeviceManagerConnectionLost();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.DEVICE_MANAGER_CONNECTION_LOST));
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // This runs after the base entry handling.
        getConnectionContext().announceReadyForServiceConnections();
    }

    @Override
    public final void onWifiDisabled() {
        super.onWifiDisabled();
        // Wifi being disabled reuses the WIFI_DISCONNECTED reason, so later handling cannot tell
        // it apart from a plain disconnect.
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.WIFI_DISCONNECTED));
    }

    @Override
    public void onWifiDisconnected() {
        super.onWifiDisconnected();
        getStateMachine().setState(new StateDisconnecting(getStateMachine(), getConnectionContext(),
                ConnectionStateChangeReason.WIFI_DISCONNECTED));
    }
}
