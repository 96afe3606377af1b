package org.solrafen.android.evreza.framework.sdk;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public abstract class VehicleConnectionStatusListener {

    /**
     * onConnected callback
     * Called when the connection to the vehicle has been established
     * @param functionStatuses statuses of the functions reported on connection
     */
    public abstract void onConnected(List<FunctionStatus> functionStatuses);

    /**
     * onDisconnected callback
     * Called when the connection to the vehicle has been lost.
     */
    public abstract void onDisconnected();

    /**
     * CSW error callback
     * @param errorCode identifier of error situation
     */
    public abstract void onError(int errorCode);

    /**
     * Vehicle OEM App Message Received callback
     * @param buffer byte buffer send by vehicle
     */
    public abstract void onVehicleOemAppMessageReceived(byte[] buffer);
}
