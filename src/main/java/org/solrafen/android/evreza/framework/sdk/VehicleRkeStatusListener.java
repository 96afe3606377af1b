package org.solrafen.android.evreza.framework.sdk;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Callbacks for Rke status. All five methods are abstract, so a subclass implements each one. Here
 * functionId arrives as a String, while VehicleStatus holds it as a byte array.
 */
@Keep
public abstract class VehicleRkeStatusListener {

    /**
     * onVehicleStatusChanged callback function
     * @param statuses list of statuses of the vehicle
     */
    public abstract void onVehicleStatusChanged(List<FunctionStatus> statuses);

    /**
     * onExecutionStatus callback function to notify execution status of function
     * @param status the status of execution
     * @param functionId identifier of the function
     */
    public abstract void onExecutionStatus(String functionId ,FunctionStatus status);

    /**
     * onEnduringRkeConfirmation callback function to notify enduring Rke Confirmation status of function
     * @param status the status of execution
     * @param functionId identifier of the function
     */
    public abstract void onEnduringRkeConfirmation(String functionId ,FunctionStatus status);

    /**
     * CSW error callback
     * @param errorCode identifier of error situation
     */
    public abstract void onError(int errorCode);

    /**
     * CSW onSubscriptionStatusChanged callback
     * @param functionId identifier of the function
     * @param reason code of the subscription status change
     */
    public abstract void onSubscriptionStatusChanged(String functionId, int reason);
}
