/*
 * Receives remote keyless entry events: command results, EvreZa events and general results as
 * success responses, raw data, vehicle reports as errors, lock state changes, action execution
 * status and vehicle connection state.
 */
package com.torvatec.smacc;

import com.torvatec.evreza.rke.PgnRkeActionExecutionStatus;
import com.torvatec.evreza.rke.PgnRkeVehicleReport;
import com.torvatec.evreza.rke.PgnRkeSuccessResponse;
import com.torvatec.evreza.rke.PgnRkeVehicleConnectionState;

public interface RkeEventListener {
    void onCommandResult(PgnRkeSuccessResponse event);

    void onDataReceived(byte[] data);

    void onEvreZaEvent(PgnRkeSuccessResponse event);

    void onError(PgnRkeVehicleReport error);

    void onLockStateChanged(boolean locked);

    void onResult(PgnRkeSuccessResponse event);

    void onStatusChanged(PgnRkeActionExecutionStatus pgnRkeActionExecutionStatus);

    void onVehicleEvent(PgnRkeVehicleConnectionState vehicleEvent);
}
