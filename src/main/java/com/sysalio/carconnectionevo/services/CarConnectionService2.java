package com.sysalio.carconnectionevo.services;

import callbacks.ResultCallback;

import kotlinx.coroutines.flow.StateFlow;

public interface CarConnectionService2 {
    /**
     * Name of the connected vehicle.
     *
     * @return name of the connected vehicle
     */
    String getVehicleName();

    /**
     * Returns the state of this CarConnection service.
     *
     * @return a CarConnection service status
     */
    StateFlow getConnectionState();

    StateFlow getConnectionEvents();

    StateFlow getVehicleInfo();

    /**
     * Errors that occurred in CarConnection service.
     *
     * @return The error types in CarConnection service
     */
    StateFlow getErrors();

    /**
     * onStart, onProgress and onComplete are separate callbacks, and vehicleType and mode are
     * passed as plain strings.
     */
    Object connect(String vehicleType, String mode, boolean shouldUnpair, ResultCallback onStart, ResultCallback onProgress, ResultCallback onComplete,
            kotlin.coroutines.Continuation completion);

    kotlinx.coroutines.flow.Flow getMessages();

    /**
     * Unlike connect, this takes no continuation and returns nothing.
     */
    void disconnect();
}
