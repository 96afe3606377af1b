package com.torvatec.smacc;

import com.torvatec.evreza.rke.PgnRkeActionExecutionStatus;
import com.torvatec.evreza.rke.RkeError;
import com.torvatec.evreza.rke.RkeEvent;
import com.torvatec.evreza.rke.RkeVehicleEvent;

/**
 * Has no default methods, so every implementation must provide all eight callbacks.
 */
public interface RkeEventListener {
    void onCommandResult(RkeEvent event);

    void onDataReceived(byte[] data);

    void onEvreZaEvent(RkeEvent event);

    void onError(RkeError error);

    void onLockStateChanged(boolean locked);

    void onResult(RkeEvent event);

    void onStatusChanged(PgnRkeActionExecutionStatus pgnRkeActionExecutionStatus);

    void onVehicleEvent(RkeVehicleEvent vehicleEvent);
}
