package org.solrafen.android.evreza.framework.sdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import evreza.performer.EvreZaPerformer;
import evreza.performer.EvreZaService;
import evreza.performer.DkLog;

import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Manager for Digital Key operations. Every call is checked for required arguments and then
 * handed to the underlying performer.
 */
@Keep
public final class EvreZaManager
{
    /**
     * Log tag passed to DkLog by the methods of this class that log.
     */
    public static final String TAG = "EvreZaManager(Acme)";

    /**
     * Policy identifiers are compared as strings, so the string values matter, not the field
     * names.
     */
    public static final String DK_USER_AUTH_POLICY_ALWAYS = "DK_USER_AUTH_POLICY_ALWAYS";
    public static final String DK_USER_AUTH_POLICY_ACCESS = "DK_USER_AUTH_POLICY_ACCESS";
    public static final String DK_USER_AUTH_POLICY_ENGINE = "DK_USER_AUTH_POLICY_ENGINE";
    public static final String DK_USER_AUTH_POLICY_OFF = "DK_USER_AUTH_POLICY_OFF";
    /**
     * The string value here is DK_USER_AUTH_POLICY_ACCESS_LOCK, which is shorter than the field
     * name. Anything that matches on the string must use the value.
     */
    public static final String DK_USER_AUTH_POLICY_ACCESS_AND_LOCK = "DK_USER_AUTH_POLICY_ACCESS_LOCK";

    /**
     * Subscription status codes are the fixed integers 0 to 3. Each value must stay distinct
     * because callers can only tell the states apart by the number.
     */
    public static final int SUBSCRIPTION_STATUS_UNSUBSCRIBED_ALL = 0x00;
    public static final int SUBSCRIPTION_STATUS_SUBSCRIPTION_SUCCESS = 0x01;
    public static final int SUBSCRIPTION_STATUS_UNSUBSCRIBE_SUCCESS = 0x02;
    public static final int SUBSCRIPTION_STATUS_RESUBSCRIPTION_REQUIRED = 0x03;

    /**
     * Pairing type for creating Digital Keys.
     * <ul>
     *     <li>{@link EvreZaManager#PAIRING_TYPE_NFC}
     *     <li>{@link EvreZaManager#PAIRING_TYPE_UWB}
     * </ul>
     */
    public static final int PAIRING_TYPE_NFC = 1;
    /**
     * The pairing types reuse the values of the WCC constants (NFC is 1 and UWB is 2 in both
     * sets). A bare int therefore does not say which set it came from.
     */
    public static final int PAIRING_TYPE_UWB = 2;

    /**
     * Wireless Connectivity Chip technologies.
     * <ul>
     *     <li>{@link EvreZaManager#WCC_SUPPORT_NFC}
     *     <li>{@link EvreZaManager#WCC_SUPPORT_UWB}
     *     <li>{@link EvreZaManager#WCC_SUPPORT_BLE}
     * </ul>
     */
    public static final int WCC_SUPPORT_NFC = 1;
    public static final int WCC_SUPPORT_UWB = 2;
    /**
     * BLE exists only as a WCC technology. There is no pairing type with the value 3.
     */
    public static final int WCC_SUPPORT_BLE = 3;

    /**
     * Must stay volatile for the double-checked locking in getInstance. Without it, a thread
     * skipping the lock could see the reference before the constructor's field writes.
     */
    private static volatile EvreZaManager sEvreZaManager;

    /**
     * Service used to configure the execution.
     */
    @Nullable
    private final DkExecutorServiceFactory mFactory;

    /**
     * Service used to perform actual operations.
     */
    private final EvreZaService mPerformer;

    /**
     * Builds the single performer that every public method delegates to. The factory may be null
     * and is stored and forwarded unchanged.
     */
    private EvreZaManager(@NonNull final Context context, @Nullable final DkExecutorServiceFactory factory)
    {
        super();
        // Fails with NullPointerException before EvreZaPerformer.create is reached, so no
        // performer is built for a null context.
        Objects.requireNonNull(context);
        mFactory = factory;

        mPerformer = EvreZaPerformer.create(context,factory);
    }

    /**
     * Singleton getter.
     * Provide execution parameters through the {@link DkExecutorServiceFactory}.
     *
     * @param context context
     * @return the manager instance
     */
    @NonNull
    public static EvreZaManager getInstance(@NonNull final Context context)
    {
        // Same as passing a null factory. If the instance already exists, the context is ignored.
        return getInstance(context, null);
    }

    /**
     * Singleton getter.
     * Provide execution parameters through the {@link DkExecutorServiceFactory}.
     *
     * @param context context
     * @param factory executor service parameters, can be null
     * @return the manager instance
     */
    @NonNull
    public static EvreZaManager getInstance(@NonNull final Context context,
        @Nullable final DkExecutorServiceFactory factory)
    {
        // Only the first successful call's context and factory are used. Later calls get the
        // existing instance, and their arguments, including a different factory or even a null
        // context, have no effect.
        if (sEvreZaManager == null)
        {
            synchronized (EvreZaManager.class)
            {
                // Re-checked under the class lock so that two threads passing the first check
                // together still create only one manager.
                if (sEvreZaManager == null)
                {
                    sEvreZaManager = new EvreZaManager(context, factory);
                }
            }
        }
        return sEvreZaManager;
    }

    /**
     * Asynchronously creates a digital key.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN).
     * @param userId            Pseudonym of the user.
     * @param serialNumber      Serial number of the issued digital key.
     * @param functions         The set of vehicle functions the digital key should work with.
     * @param issuerToken       The issuer token that will be used to activate the digital key.
     * @param context           The UI context, which will be used for presenting user interface.
     * @param pairingType       The type of onboarding that will be used to activate the digital key.
     */
    public void createEvreZa(@NonNull final String vehicleIdentifier, @NonNull final String userId,
        @NonNull final String serialNumber, @NonNull final Set<Integer> functions, @NonNull final String issuerToken,
        @NonNull final Activity context, final int pairingType)
    {
        mPerformer.createEvreZa(vehicleIdentifier, userId, serialNumber, functions, issuerToken, context,
            pairingType);
    }

    /**
     * Asynchronously creates a digital key.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN).
     * @param userId            The user identifier.
     * @param serialNumber      The serial number of the digital key.
     * @param functions         The vehicle functions to be associated with the digital key.
     * @param issuerToken       The issuer token that will be used to activate the digital key.
     * @param callback          callback
     */
    public void createEvreZa(@NonNull final String vehicleIdentifier, @NonNull final String userId,
        @NonNull final String serialNumber, @NonNull final Set<Integer> functions, @NonNull final String issuerToken,
        @NonNull final EvreZaCallback<BMWEvreZaData> callback)
    {
        // All arguments are checked before the performer is called. A null therefore fails at once
        // on the caller's thread with NullPointerException instead of being reported through the
        // callback.
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(userId);
        Objects.requireNonNull(serialNumber);
        Objects.requireNonNull(functions);
        Objects.requireNonNull(issuerToken);
        Objects.requireNonNull(callback);

        mPerformer.createEvreZa(vehicleIdentifier, userId, serialNumber, functions, issuerToken, callback);
    }

    /**
     * Asynchronously changes the status of multiple subscriptions to RKE functions.
     * @param vehicleIdentifier  The Vehicle Identification Number (VIN).
     * @param subscribeFunctionRangeList The list of function ranges containing RKE subscription functions
     *                                   that should be changed (subscribe or unsubscribe)
     * @param subscriptionState flag - if true the application wants to subscribe otherwise unsubscribes
     * @param callback callback
     */
    public void changeRkeStatusSubscription(@NonNull String vehicleIdentifier, @NonNull List<SubscribeFunctionRange> subscribeFunctionRangeList, @NonNull Boolean subscriptionState, @NonNull EvreZaCallback<Void> callback) {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(subscribeFunctionRangeList);
        // The state is a boxed Boolean, so null is possible here and is rejected like the other
        // arguments.
        Objects.requireNonNull(subscriptionState);
        Objects.requireNonNull(callback);

        mPerformer.changeRkeStatusSubscription(vehicleIdentifier, subscribeFunctionRangeList, subscriptionState, callback);

    }

    /**
     * Asynchronously gets a digital key.
     *
     * @param vin      The VIN to be used
     * @param callback The callback to invoke when getting the digital key has finished
     */
    public void getEvreZa(@NonNull final String vin,
        @NonNull final EvreZaCallback<BMWEvreZaData> callback)
    {
        // Logged before the null checks, so this line appears even for calls that then fail on a
        // null argument.
        DkLog.logInfo(TAG, "getEvreZa()");
        Objects.requireNonNull(vin);
        Objects.requireNonNull(callback);
        mPerformer.getEvreZa(vin, callback);
    }

    /**
     * Asynchronous query for the Wireless Connectivity Chip technology supported by the used digital
     * key.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN).
     * @param callback          The callback to invoke when getting the WCC technology.
     */
    public void getEvreZaSupportedWcc(@NonNull final String vehicleIdentifier,
        @NonNull final EvreZaCallback<Integer> callback)
    {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(callback);
        mPerformer.getEvreZaSupportedWcc(vehicleIdentifier, callback);
    }

    /**
     * Asynchronously calculates a signature for the given data.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN).
     * @param uds               The data to be signed.
     * @param callback          The callback to call when the signature calculation has finished.
     */
    public void getSignature(@NonNull final String vehicleIdentifier, @NonNull final byte[] uds,
        @NonNull final EvreZaCallback<EvreZaSignatureResult> callback)
    {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(uds);
        Objects.requireNonNull(callback);
        mPerformer.getSignature(vehicleIdentifier, uds, callback);
    }

    /**
     * Asynchronous query for the list of Wireless Connectivity Chip technologies supported by the
     * used device.
     *
     * @param callback The callback to call when the list has been received.
     */
    public void getWirelessCapabilities(@NonNull final EvreZaCallback<List<Integer>> callback)
    {
        Objects.requireNonNull(callback);
        mPerformer.getWirelessCapabilities(callback);
    }

    /**
     * Asynchronously checks if a digital key can be created.
     *
     * @param callback The results are returned using the {@link EvreZaCallback} interface.
     */
    public void isCreateEvreZaPossible(@NonNull final EvreZaCallback<Integer> callback)
    {
        Objects.requireNonNull(callback);
        mPerformer.isCreateEvreZaPossible(callback);
    }

    /**
     * Asynchronously checks whether digital keys are supported by the device.
     *
     * @param callback     The callback to call with the result.
     */
    public void isSupportedByDevice(@NonNull final EvreZaCallback<Boolean> callback)
    {
        Objects.requireNonNull(callback);
        mPerformer.isSupportedByDevice(callback);
    }

    /**
     * Asynchronously query for the list of digital key identifiers.
     *
     * @param callback The callback to call when the keys have been returned.
     */
    public void listEvreZaIds(@NonNull final EvreZaCallback<List<String>> callback)
    {
        // Logged before the callback check, so it also appears for a call that fails with
        // NullPointerException.
        DkLog.logInfo(TAG, "listEvreZaIds()");
        Objects.requireNonNull(callback);
        mPerformer.listEvreZaIds(callback);
    }

    /**
     * Register a listener for receiving notifications about the Connection status with the car.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN) for selecting the correct
     *                          digital key to be used.
     * @param callback          The callback to use.
     */
    public void registerConnectionStatusCallback(@NonNull final String vehicleIdentifier,
        @NonNull final VehicleConnectionStatusListener callback)
    {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(callback);
        // Listeners are registered per VIN. The matching unregister call takes only the VIN.
        mPerformer.registerConnectionStatusCallback(vehicleIdentifier, callback);
    }

    /**
     * Register a listener for receiving notifications about changes on the remote key status.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN) for selecting the correct
     *                          digital key to be used.
     * @param callback          The callback to use.
     */
    public void registerRkeCallback(@NonNull final String vehicleIdentifier,
        @NonNull final VehicleRkeStatusListener callback)
    {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(callback);
        mPerformer.registerRkeCallback(vehicleIdentifier, callback);
    }

    /**
     * Asynchronous request to start a remote key action on a vehicle.
     *
     * @param vin        The VIN to be used.
     * @param functionId The ID of the function to be called.
     * @param actionId   The ID of the action to be called.
     * @param callback   The results are returned using the {@link EvreZaCallback} interface.
     */
    public void requestRkeAction(@NonNull final String vin, final int functionId, final int actionId,
        @NonNull final EvreZaCallback<FunctionStatus> callback)
    {
        Objects.requireNonNull(vin);
        Objects.requireNonNull(callback);
        // functionId and actionId are forwarded as given; this method does not check their range.
        mPerformer.requestRkeAction(vin, functionId, actionId, callback);
    }

    /**
     * Asynchronous request to start a remote key status request on a vehicle.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN).
     * @param functionIds       The IDs of the functions to be called.
     * @param callback          The callback to call when requestRkeStatus returns.
     */
    public void requestRkeStatus(@NonNull final String vehicleIdentifier, @Nullable final int[] functionIds,
        @NonNull final EvreZaCallback<Void> callback)
    {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(callback);
        // functionIds is the only array argument not checked for null; a null array reaches the
        // performer as is.
        mPerformer.requestRkeStatus(vehicleIdentifier, functionIds, callback);
    }

    /**
     * Asynchronous request to start a vehicle message request on a vehicle.
     *
     * @param vin        The VIN to be used.
     * @param functionId The ID of the function to be called.
     * @param callback   The results are returned using the {@link EvreZaCallback} interface.
     */
    public void requestVehicleStatus(@NonNull final String vin, final int functionId,
        @NonNull final EvreZaCallback<VehicleStatus> callback)
    {
        Objects.requireNonNull(vin);
        Objects.requireNonNull(callback);
        mPerformer.requestVehicleStatus(vin, functionId, callback);
    }

    /**
     * Asynchronous sending of OEM messages towards the In-Vehicle system.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN) for selecting the correct
     *                          digital key to be used.
     * @param oemMessage        The message that will be sent to the car.
     * @param callback          The callback to use when sendVehicleOemMessage returns.
     */
    public void sendVehicleOemMessage(@NonNull final String vehicleIdentifier, @NonNull final byte[] oemMessage,
        @NonNull final EvreZaCallback<Void> callback)
    {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(oemMessage);
        Objects.requireNonNull(callback);
        mPerformer.sendVehicleOemMessage(vehicleIdentifier, oemMessage, callback);
    }

    /**
     * Show the digital key in the native digital key app on the device.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN).
     * @param callback          The callback to call when the external app has been invoked.
     */
    public void showEvreZaInNativeApp(@NonNull final String vehicleIdentifier,
        @NonNull final EvreZaCallback<Boolean> callback)
    {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(callback);
        mPerformer.showEvreZaInNativeApp(vehicleIdentifier, callback);
    }

    /**
     * Asynchronous request to stop a remote key action on a vehicle.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN) for selecting the correct
     *                          digital key to be used.
     * @param functionId        The ID of the function to be called.
     * @param actionId          The ID of the action to stop the call for.
     * @param callback          The callback to use when stopRkeAction returns.
     */
    public void stopRkeAction(@NonNull final String vehicleIdentifier, final int functionId, final int actionId,
        @NonNull final EvreZaCallback<Void> callback)
    {
        Objects.requireNonNull(vehicleIdentifier);
        Objects.requireNonNull(callback);
        mPerformer.stopRkeAction(vehicleIdentifier, functionId, actionId, callback);
    }

    /**
     * Unregister a callback previously registered for connection status notifications.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN) for selecting the correct
     *                          digital key to be used.
     */
    public void unregisterConnectionStatusCallback(@NonNull final String vehicleIdentifier)
    {
        Objects.requireNonNull(vehicleIdentifier);
        // Only the VIN is needed to unregister, because registration is keyed by VIN.
        mPerformer.unregisterConnectionStatusCallback(vehicleIdentifier);
    }

    /**
     * Unregister a callback previously registered for RKE notifications.
     *
     * @param vehicleIdentifier The Vehicle Identification Number (VIN) for selecting the correct
     *                          digital key to be used.
     */
    public void unregisterRkeCallback(@NonNull final String vehicleIdentifier)
    {
        Objects.requireNonNull(vehicleIdentifier);
        mPerformer.unregisterRkeCallback(vehicleIdentifier);
    }

    /**
     * Under Java serialization, this returns the existing singleton instead of the deserialized
     * copy. It returns null if no instance has been created yet in this process.
     */
    private Object readResolve() {
        return sEvreZaManager;
    }
}
