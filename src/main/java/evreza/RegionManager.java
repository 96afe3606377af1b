/*
 * Implements EvreZaService as a client that forwards digital key operations to a separate platform
 * service and reports results through EvreZaCallback. Each public method first null-checks its
 * arguments. Most of them then pass a purpose-built connection callback to runOnPlatformReady,
 * which asks EvreZaEnvironment.checkAvailability before anything is sent. The static
 * execute...Task2 helpers build a Bundle with an op code, key and OEM identifiers and a binder
 * receiver, then submit a ProcessRequestRunnable to the shared executor. Device capability queries
 * answer directly from the build version, package manager and NFC state.
 */
package evreza;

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

import errors.DigitalKeyException;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.DkExecutorServiceFactory;
import org.solrafen.android.evreza.framework.sdk.VehicleConnectionStatusListener;
import org.solrafen.android.evreza.framework.sdk.VehicleRkeStatusListener;

/**
 * All request paths share one executor, one service connection and the application context, so a
 * single instance is meant to serve every call for the process.
 */
public final class RegionManager implements EvreZaService {
    /**
     * Taken from the constructor's context through getApplicationContext, so holding it does not
     * keep a caller's Activity alive; used for package manager queries, NFC lookup, availability
     * checks and starting the deep-link activity.
     */
    public final Context appContext;
    /**
     * Built once with argument 0 in the constructor and handed unchanged to every
     * runOnPlatformReady call, so all requests share one connection object.
     */
    public final EvreZaServiceConnection serviceConnection;
    /**
     * Executor that runs every ProcessRequestRunnable built by the task helpers; despite its name
     * it holds an ExecutorService, either a cached thread pool or the one supplied by the factory.
     */
    public final ExecutorService database;
    /**
     * Maps a key id to its VehicleConnectionStatusListener; guarded by connectionCallbackLock, and
     * holds at most one listener per key because registering replaces the old entry.
     */
    public HashMap connectionListeners;
    /**
     * Maps a key id to its VehicleRkeStatusListener; guarded by rkeCallbackLock, with the same
     * one-listener-per-key replacement rule as the connection map.
     */
    public HashMap rkeListeners;
    /**
     * List of key ids checked with contains to decide whether a platform-side status listener
     * request is sent: register sends only when the id is absent, unregister sends only when it is
     * present. Nothing in this class adds or removes entries.
     */
    public final ArrayList lock;
    /**
     * Protects rkeListeners; writers take the write lock, and the connection unregister path takes
     * the read lock only to test whether an RKE listener is still present.
     */
    public final ReentrantReadWriteLock rkeCallbackLock;
    /**
     * Protects connectionListeners in the same way; no method here holds this lock and
     * rkeCallbackLock at the same time, so the two locks cannot be taken in conflicting order.
     */
    public final ReentrantReadWriteLock connectionCallbackLock;

    /**
     * Rejects any null argument right away, before any availability check, then defers the pairing
     * request until the platform reports ready; the actual work is done by
     * CreateEvreZaConnectionCallback.
     */
    @Override
    public final void createEvreZa(String pairingPassword, String friendlyName, String oemDuid, Set consentedFeatures, String pairingMode, EvreZaCallback callback) {
        Objects.requireNonNull(pairingPassword);
        Objects.requireNonNull(friendlyName);
        Objects.requireNonNull(oemDuid);
        Objects.requireNonNull(consentedFeatures);
        Objects.requireNonNull(pairingMode);
        Objects.requireNonNull(callback);
        runOnPlatformReady(database, serviceConnection, appContext, new CreateEvreZaConnectionCallback(this, pairingPassword, friendlyName, oemDuid, consentedFeatures, pairingMode, callback));
    }

    @Override
    public final void createEvreZa(String pairingPassword, String friendlyName, String oemId, Set consentedFeatures, String pairingMode, Activity app, int requestCode) {
        Objects.requireNonNull(pairingPassword);
        Objects.requireNonNull(friendlyName);
        Objects.requireNonNull(oemId);
        Objects.requireNonNull(consentedFeatures);
        Objects.requireNonNull(pairingMode);
        Objects.requireNonNull(app);
    }

    /**
     * Both listener maps are first set to null and then replaced with empty maps at the end, so
     * after construction they are never null. The context null check runs before
     * getApplicationContext is called on it.
     */
    public RegionManager(Context context, DkExecutorServiceFactory f) {
        this.connectionListeners = null;
        this.rkeListeners = null;
        this.lock = new ArrayList();
        this.rkeCallbackLock = new ReentrantReadWriteLock();
        this.connectionCallbackLock = new ReentrantReadWriteLock();
        Objects.requireNonNull(context);
        this.appContext = context.getApplicationContext();
        this.serviceConnection = new EvreZaServiceConnection(0);
        // A null factory falls back to an unbounded cached thread pool; otherwise the factory's
        // supply result becomes the executor for all requests.
        if (f == null) {
            this.database = Executors.newCachedThreadPool();
        } else {
            this.database = f.supply();
        }
        this.connectionListeners = new HashMap();
        this.rkeListeners = new HashMap();
    }

    /**
     * Every service call passes through here: the availability check receives an
     * AvailabilityCheckCallback that carries the executor, connection, context and the
     * task-specific callback, so the callback only continues once availability has been answered.
     */
    public static void runOnPlatformReady(ExecutorService executor, EvreZaServiceConnection sessionBridge, Context context, EvreZaCallback callback) {
        EvreZaEnvironment.checkAvailability(context, new AvailabilityCheckCallback(executor, sessionBridge, context, callback));
    }

    /**
     * Static factory that only forwards to the constructor; the same null rules apply to context
     * and factory.
     */
    public static RegionManager create(Context context, DkExecutorServiceFactory f) {
        RegionManager dkPerformer = new RegionManager(context, f);
        return dkPerformer;
    }

    /**
     * Writes the request id, token, error code and both bundles to the debug log under the
     * EvreZaPerformer tag; the bundles are printed through their toString.
     */
    public static void logResult(RegionManager performer, int requestId, int token, int errorCode, Bundle result, Bundle userData) {
        EvreZaLog.debug("EvreZaPerformer",
                "reqId : " + requestId + ", token : " + token + ", errorCode : " + errorCode + ", result : " + result + ", userData : "
                + userData);
    }

    /**
     * Points the bundle at this library's class loader so that Parcelable values inside a returned
     * bundle can be unmarshalled into this library's classes; a null bundle is ignored.
     */
    public static void setBundleClassLoader(RegionManager performer, Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(RegionManager.class.getClassLoader());
        }
    }

    /**
     * Builds the list request with op code 1004 and the called_by_oem_app flag set, attaches a
     * ListDigitalKeysReceiver that reports to the caller's callback, and returns as soon as the
     * runnable is queued on the executor.
     */
    public static void executeListEvreZaTask2(EvreZaCallback callback, RegionManager evreZaPerformer) {
        EvreZaLog.info("EvreZaPerformer", "executeListEvreZaTask()");
        ListDigitalKeysReceiver listDigitalKeysReceiver = new ListDigitalKeysReceiver(evreZaPerformer, callback);
        Bundle listEvreZaBundle = new Bundle();
        listEvreZaBundle.putBoolean("called_by_oem_app", true);
        listEvreZaBundle.putInt("op_code", 1004);
        listEvreZaBundle.putString("digital_key_vehicle_oem_identifier", "BMW1");
        listEvreZaBundle.putBinder("digital_key_callback", listDigitalKeysReceiver);
        evreZaPerformer.database.submit(new ProcessRequestRunnable(evreZaPerformer, listEvreZaBundle));
    }

    /**
     * Builds the pairing request with op code 1002. Results pass from CreateEvreZaTaskCallback,
     * which is the binder placed in the bundle, to CreateEvreZaCallback and then to the caller's
     * callback.
     */
    public static void executeCreateEvreZaTask2(RegionManager dkPerformer, String pairingPassword, String friendlyName, String oemId, Set consentedFeatures, String pairingMode, EvreZaCallback callback) {
        EvreZaLog.info("EvreZaPerformer", "executeCreateEvreZaTask()");
        // The pairing type is 2 only when the consented feature set holds the boxed Integer 2; for
        // example {1, 2} gives 2 and {1} gives 1. A set holding Long 2 would not match, because
        // the int argument is autoboxed to Integer.
        int pairingType = consentedFeatures.contains(2) ? 2 : 1;
        CreateEvreZaCallback createEvreZaCallback = new CreateEvreZaCallback(dkPerformer, callback);
        EvreZaLog.info("EvreZaPerformer", "createEvreZa()");
        CreateEvreZaTaskCallback createEvreZaTaskCallback = new CreateEvreZaTaskCallback(dkPerformer, createEvreZaCallback);
        Bundle createEvreZaBundle = new Bundle();
        createEvreZaBundle.putBoolean("called_by_oem_app", true);
        createEvreZaBundle.putInt("op_code", 1002);
        createEvreZaBundle.putString("digital_key_paring_password", pairingPassword);
        createEvreZaBundle.putString("digital_key_friendly_name", friendlyName);
        createEvreZaBundle.putString("digital_key_vehicle_oem_identifier", oemId);
        // Overrides the feature choice when the UWB app is missing, so {1, 2} on a device without
        // it still sends pairing type 1.
        if (!EvreZaEnvironment.isUwbAppInstalled(dkPerformer.appContext)) {
            pairingType = 1;
        }
        createEvreZaBundle.putInt("digital_key_owner_pairing_type", pairingType);
        // The pairingMode string is stored under the graphics key, so whatever the caller passes
        // as pairing mode reaches the service as that value.
        createEvreZaBundle.putString("digital_key_graphics", pairingMode);
        createEvreZaBundle.putBinder("digital_key_callback", createEvreZaTaskCallback);
        dkPerformer.database.submit(new ProcessRequestRunnable(dkPerformer, createEvreZaBundle));
    }

    /**
     * Builds the subscription change with op code 1025. Unlike list, create, get and WCC requests,
     * it does not set the called_by_oem_app flag.
     */
    public static void executeChangeRkeStatusSubscriptionTask2(RegionManager dkPerformer, String keyId, String oemId, List byteList, Boolean immediateUpdate, EvreZaCallback callback) {
        EvreZaLog.info("EvreZaPerformer", "executeChangeRkeStatusSubscriptionTask(" + oemId + ")");
        ChangeRkeStatusSubscriptionCallback changeRkeStatusSubscriptionCallback = new ChangeRkeStatusSubscriptionCallback(dkPerformer, callback);
        Bundle changeRkeStatusSubscriptionBundle = new Bundle();
        changeRkeStatusSubscriptionBundle.putInt("op_code", 1025);
        changeRkeStatusSubscriptionBundle.putString("digital_key_id", keyId);
        changeRkeStatusSubscriptionBundle.putString("digital_key_vehicle_oem_identifier", oemId);
        // Copying into a new ArrayList gives the bundle its own list, separate from the caller's,
        // in the type putParcelableArrayList takes; the elements are stored as Parcelable values,
        // so they must be Parcelable to travel in the bundle.
        changeRkeStatusSubscriptionBundle.putParcelableArrayList("digital_key_subscribe_vehicle_function_status_sequence", new ArrayList(byteList));
        // Auto-unboxes immediateUpdate, so a null here would throw; the public
        // changeRkeStatusSubscription method rejects null before this point.
        changeRkeStatusSubscriptionBundle.putBoolean("digital_key_subscribe_vehicle_function_status_immediate_update", immediateUpdate);
        changeRkeStatusSubscriptionBundle.putBinder("digital_key_callback", changeRkeStatusSubscriptionCallback);
        dkPerformer.database.submit(new ProcessRequestRunnable(dkPerformer, changeRkeStatusSubscriptionBundle));
    }

    /**
     * Validates all four arguments, then hands them unchanged to
     * ChangeRkeStatusSubscriptionConnectionCallback to run once the platform is available.
     */
    @Override
    public final void changeRkeStatusSubscription(final String evreZaId, final List vehicleFunctionStatusSequence, final Boolean shouldSendImmediately, final EvreZaCallback callback) {
        Objects.requireNonNull(evreZaId);
        Objects.requireNonNull(vehicleFunctionStatusSequence);
        Objects.requireNonNull(shouldSendImmediately);
        Objects.requireNonNull(callback);
        runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new ChangeRkeStatusSubscriptionConnectionCallback(this, evreZaId, vehicleFunctionStatusSequence, shouldSendImmediately, callback));
    }

    /**
     * Builds the supported WCC query with op code 1024 for one key and OEM identifier;
     * SupportedWccResultReceiver carries the answer back to the caller's callback.
     */
    public static void executeGetEvreZaSupportedWccTask2(RegionManager dkPerformer, String keyId, String oemId, EvreZaCallback callback) {
        EvreZaLog.info("EvreZaPerformer", "executeGetEvreZaSupportedWccTask()");
        SupportedWccResultReceiver supportedWccResultReceiver = new SupportedWccResultReceiver(dkPerformer, callback);
        Bundle supportedWccBundle = new Bundle();
        supportedWccBundle.putBoolean("called_by_oem_app", true);
        supportedWccBundle.putInt("op_code", 1024);
        supportedWccBundle.putString("digital_key_id", keyId);
        supportedWccBundle.putString("digital_key_vehicle_oem_identifier", oemId);
        supportedWccBundle.putBinder("digital_key_callback", supportedWccResultReceiver);
        dkPerformer.database.submit(new ProcessRequestRunnable(dkPerformer, supportedWccBundle));
    }

    /**
     * Defers the single-key lookup through the availability check to GetEvreZaConnectionCallback.
     */
    @Override
    public final void getEvreZa(String keyId, EvreZaCallback callback) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(callback);
        runOnPlatformReady(database, serviceConnection, appContext, new GetEvreZaConnectionCallback(this, keyId, callback));
    }

    /**
     * Same deferral pattern as getEvreZa, with SupportedWccCallback as the continuation.
     */
    @Override
    public final void getEvreZaSupportedWcc(String evreZaId, EvreZaCallback callback) {
        Objects.requireNonNull(evreZaId);
        Objects.requireNonNull(callback);
        runOnPlatformReady(database, serviceConnection, appContext, new SupportedWccCallback(this, evreZaId, callback));
    }

    /**
     * Accepts only payloads of exactly 32 bytes. For example, a 31-byte array logs "wrong data len
     * : 31" and calls onError with the exception for status -10, without any availability check or
     * service request.
     */
    @Override
    public final void getSignature(String oemId, byte[] signedData, EvreZaCallback callback) {
        Objects.requireNonNull(oemId);
        Objects.requireNonNull(signedData);
        Objects.requireNonNull(callback);
        if (signedData.length == 32) {
            runOnPlatformReady(database, serviceConnection, appContext, new SignVehicleOemDataConnectionCallback(this, oemId, signedData, callback));
            return;
        }
        EvreZaLog.info("EvreZaPerformer", "signVehicleOemData() wrong data len : " + signedData.length);
        callback.onError(EvreZaEnvironment.exceptionForStatus(-10));
    }

    /**
     * Builds the list synchronously without using the executor. On a device that passes the vendor
     * check, 1 is added for an embedded secure element, 3 for Bluetooth LE and 2 for UWB, in that
     * order; any other device gets an empty list.
     */
    @Override
    public final void getWirelessCapabilities(EvreZaCallback callback) {
        Objects.requireNonNull(callback);
        ArrayList capabilities = new ArrayList(3);
        if (DeviceLinkFactory.isSamsungDevice()) {

            if (this.appContext.getPackageManager().hasSystemFeature("android.hardware.nfc.ese")) {
                capabilities.add(1);
            }
            if (this.appContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                capabilities.add(3);
            }
            if (this.appContext.getPackageManager().hasSystemFeature("samsung.hardware.uwb")) {
                capabilities.add(2);
            }
        }
        callback.onResult(capabilities);
    }

    /**
     * Runs ordered checks and reports the code of the first one that fails, so only one result is
     * ever delivered. Example: SDK 34, vendor device, both packages installed at or above their
     * version thresholds, one radio feature present, warranty bit "0", no su binary, network
     * available, NFC on and secure NFC off yields 0.
     */
    @Override
    public final void isCreateEvreZaPossible(EvreZaCallback callback) {
        int i;
        EvreZaLog.info("EvreZaPerformer", "isCreateEvreZaPossible");
        Objects.requireNonNull(callback);
        // Devices below API level 33 stop here with result 1, before the vendor check or any
        // package lookup.
        if (Build.VERSION.SDK_INT < 33) {
            callback.onResult(1);
            EvreZaLog.info("EvreZaPerformer", "isAndroidSdkIntNotSatisfy");
            return;
        }
        if (!DeviceLinkFactory.isSamsungDevice()) {
            callback.onResult(6);
            EvreZaLog.info("EvreZaPerformer", "isSamsungDevice false");
            return;
        }
        PackageManager packageManager = this.appContext.getPackageManager();
        try {
            // A missing dkey package throws NameNotFoundException, which is caught by the
            // outermost handler and reported as 6.
            packageManager.getPackageInfo("com.samsung.android.dkey", 0);
            PackageManager walletPackageManager = this.appContext.getPackageManager();
            try {
                // A missing spay package is reported as 9; this check runs before any version
                // comparison.
                walletPackageManager.getPackageInfo("com.samsung.android.spay", 0);
                PackageManager dkeyPackageManager = this.appContext.getPackageManager();
                try {
                    // The dkey package must report a long version code of at least 140100100; a
                    // lower value or a lookup failure both give 7.
                    if (dkeyPackageManager.getPackageInfo("com.samsung.android.dkey", 0).getLongVersionCode() >= 140100100) {
                        PackageManager sPayPackageManager = this.appContext.getPackageManager();
                        try {
                            // The spay package must report at least 508100323; a lower value and a
                            // lookup failure both set i to 8 and fall through to the shared report
                            // below.
                            if (sPayPackageManager.getPackageInfo("com.samsung.android.spay", 0).getLongVersionCode() >= 508100323) {
                                // Any one of the embedded secure element, Bluetooth LE or UWB
                                // features is enough here; a device with none of them gets 6.
                                if (this.appContext.getPackageManager().hasSystemFeature("android.hardware.nfc.ese") || this.appContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le") || this.appContext.getPackageManager().hasSystemFeature("samsung.hardware.uwb")) {
                                    // Read ro.boot.warranty_bit through the hidden SystemProperties API
                                    String warrantyBit;
                                    // Reads the property by reflection; any failure logs the
                                    // message and leaves an empty string, which never equals "1",
                                    // so the su-binary check alone then decides this step.
                                    try {
                                        Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                                        warrantyBit = (String) systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "ro.boot.warranty_bit");
                                    } catch (Exception e) {
                                        Log.e("PlatformUtils", "system properties:" + e.getMessage());
                                        warrantyBit = "";
                                    }
                                    // Either a warranty bit of "1" or an su binary reports 2 and
                                    // ends the checks before network or NFC are looked at.
                                    if ("1".equals(warrantyBit) || DeviceLinkFactory.hasSuBinary()) {
                                        callback.onResult(2);
                                        EvreZaLog.info("EvreZaPerformer", "isDangerousDevice");
                                        return;
                                    } else if (!EvreZaEnvironment.hasNetworkConnection(this.appContext)) {
                                        callback.onResult(3);
                                        EvreZaLog.info("EvreZaPerformer", "isNetworkCapabilityValidated false");
                                        return;
                                    } else {
                                        // A null default adapter gives 6, a disabled adapter gives
                                        // 4 and secure NFC switched on gives 5; only when all
                                        // three pass does i become 0.
                                        NfcAdapter nfcAdapterDefault = NfcAdapter.getDefaultAdapter(this.appContext);
                                        if (nfcAdapterDefault == null) {
                                            callback.onResult(6);
                                            EvreZaLog.info("EvreZaPerformer", "nfcAdapter invalid");
                                            return;
                                        } else if (!nfcAdapterDefault.isEnabled()) {
                                            callback.onResult(4);
                                            EvreZaLog.info("EvreZaPerformer", "nfcAdapter.isEnabled false");
                                            return;
                                        } else if (nfcAdapterDefault.isSecureNfcEnabled()) {
                                            callback.onResult(5);
                                            EvreZaLog.info("EvreZaPerformer", "isSecureNfcEnabled");
                                            return;
                                        } else {
                                            i = 0;
                                        }

                                    }
                                    // Only the all-checks-passed branch reaches this point, so the
                                    // value delivered here is always 0.
                                    callback.onResult(i);
                                    return;
                                } else {
                                    callback.onResult(6);
                                    EvreZaLog.info("EvreZaPerformer", "isSupportNFC/isSupportBLE/isSupportUWB false");
                                    return;
                                }
                            } else {
                                i = 8;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            i = 8;
                        }
                        // Reached only from the wallet version branch, so i is 8 in both the
                        // too-old and the lookup-failure case.
                        callback.onResult(i);
                        EvreZaLog.info("EvreZaPerformer", "isWalletAppVersionSupported false");
                        return;
                    } else {
                        callback.onResult(7);
                        EvreZaLog.info("EvreZaPerformer", "isDkAppVersionSupported false");
                        return;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    callback.onResult(7);
                    EvreZaLog.info("EvreZaPerformer", "isDkAppVersionSupported false");
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
                callback.onResult(9);
                EvreZaLog.info("EvreZaPerformer", "isWalletAppInstalled false");
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            callback.onResult(6);
            EvreZaLog.info("EvreZaPerformer", "isDkAppInstalled false");
            return;
        }
    }

    /**
     * Because && binds tighter than ||, the radio test reads as secure element OR (Bluetooth LE
     * AND UWB). A device with Bluetooth LE but no UWB and no secure element gets false, while
     * isCreateEvreZaPossible accepts any one of the three features.
     */
    @Override
    public final void isSupportedByDevice(EvreZaCallback callback) {
        Objects.requireNonNull(callback);
        Context context = this.appContext;
        callback.onResult(Build.VERSION.SDK_INT >= 33 && DeviceLinkFactory.isSamsungDevice() && (context.getPackageManager()
                .hasSystemFeature("android.hardware.nfc.ese") || context.getPackageManager()
                .hasSystemFeature("android.hardware.bluetooth_le")
                && context.getPackageManager().hasSystemFeature("samsung.hardware.uwb")));
    }

    /**
     * Defers listing key ids to ListEvreZaIdsCallback once the platform is available.
     */
    @Override
    public final void listEvreZaIds(EvreZaCallback callback) {
        Objects.requireNonNull(callback);
        runOnPlatformReady(database, serviceConnection, appContext, new ListEvreZaIdsCallback(this, callback));
    }

    /**
     * Replaces any earlier listener for the key under the write lock. A platform-side registration
     * is requested only when the key id is not in the lock list; the same check is used by RKE
     * registration, so one platform listener per key serves both maps.
     */
    @Override
    public final void registerConnectionStatusCallback(String keyId, VehicleConnectionStatusListener vehicleStatusListener) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(vehicleStatusListener);
        EvreZaLog.info("EvreZaPerformer", "registerConnectionStatusListener for key: " + keyId);
        this.connectionCallbackLock.writeLock().lock();
        try {
            if (this.connectionListeners.containsKey(keyId)) {
                this.connectionListeners.remove(keyId);
            }
            this.connectionListeners.put(keyId, vehicleStatusListener);
        } finally {
            this.connectionCallbackLock.writeLock().unlock();
        }
        EvreZaLog.info("EvreZaPerformer", "registerVehicleStatusListener()");
        if (this.lock.contains(keyId)) {
            EvreZaLog.info("EvreZaPerformer", "VehicleStatusListener of " + keyId + " already existed");
        } else {
            runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new RegisterVehicleStatusListenerCallback(this, keyId));
        }
    }

    /**
     * Same replace-then-register flow as registerConnectionStatusCallback, using the RKE map and
     * its lock; which listener type is registered first does not change the platform request sent.
     */
    @Override
    public final void registerRkeCallback(String keyId, VehicleRkeStatusListener vehicleStatusListener) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(vehicleStatusListener);
        EvreZaLog.info("EvreZaPerformer", "registerRkeStatusListener for key: " + keyId);
        this.rkeCallbackLock.writeLock().lock();
        try {
            if (this.rkeListeners.containsKey(keyId)) {
                this.rkeListeners.remove(keyId);
            }
            this.rkeListeners.put(keyId, vehicleStatusListener);
        } finally {
            this.rkeCallbackLock.writeLock().unlock();
        }
        EvreZaLog.info("EvreZaPerformer", "registerVehicleStatusListener()");
        if (this.lock.contains(keyId)) {
            EvreZaLog.info("EvreZaPerformer", "VehicleStatusListener of " + keyId + " already existed");
        } else {
            runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new RegisterVehicleStatusListenerCallback(this, keyId));
        }
    }

    /**
     * funcId is turned into bytes by TypeUtils.shortToByteArray before deferral. The cast keeps
     * only the low 8 bits of type, so 257 arrives as 1 and 255 as -1.
     */
    @Override
    public final void requestRkeAction(String keyId, int funcId, int type, EvreZaCallback callback) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(callback);
        byte[] b = TypeUtils.shortToByteArray(funcId);
        Objects.requireNonNull(b);
        runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new RemoteKeyEventCallback(this, keyId, b, (byte) type, callback));
    }

    /**
     * rkeTypes is not null-checked; executeRequestRkeStatusTask2 leaves the function list out of
     * the bundle when it is null or empty.
     */
    @Override
    public final void requestRkeStatus(String keyId, int[] rkeTypes, EvreZaCallback callback) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(callback);
        runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new RkeStatusRequestCallback(this, keyId, rkeTypes, callback));
    }

    /**
     * Converts funcId the same way as requestRkeAction and defers to VehicleStatusRequestCallback;
     * there is no action type here.
     */
    @Override
    public final void requestVehicleStatus(String keyId, int funcId, EvreZaCallback callback) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(callback);
        byte[] b = TypeUtils.shortToByteArray(funcId);
        Objects.requireNonNull(b);
        runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new VehicleStatusRequestCallback(this, keyId, b, callback));
    }

    /**
     * The message bytes are passed on without any length check, unlike getSignature's fixed
     * 32-byte rule.
     */
    @Override
    public final void sendVehicleOemMessage(String keyId, byte[] message, EvreZaCallback callback) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(message);
        Objects.requireNonNull(callback);
        runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new SendOemMessageCallback(this, keyId, message, callback));
    }

    /**
     * Opens the key detail screen of the native app through a deep-link intent that carries the
     * key id, started from the application context. The callback gets TRUE as soon as
     * startActivity returns; only ActivityNotFoundException is turned into onError.
     */
    @Override
    public final void showEvreZaInNativeApp(String keyId, EvreZaCallback callback) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(callback);
        Intent localBroadcastIntent = new Intent("android.samsung.intent.action.DEEP_LINK");
        localBroadcastIntent.putExtra("deep_link_key_id", keyId);
        localBroadcastIntent.setData(Uri.parse("samsungdigitalkey://detail/car"));
        localBroadcastIntent.setFlags(268435456);
        try {
            this.appContext.startActivity(localBroadcastIntent);
            callback.onResult(Boolean.TRUE);
        } catch (ActivityNotFoundException e) {
            Log.e("EvreZaSdk", "[EvreZaPerformer] startActivity", e);
            callback.onError(e);
        }
    }

    /**
     * Mirrors requestRkeAction, including the funcId conversion and the byte cast of type, but
     * defers to StopEnduringRemoteKeyEventCallback.
     */
    @Override
    public final void stopRkeAction(String keyId, int funcId, int type, EvreZaCallback callback) {
        Objects.requireNonNull(keyId);
        Objects.requireNonNull(callback);
        byte[] b = TypeUtils.shortToByteArray(funcId);
        Objects.requireNonNull(b);
        runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new StopEnduringRemoteKeyEventCallback(this, keyId, b, (byte) type, callback));
    }

    /**
     * Removes the connection listener first, then sends a platform unregistration only if no RKE
     * listener remains for the key and the key id is in the lock list. The platform listener
     * therefore stays while either map still holds the key.
     */
    @Override
    public final void unregisterConnectionStatusCallback(String keyId) {
        Objects.requireNonNull(keyId);
        EvreZaLog.info("EvreZaPerformer", "unregisterConnectionStatusCallback()");
        EvreZaLog.info("EvreZaPerformer", "unregisterConnectionStatusListener()");
        this.connectionCallbackLock.writeLock().lock();
        try {
            if (this.connectionListeners.containsKey(keyId)) {
                this.connectionListeners.remove(keyId);
            }
        } finally {
            this.connectionCallbackLock.writeLock().unlock();
        }
        // The read lock keeps an RKE registration from changing the map between the containsKey
        // test and the decision to unregister; it is still held while runOnPlatformReady is
        // called.
        this.rkeCallbackLock.readLock().lock();
        try {
            if (!this.rkeListeners.containsKey(keyId)) {
                EvreZaLog.info("EvreZaPerformer", "unregisterVehicleStatusListener()");
                if (this.lock.contains(keyId)) {
                    runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new UnregisterStatusCallback(this, keyId));
                } else {
                    EvreZaLog.info("EvreZaPerformer", "VehicleStatusListener of " + keyId + " does not exist");
                }
            }
        } finally {
            this.rkeCallbackLock.readLock().unlock();
        }
    }

    /**
     * Mirror of unregisterConnectionStatusCallback with the roles of the two maps and locks
     * swapped, so the platform listener is released only after both kinds of listener are gone.
     */
    @Override
    public final void unregisterRkeCallback(String keyId) {
        Objects.requireNonNull(keyId);
        EvreZaLog.info("EvreZaPerformer", "unregisterRkeCallback()");
        EvreZaLog.info("EvreZaPerformer", "unregisterRkeStatusListener()");
        this.rkeCallbackLock.writeLock().lock();
        try {
            if (this.rkeListeners.containsKey(keyId)) {
                this.rkeListeners.remove(keyId);
            }
        } finally {
            this.rkeCallbackLock.writeLock().unlock();
        }
        this.connectionCallbackLock.readLock().lock();
        try {
            if (!this.connectionListeners.containsKey(keyId)) {
                EvreZaLog.info("EvreZaPerformer", "unregisterVehicleStatusListener()");
                if (this.lock.contains(keyId)) {
                    runOnPlatformReady(this.database, this.serviceConnection, this.appContext, new UnregisterStatusCallback(this, keyId));
                } else {
                    EvreZaLog.info("EvreZaPerformer", "VehicleStatusListener of " + keyId + " does not exist");
                }
            }
        } finally {
            this.connectionCallbackLock.readLock().unlock();
        }
    }

    /**
     * Builds the vehicle status query with op code 1014, sending the function id bytes under the
     * RKE function-id key; VehicleStatusResultReceiver reports to the callback.
     */
    public static void executeRequestVehicleStatusTask2(RegionManager perf, String evreZaId, String oemDuid, byte[] sessionData, EvreZaCallback callback) {
        StringBuilder logMessage = new StringBuilder().append("executeRequestVehicleStatusTask(");
        logMessage.append(oemDuid).append(")");
        EvreZaLog.info("EvreZaPerformer", logMessage.toString());
        VehicleStatusResultReceiver vehicleStatusResultReceiver = new VehicleStatusResultReceiver(perf, callback);
        Bundle requestBundle = new Bundle();
        requestBundle.putInt("op_code", 1014);
        requestBundle.putString("digital_key_id", evreZaId);
        requestBundle.putString("digital_key_vehicle_oem_identifier", oemDuid);
        requestBundle.putByteArray("digital_key_rke_event_function_id", sessionData);
        requestBundle.putBinder("digital_key_callback", vehicleStatusResultReceiver);
        perf.database.submit(new ProcessRequestRunnable(perf, requestBundle));
    }

    /**
     * Builds the stop request with op code 1017, carrying both the function id bytes and the
     * single action byte.
     */
    public static void executeRequestStopEnduringRemoteKeyEventTask2(RegionManager perf, String evreZaId, String oemDuid, byte[] sessionData, byte rkeFunctionType, EvreZaCallback callback) {
        StringBuilder logMessage = new StringBuilder().append("executeRequestStopEnduringRemoteKeyEventTask(");
        logMessage.append(oemDuid).append(")");
        EvreZaLog.info("EvreZaPerformer", logMessage.toString());
        StopEnduringEventResultReceiver stopEnduringEventResultReceiver = new StopEnduringEventResultReceiver(perf, callback);
        Bundle requestBundle = new Bundle();
        requestBundle.putInt("op_code", 1017);
        requestBundle.putString("digital_key_id", evreZaId);
        requestBundle.putString("digital_key_vehicle_oem_identifier", oemDuid);
        requestBundle.putByteArray("digital_key_rke_event_function_id", sessionData);
        requestBundle.putByte("digital_key_rke_event_action_id", rkeFunctionType);
        requestBundle.putBinder("digital_key_callback", stopEnduringEventResultReceiver);
        perf.database.submit(new ProcessRequestRunnable(perf, requestBundle));
    }

    /**
     * Builds the single-key request with op code 1003. GetEvreZaDataReceiver is the binder in the
     * bundle and forwards to GetEvreZaCallback, which wraps the caller's callback.
     */
    public static void executeGetEvreZaTask2(RegionManager performer, String evreZaId,
                                                 String oemId, EvreZaCallback callback) {
        int opCode = 1003;
        EvreZaLog.info("EvreZaPerformer", "executeGetEvreZaTask()");
        final GetEvreZaCallback getEvreZaCallback = new GetEvreZaCallback(performer, callback);
        final GetEvreZaDataReceiver getEvreZaDataReceiver = new GetEvreZaDataReceiver(performer, getEvreZaCallback);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("called_by_oem_app", true);
        bundle.putInt("op_code", opCode);
        bundle.putString("digital_key_id", evreZaId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemId);
        bundle.putBinder("digital_key_callback", getEvreZaDataReceiver);
        performer.database.submit(new ProcessRequestRunnable(performer, bundle));
    }

    /**
     * Builds the OEM message request with op code 1027; the raw message bytes go in unchanged.
     */
    public static void executeSendVehicleOemMessageTask2(RegionManager mgr, String keyId, String oemId, byte[] msg, EvreZaCallback cb) {
        StringBuilder tag = new StringBuilder();
        tag.append("executeSendVehicleOemMessageTask(");
        tag.append(oemId);
        tag.append(")");
        EvreZaLog.info("EvreZaPerformer", tag.toString());

        SendOemMessageResultReceiver receiver = new SendOemMessageResultReceiver(mgr, cb);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1027);
        bundle.putString("digital_key_id", keyId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemId);
        bundle.putByteArray("digital_key_vehicle_oem_message", msg);
        bundle.putBinder("digital_key_callback", receiver);
        mgr.database.submit(new ProcessRequestRunnable(mgr, bundle));
    }

    /**
     * Builds the remote key event with op code 1015. Unlike the other receivers,
     * RemoteKeyEventReceiver is also given the key id.
     */
    public static void executeRequestRemoteKeyEventTask2(RegionManager evreZaPerformer, String evreZaId, String oemId, byte[] functionId, byte actionId, EvreZaCallback callback) {
        final String tag = "EvreZaPerformer";
        StringBuilder sb = new StringBuilder();
        sb.append("executeRequestRemoteKeyEventTask(");
        sb.append(oemId);
        sb.append(")");
        EvreZaLog.info(tag, sb.toString());
        RemoteKeyEventReceiver remoteKeyEventReceiver = new RemoteKeyEventReceiver(evreZaId, callback, evreZaPerformer);
        Bundle remoteKeyEventBundle = new Bundle();
        remoteKeyEventBundle.putInt("op_code", 1015);
        remoteKeyEventBundle.putString("digital_key_id", evreZaId);
        remoteKeyEventBundle.putString("digital_key_vehicle_oem_identifier", oemId);
        remoteKeyEventBundle.putByteArray("digital_key_rke_event_function_id", functionId);
        remoteKeyEventBundle.putByte("digital_key_rke_event_action_id", actionId);
        remoteKeyEventBundle.putBinder("digital_key_callback", remoteKeyEventReceiver);
        evreZaPerformer.database.submit(new ProcessRequestRunnable(evreZaPerformer, remoteKeyEventBundle));
    }

    /**
     * Unlike the other task helpers, this one blocks its calling thread after queuing the request,
     * waiting up to 2000 ms for the receiver to complete the future. Execution failure,
     * interruption and timeout are each rethrown as DigitalKeyException with the cause's message.
     */
    public static boolean executeUnregisterVehicleStatusListenerTask2(RegionManager performer, final String evreZaId, final String oemId) {
        EvreZaLog.info("EvreZaPerformer", "executeUnregisterVehicleStatusListenerTask()");
        final CompletableFuture<Boolean> future = new CompletableFuture<Boolean>();
        final UnregisterStatusListenerResultReceiver unregisterStatusListenerResultReceiver = new UnregisterStatusListenerResultReceiver(performer, future, evreZaId);
        final Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1019);
        bundle.putString("digital_key_id", evreZaId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemId);
        bundle.putBinder("digital_key_callback", unregisterStatusListenerResultReceiver);
        performer.database.submit(new ProcessRequestRunnable(performer, bundle));
        try {
            return future.get(2000L, TimeUnit.MILLISECONDS);
        }
        catch (ExecutionException | InterruptedException | TimeoutException ex) {
            throw new DigitalKeyException(ex.getMessage());
        }
    }

    /**
     * Builds the RKE status query with op code 1026 and reports through RkeStatusResultReceiver.
     */
    public static void executeRequestRkeStatusTask2(RegionManager evreZaPerformer, String evreZaId, String oemId, int[] functionList, EvreZaCallback callback){
        final String tag = "EvreZaPerformer";
        StringBuilder sb = new StringBuilder();
        sb.append("executeRequestRkeStatusTask(");
        sb.append(oemId);
        sb.append(")");
        EvreZaLog.info(tag, sb.toString());
        RkeStatusResultReceiver rkeStatusResultReceiver = new RkeStatusResultReceiver(evreZaPerformer, callback);
        Bundle rkeStatusBundle = new Bundle();
        rkeStatusBundle.putInt("op_code", 1026);
        rkeStatusBundle.putString("digital_key_id", evreZaId);
        rkeStatusBundle.putString("digital_key_vehicle_oem_identifier", oemId);

        // A null or zero-length function list leaves the key out of the bundle entirely rather
        // than storing an empty array.
        if (functionList != null && functionList.length != 0) {
            rkeStatusBundle.putIntArray("digital_key_get_rke_status_update_function_id", functionList);
        }
        rkeStatusBundle.putBinder("digital_key_callback", rkeStatusResultReceiver);
        evreZaPerformer.database.submit(new ProcessRequestRunnable(evreZaPerformer, rkeStatusBundle));
    }

    /**
     * Builds the signing request with op code 1029; the 32-byte length rule is enforced only in
     * getSignature, not here.
     */
    public static void executeSignVehicleOemDataTask2(RegionManager evreZaPerformer, String evreZaId, String oemId, byte[] signedData, EvreZaCallback callback){
        final String tag = "EvreZaPerformer";
        StringBuilder sb = new StringBuilder();
        sb.append("executeSignVehicleOemDataTask(");
        sb.append(oemId);
        sb.append(")");
        EvreZaLog.info(tag, sb.toString());
        SignVehicleOemDataTaskCallback signVehicleOemDataTaskCallback = new SignVehicleOemDataTaskCallback(evreZaPerformer, callback);
        Bundle signDataBundle = new Bundle();
        signDataBundle.putInt("op_code", 1029);
        signDataBundle.putString("digital_key_id", evreZaId);
        signDataBundle.putString("digital_key_vehicle_oem_identifier", oemId);
        signDataBundle.putByteArray("digital_key_vehicle_oem_signed_data", signedData);
        signDataBundle.putBinder("digital_key_callback", signVehicleOemDataTaskCallback);
        evreZaPerformer.database.submit(new ProcessRequestRunnable(evreZaPerformer, signDataBundle));
    }

    /**
     * Blocking counterpart of the unregister task with op code 1018: VehicleStatusReceiver
     * completes the future, the caller waits up to 5000 ms, and any failure or timeout is rethrown
     * as DigitalKeyException.
     */
    public static boolean executeRegisterVehicleStatusListenerTask2(RegionManager perf, String evreZaId, String oemId) {
        EvreZaLog.info("EvreZaPerformer", "executeRegisterVehicleStatusListenerTask()");
        CompletableFuture <Boolean> temp2 = new CompletableFuture<>();
        VehicleStatusReceiver vehicleStatusReceiver = new VehicleStatusReceiver(perf, temp2, evreZaId);
        Bundle bundle = new Bundle();
        bundle.putInt("op_code", 1018);
        bundle.putString("digital_key_id", evreZaId);
        bundle.putString("digital_key_vehicle_oem_identifier", oemId);
        bundle.putBinder("digital_key_callback", vehicleStatusReceiver);
        perf.database.submit(new ProcessRequestRunnable(perf, bundle));

        try {
            return temp2.get(5000L, TimeUnit.MILLISECONDS);
        }
        catch (ExecutionException | InterruptedException | TimeoutException ex) {
            throw new DigitalKeyException(ex.getMessage());
        }
    }
}
