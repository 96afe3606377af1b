/*
 * Declares eight notifications. Three carry a PgnRkeSuccessResponse, and the others carry a
 * vehicle report, an action execution status, raw response bytes, a vehicle connection state or a
 * lock flag.
 */
package com.torvatec.smacc;

import com.torvatec.evreza.rke.PgnRkeActionExecutionStatus;
import com.torvatec.evreza.rke.PgnRkeSuccessResponse;
import com.torvatec.evreza.rke.PgnRkeVehicleConnectionState;
import com.torvatec.evreza.rke.PgnRkeVehicleReport;

/**
 * RKE callback interface.
 */
public interface RkeCallback {

    void onCommandSent(PgnRkeSuccessResponse response);

    void onCommandFailed(PgnRkeSuccessResponse response);

    void onStatusChanged(PgnRkeSuccessResponse response);

    void onError(PgnRkeVehicleReport report);

    void onAuthResult(PgnRkeActionExecutionStatus status);

    void onResponse(byte[] data);

    void onVehicleInfo(PgnRkeVehicleConnectionState state);

    void onLockChanged(boolean locked);
}
