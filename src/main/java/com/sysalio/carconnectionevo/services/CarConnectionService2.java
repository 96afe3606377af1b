package com.sysalio.carconnectionevo.services;

import callbacks.ResultCallback;

import kotlinx.coroutines.flow.u_2;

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
    u_2 getConnectionState();

    u_2 getConnectionEvents();

    u_2 getVehicleInfo();

    /**
     * Errors that occurred in CarConnection service.
     *
     * @return The error types in CarConnection service
     */
    u_2 getErrors();

    /**
     * onStart, onProgress and onComplete are separate callbacks, and vehicleType and mode are
     * passed as plain strings.
     */
    Object connect(String vehicleType, String mode, boolean shouldUnpair, ResultCallback onStart, ResultCallback onProgress, ResultCallback onComplete,
            kotlin.coroutines.c_2 completion);

    kotlinx.coroutines.flow.c_2 getMessages();

    /**
     * Unlike connect, this takes no continuation and returns nothing.
     */
    void disconnect();
}
