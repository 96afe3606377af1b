package com.sysalio.connected.sdk.connectivity.lifecycle;

import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent;
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError;

import java.util.Map;

/** Told of the state of a car connection's service and of the car connection's events. */
public interface CarConnectionListener {
    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onConnectionError(CarConnectionError error);

    void onCarConnectionEvent(CarConnectionEvent event, Map<String, Object> params);
}
