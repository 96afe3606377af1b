/*
 * Exposes a callback-based digital key API over a service reached through DkServiceConnection.
 * Each public request checks its arguments, then hands an operation-specific callback built from
 * them to withDkSdkInitialized, which runs DkEnvUtils.checkEnvironment with the shared executor,
 * service connection and application context. The static execute...Task builders pack an op code,
 * identifiers and a binder reply callback into a Bundle and submit it to the executor as a
 * ProcessRunnable, and answers come back through that binder. Connection and RKE listeners live in
 * two maps, each guarded by its own read-write lock, and together decide when the per-vehicle
 * status listener is registered or dropped.
 */
package evreza.performer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.DkExecutorServiceFactory;
import org.solrafen.android.evreza.framework.sdk.VehicleConnectionStatusListener;
import org.solrafen.android.evreza.framework.sdk.VehicleRkeStatusListener;

import errors.DigitalKeyGenericException;

/**
 * All requests made on one instance share its executor, service connection and listener maps; the
 * static helpers take the performer as an argument to reach that state.
 */
public final class EvreZaPerformer implements EvreZaService {
    /**
     * Runs every ProcessRunnable the task builders submit, so with a multi-thread pool tasks may
     * execute concurrently and finish in any order.
     */
    public final ExecutorService executor;
    public final Context context;
    public final DkServiceConnection sdkHandler;
    /**
     * Vehicle ids whose status listener counts as already registered; the register and unregister
     * methods only read it to decide whether to contact the service.
     */
    public final ArrayList registeredVehicleIds = new ArrayList<>();
    /**
     * Maps a vehicle OEM identifier to its single connection listener; it is read and written only
     * while connectionLock is held, and the constructor replaces the initial null.
     */
    public HashMap<String, VehicleConnectionStatusListener> connectionStatusListeners = null;
    /**
     * Maps a vehicle OEM identifier to its single RKE listener; it is accessed only under rkeLock.
     */
    public HashMap<String, VehicleRkeStatusListener> rkeStatusListeners = null;
    /**
     * The unregister paths take one map's write lock, release it, and only then take the other
     * map's read lock, so no method holds both locks at once.
     */
    public final ReentrantReadWriteLock rkeLock = new ReentrantReadWriteLock();
    public final ReentrantReadWriteLock connectionLock = new ReentrantReadWriteLock();
    /**
     * Longest time, in milliseconds, that executeRegisterVehicleStatusListenerTask blocks its
     * caller waiting for the service reply.
     */
    private static final long REGISTER_VEHICLE_STATUS_LISTENER_TIMEOUT = 5000L;
    /**
     * Same bound for executeUnregisterVehicleStatusListenerTask, which waits at most 2000 ms.
     */
    private static final long UNREGISTER_VEHICLE_STATUS_LISTENER_TIMEOUT = 2000L;

    @Override
    public final void createEvreZa(String pairingPassword, String friendlyName, String vehicleOemIdentifier, Set wirelessCapabilities, String graphics, Activity activity, int requestCode) {
        Objects.requireNonNull(pairingPassword);
        Objects.requireNonNull(friendlyName);
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(wirelessCapabilities);
        Objects.requireNonNull(graphics);
        Objects.requireNonNull(activity);
    }

    /**
     * All six arguments must be non-null; the work then goes through the environment check wrapped
     * in CreateEvreZaCallback2, and the outcome reaches evreZaCallback instead of being returned.
     */
    @Override
    public final void createEvreZa(String pairingPassword, String friendlyName, String vehicleOemIdentifier, Set wirelessCapabilities, String graphics, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(pairingPassword);
        Objects.requireNonNull(friendlyName);
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(wirelessCapabilities);
        Objects.requireNonNull(graphics);
        Objects.requireNonNull(evreZaCallback);
        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new CreateEvreZaCallback2(this, pairingPassword, friendlyName, vehicleOemIdentifier, wirelessCapabilities, graphics, evreZaCallback));
    }

    /**
     * Keeps only the application context, so an Activity passed in is not retained past its
     * lifetime. With a null factory, a cached thread pool, which creates and reuses threads on
     * demand, runs the tasks.
     */
    public EvreZaPerformer(Context context, DkExecutorServiceFactory factory) {
        Objects.requireNonNull(context);
        this.context = context.getApplicationContext();
        this.sdkHandler = new DkServiceConnection(0);
        this.executor = factory == null ? Executors.newCachedThreadPool() : factory.supply();
        this.connectionStatusListeners = new HashMap<>();
        this.rkeStatusListeners = new HashMap<>();
    }

    /**
     * Equivalent to the constructor; each call yields a new performer with its own listener maps
     * and service connection.
     */
    public static EvreZaPerformer create(Context context, DkExecutorServiceFactory factory) {
        return new EvreZaPerformer(context, factory);
    }

    /**
     * Sends a subscription change with op code 1025; the reply reaches evreZaCallback through
     * ExecuteChangeRkeStatusStub, which travels in the Bundle as a binder.
     */
    public static void executeChangeRkeStatusSubscriptionTask(EvreZaPerformer evreZaPerformer, String keyId, String vehicleId, List list, Boolean bool, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeChangeRkeStatusSubscriptionTask(" + vehicleId + ")");
        ExecuteChangeRkeStatusStub rkeSubscriptionResultCallback = new ExecuteChangeRkeStatusStub(evreZaPerformer, evreZaCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1025);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", vehicleId);
        // The list is copied into a new ArrayList because Bundle.putParcelableArrayList takes an
        // ArrayList; its elements must be Parcelable for the Bundle to be parceled.
        bundle.putParcelableArrayList("digital_key_subscribe_vehicle_function_status_sequence", new ArrayList<>(list));
        // bool is unboxed here, so a null Boolean would throw; the public
        // changeRkeStatusSubscription rejects a null immediate flag up front.
        bundle.putBoolean("digital_key_subscribe_vehicle_function_status_immediate_update", bool);
        bundle.putBinder("digital_key_callback", rkeSubscriptionResultCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Requests the supported WCC for a key with op code 1024; SupportedWccResultCallback relays
     * the reply to evreZaCallback.
     */
    public static void executeGetEvreZaSupportedWccTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeGetEvreZaSupportedWccTask()");
        SupportedWccResultCallback supportedWccCallback = new SupportedWccResultCallback(evreZaPerformer, evreZaCallback);
        Bundle bundle = new Bundle();
        // called_by_oem_app is set only by this builder and the create, get and list builders; the
        // other requests leave it out of the Bundle.
        bundle.putBoolean("called_by_oem_app", true);
        bundle.putInt("op_code", 1024);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putBinder("digital_key_callback", supportedWccCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Requests an RKE event with op code 1015 for one function id and action byte; unlike most
     * builders, the reply callback also receives keyId along with the caller's callback.
     */
    public static void executeRequestRemoteKeyEventTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier, byte[] functionId, byte actionId, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeRequestRemoteKeyEventTask(" + oemIdentifier + ")");
        RemoteKeyEventResultCallback remoteKeyEventCallback = new RemoteKeyEventResultCallback(keyId, evreZaCallback, evreZaPerformer);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1015);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putByteArray("digital_key_rke_event_function_id", functionId);
        bundle.putByte("digital_key_rke_event_action_id", actionId);
        bundle.putBinder("digital_key_callback", remoteKeyEventCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Requests RKE status with op code 1026; RequestRkeStatusCallback carries the reply back, and
     * a null array is treated the same as an empty one.
     */
    public static void executeRequestRkeStatusTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier, int[] functionIds, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeRequestRkeStatusTask(" + oemIdentifier + ")");
        RequestRkeStatusCallback rkeStatusCallback = new RequestRkeStatusCallback(evreZaPerformer, evreZaCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1026);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        // Without explicit function ids the status of all functions is requested
        if (functionIds != null && functionIds.length != 0) {
            bundle.putIntArray("digital_key_get_rke_status_update_function_id", functionIds);
        }
        bundle.putBinder("digital_key_callback", rkeStatusCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Stops an enduring RKE event with op code 1017, using the same function-id and action-byte
     * keys as executeRequestRemoteKeyEventTask, so the two Bundles differ only in op code and
     * reply callback.
     */
    public static void executeRequestStopEnduringRemoteKeyEventTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier, byte[] functionId, byte actionId, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeRequestStopEnduringRemoteKeyEventTask(" + oemIdentifier + ")");
        StopEnduringTaskCallback stopEnduringTaskCallback = new StopEnduringTaskCallback(evreZaPerformer, evreZaCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1017);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putByteArray("digital_key_rke_event_function_id", functionId);
        bundle.putByte("digital_key_rke_event_action_id", actionId);
        bundle.putBinder("digital_key_callback", stopEnduringTaskCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Requests vehicle status with op code 1014 for one function id; it reuses the RKE function-id
     * key but sends no action byte.
     */
    public static void executeRequestVehicleStatusTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier, byte[] functionId, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeRequestVehicleStatusTask(" + oemIdentifier + ")");
        VehicleStatusResultCallback vehicleStatusResultCallback = new VehicleStatusResultCallback(evreZaPerformer, evreZaCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1014);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putByteArray("digital_key_rke_event_function_id", functionId);
        bundle.putBinder("digital_key_callback", vehicleStatusResultCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Sends an OEM message with op code 1027; the bytes go into the Bundle as given, and
     * SendOemMessageCallback relays the reply.
     */
    public static void executeSendVehicleOemMessageTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier, byte[] message, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeSendVehicleOemMessageTask(" + oemIdentifier + ")");
        SendOemMessageCallback sendOemMessageCallback = new SendOemMessageCallback(evreZaPerformer, evreZaCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1027);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putByteArray("digital_key_vehicle_oem_message", message);
        bundle.putBinder("digital_key_callback", sendOemMessageCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Unlike the other builders, this one blocks the calling thread. The CompletableFuture is held
     * only by this method and VehicleStatusReceiver, so the answer arrives when that receiver
     * completes it.
     */
    public static boolean executeRegisterVehicleStatusListenerTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier) {
        DkLog.logInfo("EvreZaPerformer", "executeRegisterVehicleStatusListenerTask()");
        CompletableFuture future = new CompletableFuture<>();
        VehicleStatusReceiver vehicleStatusReceiver = new VehicleStatusReceiver(evreZaPerformer, future, keyId);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1018);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putBinder("digital_key_callback", vehicleStatusReceiver);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
        try {
            // Waits at most 5000 ms. A timeout, an interruption or an exceptional completion each
            // surface as DigitalKeyGenericException carrying the original message, and the
            // submitted task is not cancelled.
            return (boolean) (Boolean) future.get(REGISTER_VEHICLE_STATUS_LISTENER_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            throw new DigitalKeyGenericException(e.getMessage());
        }
    }

    /**
     * Blocking counterpart for op code 1019 with a 2000 ms bound; UnregisterStatusFutureCallback
     * is the only other holder of the future, and failures map to DigitalKeyGenericException in
     * the same way.
     */
    public static boolean executeUnregisterVehicleStatusListenerTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier) {
        DkLog.logInfo("EvreZaPerformer", "executeUnregisterVehicleStatusListenerTask()");
        CompletableFuture future = new CompletableFuture<>();
        UnregisterStatusFutureCallback unregisterEvreZaCallback = new UnregisterStatusFutureCallback(evreZaPerformer, future, keyId);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1019);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putBinder("digital_key_callback", unregisterEvreZaCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
        try {
            return (boolean) (Boolean) future.get(UNREGISTER_VEHICLE_STATUS_LISTENER_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            throw new DigitalKeyGenericException(e.getMessage());
        }
    }

    /**
     * Creates a key with op code 1002 using a two-layer reply path: CreateEvreZaStub is the binder
     * handed to the service, and it is built around CreateEvreZaCallback, which wraps the caller's
     * evreZaCallback.
     */
    public static void executeCreateEvreZaTask(EvreZaPerformer evreZaPerformer, String password, String name, String id, Set permissions, String graphics, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeCreateEvreZaTask()");
        // contains(2) looks for the boxed Integer 2, so a Set holding that value as another type
        // such as Long would not match. For example, {1, 2, 3} gives 2 and {1, 3} gives 1.
        int ownerPairingType = permissions.contains(2) ? 2 : 1;
        CreateEvreZaCallback createEvreZaCallback = new CreateEvreZaCallback(evreZaPerformer, evreZaCallback);
        DkLog.logInfo("EvreZaPerformer", "createEvreZa()");
        CreateEvreZaStub createEvreZaStub = new CreateEvreZaStub(evreZaPerformer, createEvreZaCallback);
        Bundle bundle = new Bundle();
        bundle.putBoolean("called_by_oem_app", true);
        bundle.putInt("op_code", 1002);
        bundle.putString("digital_key_paring_password", password);
        bundle.putString("digital_key_friendly_name", name);
        bundle.putString("digital_key_vehicle_oem_identifier", id);
        // The pairing type chosen above is sent only when DkEnvUtils.isUwbAppVersionSupported
        // passes; otherwise 1 is sent, so {2} on a device failing that check still yields 1.
        bundle.putInt("digital_key_owner_pairing_type", DkEnvUtils.isUwbAppVersionSupported(evreZaPerformer.context) ? ownerPairingType : 1);
        bundle.putString("digital_key_graphics", graphics);
        bundle.putBinder("digital_key_callback", createEvreZaStub);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Asks the service to sign OEM data with op code 1029; the public getSignature only lets
     * 32-byte data through to the environment check.
     */
    public static void executeSignVehicleOemDataTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier, byte[] data, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeSignVehicleOemDataTask(" + oemIdentifier + ")");
        SignVehicleOemDataStub signVehicleOemDataStub = new SignVehicleOemDataStub(evreZaPerformer, evreZaCallback);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1029);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putByteArray("digital_key_vehicle_oem_signed_data", data);
        bundle.putBinder("digital_key_callback", signVehicleOemDataStub);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Fetches one key's data with op code 1003 using a two-layer reply path: GetEvreZaDataCallback
     * is the binder, and it is built around KeyDataCallback, which wraps the caller's
     * evreZaCallback.
     */
    public static void executeGetEvreZaTask(EvreZaPerformer evreZaPerformer, String keyId, String oemIdentifier, EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "executeGetEvreZaTask()");
        KeyDataCallback keyDataCallback = new KeyDataCallback(evreZaPerformer, evreZaCallback);
        GetEvreZaDataCallback getEvreZaDataCallback = new GetEvreZaDataCallback(evreZaPerformer, keyDataCallback);
        Bundle bundle = new Bundle();
        bundle.putBoolean("called_by_oem_app", true);
        bundle.putInt("op_code", 1003);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemIdentifier);
        bundle.putBinder("digital_key_callback", getEvreZaDataCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Lists keys with op code 1004; the parameter order puts the callback first, the reverse of
     * the other builders.
     */
    public static void executeListEvreZaTask(EvreZaCallback evreZaCallback, EvreZaPerformer evreZaPerformer) {
        DkLog.logInfo("EvreZaPerformer", "executeListEvreZaTask()");
        ListEvreZaCallback listEvreZaCallback = new ListEvreZaCallback(evreZaPerformer, evreZaCallback);
        Bundle bundle = new Bundle();
        bundle.putBoolean("called_by_oem_app", true);
        bundle.putInt("op_code", 1004);
        bundle.putString("digital_key_vehicle_oem_identifier", "BMW1");
        bundle.putBinder("digital_key_callback", listEvreZaCallback);
        evreZaPerformer.executor.submit(new ProcessRunnable(evreZaPerformer, bundle));
    }

    /**
     * Writes every field of a service reply to the debug log in one line; it neither inspects nor
     * changes the Bundles.
     */
    public static void logResult(EvreZaPerformer evreZaPerformer, int reqId, int token, int errorCode, Bundle result, Bundle userData) {
        DkLog.logDebug("EvreZaPerformer", "reqId : " + reqId + ", token : " + token + ", errorCode : " + errorCode + ", result : " + result + ", userData : " + userData);
    }

    /**
     * Points the Bundle at this library's class loader so Parcelable values inside it can be
     * unmarshalled into these classes; a null Bundle is ignored.
     */
    public static void setBundleClassLoader(EvreZaPerformer evreZaPerformer, Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(EvreZaPerformer.class.getClassLoader());
        }
    }

    /**
     * Every public request that needs the service passes through here, and the environment check
     * receives the executor, connection, context and final callback together inside
     * EnvironmentCheckCallback.
     */
    public static void withDkSdkInitialized(ExecutorService executor, DkServiceConnection connection, Context context, EvreZaCallback callback) {
        DkEnvUtils.checkEnvironment(context, new EnvironmentCheckCallback(executor, connection, context, callback));
    }

    @Override
    public void changeRkeStatusSubscription(String vehicleOemIdentifier, List vehicleFunctionStatusIds, Boolean immediate, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(vehicleFunctionStatusIds);
        Objects.requireNonNull(immediate);
        Objects.requireNonNull(evreZaCallback);

        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new ChangeRkeStatusCallback(this, vehicleOemIdentifier, vehicleFunctionStatusIds, immediate, evreZaCallback));
    }

    /**
     * Null-checks its arguments and defers to the environment check with GetEvreZaCallback; the
     * key data arrives later through evreZaCallback.
     */
    @Override
    public void getEvreZa(String vehicleOemIdentifier, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(evreZaCallback);

        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new GetEvreZaCallback(this, vehicleOemIdentifier, evreZaCallback));
    }

    @Override
    public void getEvreZaSupportedWcc(String vehicleOemIdentifier, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(evreZaCallback);

        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new SupportedWccCallback(this, vehicleOemIdentifier, evreZaCallback));
    }

    @Override
    public void getSignature(String vehicleOemIdentifier, byte[] data, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(data);
        Objects.requireNonNull(evreZaCallback);

        // Only data of exactly 32 bytes is accepted. Data of 31 or 64 bytes reports
        // DkEnvUtils.toException(-10) through onError at once, with no environment check or
        // service call.
        if (data.length != 32) {
            DkLog.logInfo("EvreZaPerformer", "signVehicleOemData() wrong data len : " + data.length);
            evreZaCallback.onError(DkEnvUtils.toException(-10));
        } else {
            withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new SignVehicleOemDataCallback(this, vehicleOemIdentifier, data, evreZaCallback));
        }
    }

    /**
     * Reports radio features as integers in a fixed order: 1 for the eSE NFC feature, 3 for BLE
     * and 2 for UWB, so a device with all three yields [1, 3, 2]. The answer is given
     * synchronously on the calling thread.
     */
    @Override
    public void getWirelessCapabilities(EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(evreZaCallback);

        List radioType = new ArrayList(3);

        // A device that fails RootDetector.isSemDevice gets an empty list rather than an error.
        if (RootDetector.isSemDevice()) {
            if (this.context.getPackageManager().hasSystemFeature("android.hardware.nfc.ese")) {
                radioType.add(1);
            }
            if (this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                radioType.add(3);
            }
            if (this.context.getPackageManager().hasSystemFeature("samsung.hardware.uwb")) {
                radioType.add(2);
            }
        }

        evreZaCallback.onResult(radioType);
    }

    /**
     * Runs ordered checks, reports the first failing check's code through onResult, then stops; 0
     * is reported only when every check passes. Order matters: a device below API 33 reports 1
     * even if it would fail every later check. Code 6 is shared by the device, dk app, radio
     * feature and NFC adapter checks.
     */
    @Override
    public void isCreateEvreZaPossible(EvreZaCallback evreZaCallback) {
        DkLog.logInfo("EvreZaPerformer", "isCreateEvreZaPossible");
        Objects.requireNonNull(evreZaCallback);
        boolean isAndroidSdkIntNotSatisfy = Build.VERSION.SDK_INT < 33;
        if (isAndroidSdkIntNotSatisfy) {
            evreZaCallback.onResult(1);
            DkLog.logInfo("EvreZaPerformer", "isAndroidSdkIntNotSatisfy");
            return;
        }

        boolean isSamsungDeviceResult;
        if (RootDetector.isSemDevice()) {
            isSamsungDeviceResult = true;
        } else {
            isSamsungDeviceResult = false;
        }

        if (!isSamsungDeviceResult) {
            evreZaCallback.onResult(6);
            DkLog.logInfo("EvreZaPerformer", "isSamsungDevice false");
            return;
        }

        // Presence is probed with getPackageInfo, where NameNotFoundException means not installed.
        // The dk app is checked before the wallet app, so a device missing both reports 6, not 9.
        PackageManager dkPackageManager = this.context.getPackageManager();
        boolean isDkAppInstalled;
        try {
            dkPackageManager.getPackageInfo("com.samsung.android.dkey", 0);
            isDkAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isDkAppInstalled = false;
        }
        if (!isDkAppInstalled) {
            evreZaCallback.onResult(6);
            DkLog.logInfo("EvreZaPerformer", "isDkAppInstalled false");
            return;
        }

        PackageManager walletPackageManager = this.context.getPackageManager();
        boolean isWalletAppInstalled;
        try {
            walletPackageManager.getPackageInfo("com.samsung.android.spay", 0);
            isWalletAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isWalletAppInstalled = false;
        }
        if (!isWalletAppInstalled) {
            evreZaCallback.onResult(9);
            DkLog.logInfo("EvreZaPerformer", "isWalletAppInstalled false");
            return;
        }

        // Versions are read again rather than reused from the presence checks, and a package that
        // vanished in between counts as unsupported. Minimums are compared on the long version
        // code; for example, 140100099 fails and 140100100 passes.
        PackageManager dkVersionPackageManager = this.context.getPackageManager();
        boolean isDkAppVersionSupported;
        try {
            isDkAppVersionSupported = dkVersionPackageManager.getPackageInfo("com.samsung.android.dkey", 0).getLongVersionCode() >= 140100100;
        } catch (PackageManager.NameNotFoundException e) {
            isDkAppVersionSupported = false;
        }
        if (!isDkAppVersionSupported) {
            evreZaCallback.onResult(7);
            DkLog.logInfo("EvreZaPerformer", "isDkAppVersionSupported false");
            return;
        }

        PackageManager walletVersionPackageManager = this.context.getPackageManager();
        boolean isWalletAppVersionSupported;
        try {
            isWalletAppVersionSupported = walletVersionPackageManager.getPackageInfo("com.samsung.android.spay", 0).getLongVersionCode() >= 508100323;
        } catch (PackageManager.NameNotFoundException e) {
            isWalletAppVersionSupported = false;
        }
        if (!isWalletAppVersionSupported) {
            evreZaCallback.onResult(8);
            DkLog.logInfo("EvreZaPerformer", "isWalletAppVersionSupported false");
            return;
        }

        // At least one of eSE NFC, BLE or UWB is enough here, a looser rule than
        // isSupportedByDevice, which needs eSE NFC or both BLE and UWB.
        boolean isSupportNFC = this.context.getPackageManager().hasSystemFeature("android.hardware.nfc.ese");
        boolean isSupportBLE = this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        boolean isSupportUWB = this.context.getPackageManager().hasSystemFeature("samsung.hardware.uwb");

        if (!isSupportNFC && !isSupportBLE && !isSupportUWB) {
            evreZaCallback.onResult(6);
            DkLog.logInfo("EvreZaPerformer", "isSupportNFC/isSupportBLE/isSupportUWB false");
            return;
        }

        // A set warranty bit marks a device whose bootloader or firmware was tampered with
        String warrantyBit;
        try {
            // SystemProperties is not public API, so it is reached by reflection. The receiver
            // passed to invoke is ignored for this static method, and any failure leaves an empty
            // string, which counts as the bit not being set.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            warrantyBit = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.boot.warranty_bit");
        } catch (Exception e) {
            Log.e("PlatformUtils", "system properties:" + e.getMessage());
            warrantyBit = "";
        }
        // Either a set warranty bit or RootDetector.hasSuBinary makes the device fail with code 2.
        boolean isDangerousDevice = ("1".equals(warrantyBit) || RootDetector.hasSuBinary());
        if (isDangerousDevice) {
            evreZaCallback.onResult(2);
            DkLog.logInfo("EvreZaPerformer", "isDangerousDevice");
            return;
        }

        boolean isNetworkCapabilityValidated = DkEnvUtils.hasNetworkConnection(this.context);
        if (!isNetworkCapabilityValidated) {
            evreZaCallback.onResult(3);
            DkLog.logInfo("EvreZaPerformer", "isNetworkCapabilityValidated false");
            return;
        }

        // getDefaultAdapter returns null on a device without NFC, even when another radio feature
        // check passed, and that case reports 6.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this.context);
        if (nfcAdapter == null) {
            evreZaCallback.onResult(6);
            DkLog.logInfo("EvreZaPerformer", "nfcAdapter invalid");
            return;
        }

        // NFC switched off reports 4 and Secure NFC switched on reports 5, so both must be in the
        // right state to reach 0.
        boolean isNfcAdapterEnabled = nfcAdapter.isEnabled();
        if (!isNfcAdapterEnabled) {
            evreZaCallback.onResult(4);
            DkLog.logInfo("EvreZaPerformer", "nfcAdapter.isEnabled false");
            return;
        }

        // isSecureNfcEnabled exists only from API 29, which the API 33 check at the top already
        // guarantees.
        boolean isSecureNfcEnabled = nfcAdapter.isSecureNfcEnabled();
        if (isSecureNfcEnabled) {
            evreZaCallback.onResult(5);
            DkLog.logInfo("EvreZaPerformer", "isSecureNfcEnabled");
            return;
        }

        evreZaCallback.onResult(0);
    }

    /**
     * Returns false below API 33. Otherwise it returns true only on a device passing
     * RootDetector.isSemDevice that has eSE NFC, or both BLE and UWB; for example, API 34 with BLE
     * alone gives false, and with BLE and UWB gives true.
     */
    @Override
    public void isSupportedByDevice(EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(evreZaCallback);
        // The first value is inverted below: true here means the API level is too old, and it
        // becomes false without any further checks.
        boolean isEvreZaSupported = android.os.Build.VERSION.SDK_INT < 33 ? true : false;
        isEvreZaSupported = isEvreZaSupported ? false : RootDetector.isSemDevice()
                && (this.context.getPackageManager().hasSystemFeature("android.hardware.nfc.ese") || (this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le") && this.context.getPackageManager().hasSystemFeature("samsung.hardware.uwb")));
        evreZaCallback.onResult(Boolean.valueOf(isEvreZaSupported));
    }

    /**
     * The ids come back through ListKeyIdsCallback after the environment check.
     */
    @Override
    public void listEvreZaIds(EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(evreZaCallback);
        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new ListKeyIdsCallback(this, evreZaCallback));
    }

    /**
     * Registering again for the same vehicle replaces the previous listener, so each vehicle has
     * at most one connection listener. The service call is made only when the vehicle is not in
     * registeredVehicleIds, which this method reads but does not add to.
     */
    @Override
    public void registerConnectionStatusCallback(String vehicleOemIdentifier, VehicleConnectionStatusListener vehicleConnectionStatusListener) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(vehicleConnectionStatusListener);
        DkLog.logInfo("EvreZaPerformer", "registerConnectionStatusListener for key: " + vehicleOemIdentifier);
        this.connectionLock.writeLock().lock();
        try {
            if (this.connectionStatusListeners.containsKey(vehicleOemIdentifier)) {
                this.connectionStatusListeners.remove(vehicleOemIdentifier);
            }
            this.connectionStatusListeners.put(vehicleOemIdentifier, vehicleConnectionStatusListener);
        } finally {
            this.connectionLock.writeLock().unlock();
        }
        DkLog.logInfo("EvreZaPerformer", "registerVehicleStatusListener()");
        if (this.registeredVehicleIds.contains(vehicleOemIdentifier)) {
            DkLog.logInfo("EvreZaPerformer", "VehicleStatusListener of " + vehicleOemIdentifier + " already existed");
        } else {
            withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new RegisterVehicleStatusCallback(this, vehicleOemIdentifier));
        }
    }

    /**
     * Mirrors registerConnectionStatusCallback for RKE listeners under rkeLock, and shares the
     * same registeredVehicleIds check, so a vehicle already listed skips the service call.
     */
    @Override
    public void registerRkeCallback(String vehicleOemIdentifier, VehicleRkeStatusListener vehicleRkeStatusListener) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(vehicleRkeStatusListener);
        DkLog.logInfo("EvreZaPerformer", "registerRkeStatusListener for key: " + vehicleOemIdentifier);
        this.rkeLock.writeLock().lock();
        try {
            if (this.rkeStatusListeners.containsKey(vehicleOemIdentifier)) {
                this.rkeStatusListeners.remove(vehicleOemIdentifier);
            }
            this.rkeStatusListeners.put(vehicleOemIdentifier, vehicleRkeStatusListener);
        } finally {
            this.rkeLock.writeLock().unlock();
        }
        DkLog.logInfo("EvreZaPerformer", "registerVehicleStatusListener()");
        if (this.registeredVehicleIds.contains(vehicleOemIdentifier)) {
            DkLog.logInfo("EvreZaPerformer", "VehicleStatusListener of " + vehicleOemIdentifier + " already existed");
        } else {
            withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new RegisterVehicleStatusCallback(this, vehicleOemIdentifier));
        }
    }

    @Override
    public void requestRkeAction(String vehicleOemIdentifier, int rkeActionId, int duration, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(evreZaCallback);
        // The result of TypeUtils.shortToByteArray must be non-null. Duration is narrowed with a
        // byte cast that keeps only its low 8 bits, so 300 becomes 44 and 200 becomes -56.
        byte[] rkeActionIdInByteArray = TypeUtils.shortToByteArray(rkeActionId);
        Objects.requireNonNull(rkeActionIdInByteArray);
        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new RemoteKeyEventCallback(this, vehicleOemIdentifier, rkeActionIdInByteArray, (byte) duration, evreZaCallback));
    }

    /**
     * rkeFunctionStatusIds may be null, unlike the identifier and callback;
     * executeRequestRkeStatusTask leaves null or empty arrays out of its Bundle.
     */
    @Override
    public void requestRkeStatus(String vehicleOemIdentifier, int[] rkeFunctionStatusIds, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(evreZaCallback);
        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new RkeStatusCallback(this, vehicleOemIdentifier, rkeFunctionStatusIds, evreZaCallback));
    }

    /**
     * Takes a single function id as an int and converts it like requestRkeAction, but sends no
     * duration.
     */
    @Override
    public void requestVehicleStatus(String vehicleOemIdentifier, int rkeFunctionStatusIds, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(evreZaCallback);
        byte[] idForFunctionInByteArr = TypeUtils.shortToByteArray(rkeFunctionStatusIds);
        Objects.requireNonNull(idForFunctionInByteArr);
        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new RequestVehicleStatusCallback(this, vehicleOemIdentifier, idForFunctionInByteArr, evreZaCallback));
    }

    /**
     * The message bytes are passed on without a length check, unlike the fixed 32 bytes that
     * getSignature requires.
     */
    @Override
    public void sendVehicleOemMessage(String vehicleOemIdentifier, byte[] vehicleOemMessage, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(vehicleOemMessage);
        Objects.requireNonNull(evreZaCallback);
        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new OemMessageCallback(this, vehicleOemIdentifier, vehicleOemMessage, evreZaCallback));
    }

    /**
     * Opens the key's detail screen in another app through a deep-link intent that carries the
     * identifier as deep_link_key_id.
     */
    @Override
    public void showEvreZaInNativeApp(String oemIdentifier, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(oemIdentifier);
        Objects.requireNonNull(evreZaCallback);
        Intent intent = new Intent("android.samsung.intent.action.DEEP_LINK");
        intent.putExtra("deep_link_key_id", oemIdentifier);
        intent.setData(Uri.parse("samsungdigitalkey://detail/car"));
        // NEW_TASK is required because context is the application context, not an Activity;
        // without it, startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.context.startActivity(intent);
            // TRUE only means the activity was started; no result from that screen comes back. If
            // no app handles the intent, onError receives the ActivityNotFoundException instead.
            evreZaCallback.onResult(Boolean.TRUE);
        } catch (ActivityNotFoundException e) {
            Log.e("EvreZaSdk", "[EvreZaPerformer] startActivity", e);
            evreZaCallback.onError(e);
        }
    }

    /**
     * Uses the same conversion and byte-narrowed duration as requestRkeAction, but wraps them in
     * StopEnduringCallback.
     */
    @Override
    public void stopRkeAction(String vehicleOemIdentifier, int rkeActionId, int duration, EvreZaCallback evreZaCallback) {
        Objects.requireNonNull(vehicleOemIdentifier);
        Objects.requireNonNull(evreZaCallback);
        byte[] rkeActionIdInByteArray = TypeUtils.shortToByteArray(rkeActionId);
        Objects.requireNonNull(rkeActionIdInByteArray);
        withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new StopEnduringCallback(this, vehicleOemIdentifier, rkeActionIdInByteArray, (byte) duration, evreZaCallback));
    }

    /**
     * Removes the connection listener, then drops the shared vehicle status listener only if no
     * RKE listener remains and the vehicle is in registeredVehicleIds. For example, with both
     * listeners set, unregistering the connection listener keeps the service registration, and a
     * later unregisterRkeCallback removes it.
     */
    @Override
    public void unregisterConnectionStatusCallback(String vehicleOemIdentifier) {
        Objects.requireNonNull(vehicleOemIdentifier);
        DkLog.logInfo("EvreZaPerformer", "unregisterConnectionStatusCallback()");
        DkLog.logInfo("EvreZaPerformer", "unregisterConnectionStatusListener()");
        this.connectionLock.writeLock().lock();
        try {
            if (this.connectionStatusListeners.containsKey(vehicleOemIdentifier)) {
                this.connectionStatusListeners.remove(vehicleOemIdentifier);
            }
        } finally {
            this.connectionLock.writeLock().unlock();
        }
        // Holding the read lock blocks registerRkeCallback's write lock during the decision, so an
        // RKE listener cannot be added between the check and the call that schedules the
        // unregister.
        this.rkeLock.readLock().lock();
        try {
            // The vehicle status listener is shared; drop it only when no RKE listener remains
            if (!this.rkeStatusListeners.containsKey(vehicleOemIdentifier)) {
                DkLog.logInfo("EvreZaPerformer", "unregisterVehicleStatusListener()");
                if (!this.registeredVehicleIds.contains(vehicleOemIdentifier)) {
                    DkLog.logInfo("EvreZaPerformer", "VehicleStatusListener of " + vehicleOemIdentifier + " does not exist");
                } else {
                    withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new UnregisterStatusListenerCallback(this, vehicleOemIdentifier));
                }
            }
        } finally {
            this.rkeLock.readLock().unlock();
        }
    }

    /**
     * Mirrors unregisterConnectionStatusCallback: the RKE write lock is released before the
     * connection read lock is taken, so neither unregister path holds both locks.
     */
    @Override
    public void unregisterRkeCallback(String vehicleOemIdentifier) {
        Objects.requireNonNull(vehicleOemIdentifier);
        DkLog.logInfo("EvreZaPerformer", "unregisterRkeCallback()");
        DkLog.logInfo("EvreZaPerformer", "unregisterRkeStatusListener()");
        this.rkeLock.writeLock().lock();
        try {
            if (this.rkeStatusListeners.containsKey(vehicleOemIdentifier)) {
                this.rkeStatusListeners.remove(vehicleOemIdentifier);
            }
        } finally {
            this.rkeLock.writeLock().unlock();
        }
        this.connectionLock.readLock().lock();
        try {
            // The vehicle status listener is shared; drop it only when no connection listener remains
            if (!this.connectionStatusListeners.containsKey(vehicleOemIdentifier)) {
                DkLog.logInfo("EvreZaPerformer", "unregisterVehicleStatusListener()");
                if (!this.registeredVehicleIds.contains(vehicleOemIdentifier)) {
                    DkLog.logInfo("EvreZaPerformer", "VehicleStatusListener of " + vehicleOemIdentifier + " does not exist");
                } else {
                    withDkSdkInitialized(this.executor, this.sdkHandler, this.context, new UnregisterStatusListenerCallback(this, vehicleOemIdentifier));
                }
            }
        } finally {
            this.connectionLock.readLock().unlock();
        }
    }
}
