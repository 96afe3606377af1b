package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection.CarBaseState;

/**
 * Told about each state the car connection state machine enters.
 */
public interface StateMachineStateChangedNotifier {
    void notifyStateChanged(CarBaseState state);
}
