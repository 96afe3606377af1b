package com.vivo.digitalkey.ccc.api;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceSpecificException;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.StringDef;

import com.vivo.digitalkey.ccc.api.exception.AccessControlException;
import com.vivo.digitalkey.ccc.api.exception.BleConnectionException;
import com.vivo.digitalkey.ccc.api.exception.BleOffException;
import com.vivo.digitalkey.ccc.api.exception.DeviceNotInsideVehicleException;
import com.vivo.digitalkey.ccc.api.exception.ExistingVehicleException;
import com.vivo.digitalkey.ccc.api.exception.FrameworkUnavailableException;
import com.vivo.digitalkey.ccc.api.exception.IllegalFriendlyNameException;
import com.vivo.digitalkey.ccc.api.exception.InvalidParameterException;
import com.vivo.digitalkey.ccc.api.exception.NfcOffException;
import com.vivo.digitalkey.ccc.api.exception.NoDkAppletVersionMatchException;
import com.vivo.digitalkey.ccc.api.exception.NoOwnerPairingInProgressException;
import com.vivo.digitalkey.ccc.api.exception.NoScreenLockException;
import com.vivo.digitalkey.ccc.api.exception.NoSpakeVersionMatchException;
import com.vivo.digitalkey.ccc.api.exception.NotFoundException;
import com.vivo.digitalkey.ccc.api.exception.NumberOfKeysLimitExceededException;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingAbortRequestedException;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingAlreadyInProgressException;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingTimeOutException;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingTrackKeyNonRetryableError;
import com.vivo.digitalkey.ccc.api.exception.OwnerPairingUncancellableException;
import com.vivo.digitalkey.ccc.api.exception.PairingPreconditionsNotFulfilledException;
import com.vivo.digitalkey.ccc.api.exception.PasswordErrorRetryCounterLimitExceededException;
import com.vivo.digitalkey.ccc.api.exception.RuntimePermissionDeniedException;
import com.vivo.digitalkey.ccc.api.exception.SecureNfcSetException;
import com.vivo.digitalkey.ccc.api.exception.ServerUnreachableException;
import com.vivo.digitalkey.ccc.api.exception.UnspecifiedErrorException;
import com.vivo.digitalkey.ccc.api.exception.UnspecifiedRetryableErrorException;
import com.vivo.digitalkey.ccc.api.exception.UnsupportedFrameworkOperationException;
import com.vivo.digitalkey.ccc.api.exception.UserAuthInvalidSessionIdException;
import com.vivo.digitalkey.ccc.api.exception.UserAuthSeErrorException;
import com.vivo.digitalkey.ccc.api.exception.UserAuthSessionExpiredException;
import com.vivo.digitalkey.ccc.api.exception.UwbOffException;
import com.vivo.digitalkey.ccc.api.exception.UwbRangingException;
import com.vivo.digitalkey.ccc.api.exception.VehicleCompatibilityErrorException;
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException;
import com.vivo.digitalkey.ccc.api.exception.WrongPasswordException;
import com.vivo.evreza.ccc.api.EvreZaData;
import com.vivo.evreza.ccc.api.EvreZaSignatureResult;
import com.vivo.evreza.ccc.api.IEvreZaEventCallback;
import com.vivo.evreza.ccc.api.IEvreZaRkeCallback;
import com.vivo.evreza.ccc.api.IEvreZaService;

import java.lang.annotation.Retention;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static java.lang.annotation.RetentionPolicy.SOURCE;

/**
 * EvreZaFramework class is one of the core part of the CCC Digital Key Service.
 * It provides many functions concerning management of Calling Entity's 'Digital Keys on OSE(eSE/SAM)'.
 * Digital Key management is done through a unique alphanumeric identifier, {@code evreZaId}.
 */
public class EvreZaFramework {
    private static final String TAG = "VSES_EvreZaFramework";

    /**
     * Permission required to access privileged data in Digital Key(ex. getEvreZa)
     */
    public static final String PERMISSION_DIGITAL_KEY_PRIVILEGED = "org.solrafen.android.evreza.permission.DIGITAL_KEY_PRIVILEGED";

    /**
     * Permission required to read data in Digital Key
     */
    public static final String PERMISSION_DIGITAL_KEY_READ = "org.solrafen.android.evreza.permission.DIGITAL_KEY_READ";

    /**
     * Permission required to create or write data in Digital Key
     */
    public static final String PERMISSION_DIGITAL_KEY_WRITE = "org.solrafen.android.evreza.permission.DIGITAL_KEY_WRITE";

    @Retention(SOURCE)
    @StringDef(value = {
            PERMISSION_DIGITAL_KEY_PRIVILEGED,
            PERMISSION_DIGITAL_KEY_READ,
            PERMISSION_DIGITAL_KEY_WRITE,
    })
    public @interface Permission{}

    /**
     * Broadcast Action : The Digital Key's status has been changed.
     * The {@link #EXTRA_DIGITAL_KEY_ID} extra will include the whose key status has been changed,
     * the status will be stored in the {@link #EXTRA_DIGITAL_KEY_STATUS} extra field of the intent.
     */
    public static final String ACTION_DIGITAL_KEY_STATUS_CHANGED = "org.solrafen.android.evreza.action.DIGITAL_KEY_STATUS_CHANGED";

    /**
     * Broadcast Action : The Digital Key's proprietary data has been updated.
     * The {@link #EXTRA_DIGITAL_KEY_ID} extra will include the key whose proprietary data has
     * been updated, the updated proprietary data will be stored in the
     * {@link #EXTRA_DIGITAL_KEY_PROPRIETARY_DATA} extra field of the intent.
     */
    public static final String ACTION_DIGITAL_KEY_PROPRIETARY_DATA_CHANGED = "org.solrafen.android.evreza.action.DIGITAL_KEY_PROPRIETARY_DATA_CHANGED";

    /**
     * Broadcast Action : The Digital Key's User Authentication Policy has been changed.
     * The {@link #EXTRA_DIGITAL_KEY_ID} extra will include the key whose User Authentication Policy has been updated,
     * the updated User Authentication Policy will be stored in the
     * {@link #EXTRA_DIGITAL_KEY_USER_AUTH_POLICY} extra field of the intent.
     */
    public static final String ACTION_DIGITAL_KEY_USER_AUTH_POLICY_CHANGED = "org.solrafen.android.evreza.action.DIGITAL_KEY_USER_AUTH_POLICY_CHANGED";

    /**
     * Broadcast Action : The Vehicle's connectivity status related to the selected Digital Key has been updated.
     * The {@link #EXTRA_DIGITAL_KEY_ID} extra will include the which key
     * the connection status has been updated, the updated connection status will be stored in the
     * {@link #EXTRA_DIGITAL_KEY_VEHICLE_CONNECTION_STATUS} extra field of the intent.
     */
    public static final String ACTION_DIGITAL_KEY_VEHICLE_CONNECTION_STATUS_UPDATED = "org.solrafen.android.evreza.action. DIGITAL_KEY_VEHICLE_CONNECTION_STATUS_UPDATED";

    /**
     * Broadcast Action : The Vehicle's new notification has been received.
     * The {@link #EXTRA_DIGITAL_KEY_ID} extra will include the which key
     * the notification has been received from, the received notification data will be stored in the
     * {@link #EXTRA_DIGITAL_KEY_VEHICLE_NOTIFICATION} extra field of the intent.
     */
    public static final String ACTION_DIGITAL_KEY_NOTIFICATION_FROM_VEHICLE = "org.solrafen.android.evreza.action.DIGITAL_KEY_NOTIFICATION_FROM_VEHICLE";

    /**
     * Broadcast Action : The Vehicle's new OEM App Message has been received.
     * The {@link #EXTRA_DIGITAL_KEY_ID} extra will include the which key
     * the OEM App Message has been received from, the received notification data will be stored in the
     * {@link #EXTRA_DIGITAL_KEY_VEHICLE_OEM_APP_MESSAGE} extra field of the intent.
     */
    public static final String ACTION_DIGITAL_KEY_VEHICLE_OEM_APP_MESSAGE_FROM_VEHICLE = "org.solrafen.android.evreza.action. DIGITAL_KEY_VEHICLE_OEM_APP_MESSAGE_FROM_VEHICLE";

    /**
     * Broadcast Action : The Vehicle's WCC has been updated.
     * The {@link #EXTRA_DIGITAL_KEY_ID} extra will include the which key
     * the WCC has been updated for, the updated WCC data will be stored in the
     * {@link #EXTRA_DIGITAL_KEY_WCC} extra field of the intent.
     */
    public static final String ACTION_DIGITAL_KEY_WCC_CHANGED = "org.solrafen.android.evreza.action. DIGITAL_KEY_WCC_CHANGED";

    @Retention(SOURCE)
    @StringDef(value = {
            ACTION_DIGITAL_KEY_PROPRIETARY_DATA_CHANGED,
            ACTION_DIGITAL_KEY_STATUS_CHANGED,
            ACTION_DIGITAL_KEY_USER_AUTH_POLICY_CHANGED,
            ACTION_DIGITAL_KEY_VEHICLE_CONNECTION_STATUS_UPDATED,
            ACTION_DIGITAL_KEY_NOTIFICATION_FROM_VEHICLE,
            ACTION_DIGITAL_KEY_VEHICLE_OEM_APP_MESSAGE_FROM_VEHICLE,
            ACTION_DIGITAL_KEY_WCC_CHANGED,
    })
    public @interface BroadcastAction{}

    /**
     * An extra field which contains ID of the Digital Key, which is a type of {@link java.lang.String}
     */
    public static final String EXTRA_DIGITAL_KEY_ID = "EXTRA_DIGITAL_KEY_ID";

    /**
     * An extra field which contains status of the Digital Key, which is a type of {@link EvreZaFramework.DkKeyStatus}
     */
    public static final String EXTRA_DIGITAL_KEY_STATUS = "EXTRA_DIGITAL_KEY_STATUS";

    /**
     * An extra field which contains proprietary data of the Digital Key, which is a type of {@link byte[]}
     */
    public static final String EXTRA_DIGITAL_KEY_PROPRIETARY_DATA = "EXTRA_DIGITAL_KEY_PROPRIETARY_DATA";

    /**
     * An extra field which contains User Authentication Policy of the Digital Key, which is a type of {@link java.lang.String}
     */
    public static final String EXTRA_DIGITAL_KEY_USER_AUTH_POLICY = "EXTRA_DIGITAL_KEY_USER_AUTH_POLICY";

    /**
     * An extra field which contains connection status of the Digital Key, which is a type of {@Link java.lang.Boolean}
     */
    public static final String EXTRA_DIGITAL_KEY_VEHICLE_CONNECTION_STATUS = "EXTRA_DIGITAL_KEY_VEHICLE_CONNECTION_STATUS";

    /**
     * An extra field which contains Vehicle's notification data from the selected Digital Key, which is a type of {@Link byte[]}
     */
    public static final String EXTRA_DIGITAL_KEY_VEHICLE_NOTIFICATION = "EXTRA_DIGITAL_KEY_VEHICLE_NOTIFICATION";

    /**
     * An extra field which contains Vehicle's vehicle oem app message from the selected Digital Key, which is a type of {@Link byte[]}
     */
    public static final String EXTRA_DIGITAL_KEY_VEHICLE_OEM_APP_MESSAGE = "EXTRA_DIGITAL_KEY_VEHICLE_OEM_APP_MESSAGE";

    /**
     * An extra field which contains Vehicle's the WCC data from the selected Digital Key, which is a type of {@Link byte[]}
     */
    public static final String EXTRA_DIGITAL_KEY_WCC = "EXTRA_DIGITAL_KEY_WCC";

    /**
     * Every extra key equals its own constant name. EXTRA_FROM_PACKAGE is set on both the pairing
     * intent and the bind intent.
     */
    @Retention(SOURCE)
    @StringDef(value = {
            EXTRA_DIGITAL_KEY_ID,
            EXTRA_DIGITAL_KEY_STATUS,
            EXTRA_DIGITAL_KEY_PROPRIETARY_DATA,
            EXTRA_DIGITAL_KEY_USER_AUTH_POLICY,
            EXTRA_DIGITAL_KEY_VEHICLE_CONNECTION_STATUS,
            EXTRA_DIGITAL_KEY_VEHICLE_NOTIFICATION,
            EXTRA_DIGITAL_KEY_VEHICLE_OEM_APP_MESSAGE,
            EXTRA_DIGITAL_KEY_WCC,
            EXTRA_ERROR_MESSAGE,
            EXTRA_BLUETOOTH_DEVICE,
            EXTRA_PAIRING_CODE,
            EXTRA_FRIENDLY_NAME,
            EXTRA_VEHICLE_BRAND_IDENTIFIER,
            EXTRA_NFC_PLACEMENT_GRAPH_ID,
            EXTRA_PAIRING_METHOD,
            EXTRA_FROM_PACKAGE
    })
    public @interface IntentExtra{}
    /**
     * An extra field which contains error message if the pairing is failed to create a Digital Key, which is a type of {@Link java.lang.String}
     */
    public static final String EXTRA_ERROR_MESSAGE = "EXTRA_ERROR_MESSAGE";

    /**
     * An extra field which contains Bluetooth device information, which is a type of {@Link BluetoothDevice}
     */
    public static final String EXTRA_BLUETOOTH_DEVICE = "EXTRA_BLUETOOTH_DEVICE";

    /**
     * An extra field which contains Pairing Code for pairing between Digital Car Key and the car, which is a type of {@Link java.lang.String}
     */
    public static final String EXTRA_PAIRING_CODE = "EXTRA_PAIRING_CODE";

    /**
     * An extra field which contains Friendly Name of the Digital Key, which is a type of {@Link java.lang.String}
     */
    public static final String EXTRA_FRIENDLY_NAME = "EXTRA_FRIENDLY_NAME";

    /**
     * An extra field which contains vehicle brand identifier from the car, which is a type of {@Link java.lang.String}
     */
    public static final String EXTRA_VEHICLE_BRAND_IDENTIFIER = "EXTRA_VEHICLE_BRAND_IDENTIFIER";

    /**
     * An extra field which contains NFC placement graph identifier from the car, which is a type of {@Link java.lang.String}
     */
    public static final String EXTRA_NFC_PLACEMENT_GRAPH_ID = "EXTRA_NFC_PLACEMENT_GRAPH_ID";
    /**
     * An extra field which contains pairing method, which is a type of {@Link DkPairingMethod}
     */
    public static final String EXTRA_PAIRING_METHOD = "EXTRA_PAIRING_METHOD";
    /**
     * Carries the requesting package name: the calling activity's package for pairing, and the
     * stored context's package for the bind.
     */
    public static final String EXTRA_FROM_PACKAGE = "EXTRA_FROM_PACKAGE";

    /**
     * Possible Digital Key statuses.
     * DK_STATUS_ACTIVE(1): DK is active on device
     * DK_STATUS_PERSONALIZING(2): DK personalization process is ongoing
     * DK_STATUS_TERMINATED_BY_ISSUER(10): DK is terminated by Issuer
     * DK_STATUS_TERMINATED_BY_DEVICE_SERVER(11): DK is terminated by Device Server Operator
     * DK_STATUS_TERMINATED_BY_VEHICLE(12): DK is terminated by Vehicle
     * DK_STATUS_TERMINATED_BY_OWNER(13): DK is terminated by the owner
     * DK_STATUS_INACTIVE(14): DK is inactive
     * DK_STATUS_IN_TERMINATION(15): DK is in termination
     * DIGITAL_KEY_STATUS_DELETED(16): DK is already deleted
     * DIGITAL_KEY_STATUS_INACTIVE_NOT_TRACKED(17): Inactive + not tracked
     */
    public static final int DIGITAL_KEY_STATUS_ACTIVE = 1;
    public static final int DIGITAL_KEY_STATUS_PERSONALIZING = 2;

    public static final int DIGITAL_KEY_STATUS_TERMINATED_BY_ISSUER = 10;
    public static final int DIGITAL_KEY_STATUS_TERMINATED_BY_DEVICE_SERVER = 11;
    public static final int DIGITAL_KEY_STATUS_TERMINATED_BY_VEHICLE = 12;
    public static final int DIGITAL_KEY_STATUS_TERMINATED_BY_OWNER = 13;
    public static final int DIGITAL_KEY_STATUS_INACTIVE = 14;
    public static final int DIGITAL_KEY_STATUS_IN_TERMINATION = 15;
    public static final int DIGITAL_KEY_STATUS_DELETED = 16;
    public static final int DIGITAL_KEY_STATUS_INACTIVE_NOT_TRACKED = 17;
    /**
     * Status values are not contiguous. Suspended states use 6 to 8, the terminated and later
     * states use 10 to 17, and 3 to 5 and 9 are unused. The Javadoc above leaves out the suspended
     * values, but DkKeyStatus lists them all.
     */
    public static final int DIGITAL_KEY_STATUS_SUSPEND_BY_ISSUER = 6;
    public static final int DIGITAL_KEY_STATUS_SUSPEND_LOST_MODE = 7;
    public static final int DIGITAL_KEY_STATUS_SUSPEND_SCREEN_LOCK = 8;

    @Retention(SOURCE)
    @IntDef({
            DIGITAL_KEY_STATUS_ACTIVE,
            DIGITAL_KEY_STATUS_PERSONALIZING,
            DIGITAL_KEY_STATUS_SUSPEND_BY_ISSUER,
            DIGITAL_KEY_STATUS_SUSPEND_LOST_MODE,
            DIGITAL_KEY_STATUS_SUSPEND_SCREEN_LOCK,
            DIGITAL_KEY_STATUS_TERMINATED_BY_ISSUER,
            DIGITAL_KEY_STATUS_TERMINATED_BY_DEVICE_SERVER,
            DIGITAL_KEY_STATUS_TERMINATED_BY_VEHICLE,
            DIGITAL_KEY_STATUS_TERMINATED_BY_OWNER,
            DIGITAL_KEY_STATUS_INACTIVE,
            DIGITAL_KEY_STATUS_IN_TERMINATION,
            DIGITAL_KEY_STATUS_DELETED,
            DIGITAL_KEY_STATUS_INACTIVE_NOT_TRACKED
    })
    public @interface DkKeyStatus {};

    /**
     * Create evreZa result after Owner has authenticated.
     */
    public static final int DIGITAL_KEY_VEHICLE_EXISTED = 21025;
    /**
     * The public 210xx result codes are spread over this block and the two below. Together they
     * cover 21001 to 21028 with each value used once, so the next free value is 21029.
     */
    public static final int DIGITAL_KEY_OWNER_PAIRING_ABORTED = 21004;
    public static final int DIGITAL_KEY_OWNER_PAIRING_ALREADY_IN_PROGRESS = 21001;
    public static final int DIGITAL_KEY_PAIRING_TIMEOUT = 21024;
    public static final int DIGITAL_KEY_RETRYABLE_ERROR = 21003;
    public static final int DIGITAL_KEY_VEHICLE_INCOMPATIBLE = 21002;
    public static final int DIGITAL_KEY_NO_DEVICE_OWNER_ACCOUNT_ERROR = 21020;
    public static final int DIGITAL_KEY_PASSWORD_ERROR_RETRYCOUNTER_LIMIT_EXCEEDED_ERROR = 21022;
    public static final int DIGITAL_KEY_VEHICLE_COMPATIBILITY_ERROR = 21021;
    public static final int DIGITAL_KEY_NUMBER_OF_KEY_LIMIT_EXCEEDED = 21018;
    public static final int DIGITAL_KEY_WRONG_ACTIVATION_CODE = 21006;
    public static final int DIGITAL_KEY_NON_RETRYABLE_TRACK_KEY_ERROR = 21005;

    /**
     *  Errors codes indicating that a EvreZa could not be create due to a device state.
     */
    public static final int DIGITAL_KEY_CREATION_POSSIBLE = 0;
    public static final int DIGITAL_KEY_CREATED_PENDING_TRACKING = 21015;
    public static final int DIGITAL_KEY_CREATED_PENDING_RECEIPT_RECEIVING = 21016;
    public static final int DIGITAL_KEY_CREATED = 21019;
    /**
     * 0 means creation is possible, 1 to 7 give the reason it is not, and the 210xx values report
     * creation states. isCreateEvreZaPossible also produces 7 locally when the native app is
     * missing.
     */
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_ANDROID_VERSION_TOO_OLD = 1;
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_DEVICE_NOT_PROTECTED = 2;
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_DISCONNECTED_FROM_NETWORK = 3;
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_NFC_NOT_ON = 4;
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_SECURE_NFC_ON = 5;
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_HARDWARE_NOT_SUPPORTED = 6;
    public static final int DIGITAL_KEY_CREATION_IMPOSSIBLE_WALLET_NOT_EXIST = 7;

    @Retention(SOURCE)
    @IntDef({DIGITAL_KEY_CREATION_POSSIBLE, DIGITAL_KEY_CREATED_PENDING_TRACKING, DIGITAL_KEY_CREATED_PENDING_RECEIPT_RECEIVING, DIGITAL_KEY_CREATED,
            DIGITAL_KEY_CREATION_IMPOSSIBLE_ANDROID_VERSION_TOO_OLD, DIGITAL_KEY_CREATION_IMPOSSIBLE_DEVICE_NOT_PROTECTED, DIGITAL_KEY_CREATION_IMPOSSIBLE_NFC_NOT_ON, DIGITAL_KEY_CREATION_IMPOSSIBLE_SECURE_NFC_ON,
            DIGITAL_KEY_CREATION_IMPOSSIBLE_HARDWARE_NOT_SUPPORTED, DIGITAL_KEY_CREATION_IMPOSSIBLE_WALLET_NOT_EXIST})
    public @interface DkCreationPossibility {}

    public static final int DIGITAL_KEY_VEHICLE_NOT_FOUND = 21014;
    public static final int DIGITAL_KEY_NFC_LINK_LOSS_EXIT_SET_UP = 21017;
    public static final int DIGITAL_KEY_SECURE_NFC_SET = 21013;
    public static final int DIGITAL_KEY_NFC_OFF = 21009;
    public static final int DIGITAL_KEY_UWB_OFF = 21011;
    public static final int DIGITAL_KEY_BLE_OFF = 21010;
    public static final int DIGITAL_KEY_UNSPECIFIED_ERROR = 21012;
    public static final int DIGITAL_KEY_NO_SCREEN_LOCK = 21007;
    public static final int DIGITAL_KEY_SERVER_UNREACHABLE = 21008;
    public static final int DIGITAL_KEY_UWB_RANGING_ERROR = 21027;
    public static final int DIGITAL_KEY_DEVICE_NOT_INSIDE_VEHICLE = 21028;
    public static final int DIGITAL_KEY_BLE_CONNECTION_ERROR = 21026;
    public static final int DIGITAL_KEY_ILLEGAL_FRIENDLY_NAME_ERROR = 21023;

    @Retention(SOURCE)
    @IntDef({DIGITAL_KEY_VEHICLE_NOT_FOUND, DIGITAL_KEY_SECURE_NFC_SET, DIGITAL_KEY_NFC_OFF,
            DIGITAL_KEY_UWB_OFF, DIGITAL_KEY_BLE_OFF, DIGITAL_KEY_UNSPECIFIED_ERROR, DIGITAL_KEY_NO_SCREEN_LOCK, DIGITAL_KEY_SERVER_UNREACHABLE, DIGITAL_KEY_UWB_RANGING_ERROR, DIGITAL_KEY_DEVICE_NOT_INSIDE_VEHICLE,
            DIGITAL_KEY_BLE_CONNECTION_ERROR, DIGITAL_KEY_ILLEGAL_FRIENDLY_NAME_ERROR})
    public @interface DkOwnerPairingResult {}

    public static final String DK_USER_AUTH_POLICY_ALWAYS = "DK_USER_AUTH_POLICY_ALWAYS";
    public static final String DK_USER_AUTH_POLICY_ACCESS = "DK_USER_AUTH_POLICY_ACCESS";
    public static final String DK_USER_AUTH_POLICY_ENGINE = "DK_USER_AUTH_POLICY_ENGINE";
    public static final String DK_USER_AUTH_POLICY_OFF = "DK_USER_AUTH_POLICY_OFF";

    @Retention(SOURCE)
    @StringDef({DK_USER_AUTH_POLICY_ALWAYS, DK_USER_AUTH_POLICY_ACCESS, DK_USER_AUTH_POLICY_ENGINE, DK_USER_AUTH_POLICY_OFF})
    public @interface UserAuthPolicy{}

    /**
     *  Possible wireless technologies for exchanging digital key data between two parties.
     */
    public static final int DIGITAL_KEY_WIRELESS_CAPABILITY_NFC = 0;
    /**
     * getWirelessCapabilities maps the service's NFC, BLE and UWB names to 0, 1 and 2, and the Set
     * overload of createEvreZa tests for these values.
     */
    public static final int DIGITAL_KEY_WIRELESS_CAPABILITY_BLE = 1;
    public static final int DIGITAL_KEY_WIRELESS_CAPABILITY_UWB = 2;
    @Retention(SOURCE)
    @IntDef({DIGITAL_KEY_WIRELESS_CAPABILITY_NFC, DIGITAL_KEY_WIRELESS_CAPABILITY_BLE, DIGITAL_KEY_WIRELESS_CAPABILITY_UWB})
    public @interface DkWirelessCapability {}

    /**
     *  Events that a Digital Key Management Client may be interested in receiving.
     */
    public static final int DK_EVENT_KEY_STATUS_CHANGED = 0;
    public static final int DK_EVENT_PROPRIETARY_DATA_CHANGED = 1;
    public static final int DK_EVENT_USER_AUTH_POLICY_CHANGED = 2;
    public static final int DK_EVENT_NOTIFICATION_FROM_VEHICLE = 3;

    @Retention(SOURCE)
    @IntDef({
            DK_EVENT_KEY_STATUS_CHANGED,
            DK_EVENT_PROPRIETARY_DATA_CHANGED,
            DK_EVENT_USER_AUTH_POLICY_CHANGED,
            DK_EVENT_NOTIFICATION_FROM_VEHICLE
    })
    public @interface DkEvent {}

    //INITIATOR
    public static final int DIGITAL_KEY_INITIATOR_CLIENT = 0x1;
    public static final int DIGITAL_KEY_INITIATOR_SERVER = 0x2;

    @Retention(SOURCE)
    @IntDef({DIGITAL_KEY_INITIATOR_CLIENT, DIGITAL_KEY_INITIATOR_SERVER})
    public @interface Initiator {}

    /**
     * Sent as EXTRA_PAIRING_METHOD. BLE is chosen only when a Bluetooth device is given or when
     * BLE and UWB are both present.
     */
    public static final int PAIRING_METHOD_NFC = 0;
    public static final int PAIRING_METHOD_BLE = 1;
    @Retention(SOURCE)
    @IntDef({PAIRING_METHOD_NFC, PAIRING_METHOD_BLE})
    public @interface DkPairingMethod {}

    /**
     * The native app must handle this action for pairing to start. Combined with setPackage, only
     * that app can resolve it.
     */
    private static final String ACTION_NATIVE_APP_PAIRING = "vivo.intent.action.carkey.ccc.issue.activity";

    /**
     * Guarded by the class lock taken in getInstance.
     */
    private static EvreZaFramework INSTANCE;
    /**
     * Static monitor used only for the bind handshake: getEvreZaService waits on it and the
     * connection callbacks notify it.
     */
    private static final Object sLock = new Object();
    private Context mContext = null;
    /**
     * Written by the connection callbacks on the main thread and read by worker threads in
     * getEvreZaService. Null means not yet bound or disconnected.
     */
    private IEvreZaService mEvreZaService = null;

    // constructor
    private EvreZaFramework(Context context) {
        Log.i(TAG, "EvreZaFrameworkAPI: VEHICLEOEM-202305161023");
        this.mContext = context;
    }

    /**
     * Create evreZa after Owner has authenticated.
     * Notice: pairingMethod is always set to NFC.
     * @param pairingCode pairing code
     * @param friendlyName user customized key name
     * @param vehicleBrandIdentifier vehicle OEM brand identifier, must not be null.
     * @param nfcPlacementGraphId vehicle NFC placement identifier
     * @param requestCode request code of the pairing activity, returned when the activity finishes.
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_WRITE})
    public void createEvreZa(@NonNull String pairingCode,
                                 @Nullable String friendlyName,
                                 @NonNull String vehicleBrandIdentifier,
                                 @Nullable String nfcPlacementGraphId,
                                 @NonNull Activity activity,
                                 int requestCode) throws WalletVersionTooOldException {
      // Always starts the NFC flow with no Bluetooth device, whatever the vehicle supports.
      createEvreZaWithPairingUI(pairingCode, friendlyName, vehicleBrandIdentifier, nfcPlacementGraphId, PAIRING_METHOD_NFC, null, activity, requestCode);
    }

    /**
     * Create evreZa after Owner has authenticated.
     * Notice: pairingMethod is set to NFC or BLE by wireless capabilities.
     * Notice: If both BLE and UWB are supported, pairingMethod is set to BLE.
     * Notice: The parameter nfcPlacementGraphId is optional.
     * @param pairingCode pairing code
     * @param friendlyName user customized key name
     * @param vehicleBrandIdentifier vehicle OEM brand identifier, must not be null.
     * @param wireless wireless technologies of vehicle
     * @param nfcPlacementGraphId vehicle NFC placement identifier
     * @param requestCode request code of the pairing activity, returned when the activity finishes.
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_WRITE})
    public void createEvreZa(@NonNull String pairingCode,
                                 @Nullable String friendlyName,
                                 @NonNull String vehicleBrandIdentifier,
                                 @NonNull Set<Integer> wireless,
                                 @Nullable String nfcPlacementGraphId,
                                 @NonNull Activity activity,
                                 int requestCode) throws WalletVersionTooOldException {
        // BLE pairing needs both BLE and UWB in the set. BLE alone, UWB alone or an empty set all
        // fall back to NFC. Example: {BLE} gives NFC, {BLE, UWB} gives BLE, {NFC, UWB} gives NFC.
        // A null set throws at contains before any pairing starts.
        if (wireless.contains(DIGITAL_KEY_WIRELESS_CAPABILITY_BLE) && wireless.contains(DIGITAL_KEY_WIRELESS_CAPABILITY_UWB)) {
            Log.i(TAG, "Vehicle both have BLE and UWB, start CCC3.0 BLE Flow");
            createEvreZaWithPairingUI(pairingCode, friendlyName, vehicleBrandIdentifier, nfcPlacementGraphId, PAIRING_METHOD_BLE, null, activity, requestCode);
        }
        else {
            Log.i(TAG, "Vehicle have no BLE or UWB, start CCC2.0 NFC Flow");
            createEvreZaWithPairingUI(pairingCode, friendlyName, vehicleBrandIdentifier, nfcPlacementGraphId, PAIRING_METHOD_NFC, null, activity, requestCode);
        }
    }

    /**
     * Create evreZa after Owner has authenticated.
     * Notice: pairingMethod is set to NFC or BLE by bluetoothDevice.
     * Notice: If bluetoothDevice is null, pairingMethod is set to NFC.
     * Notice: The parameter nfcPlacementGraphId is optional.
     * @param pairingCode pairing code
     * @param friendlyName user customized key name
     * @param vehicleBrandIdentifier vehicle OEM brand identifier, must not be null.
     * @param bluetoothDevice Bluetooth device to pair
     * @param nfcPlacementGraphId vehicle NFC placement identifier
     * @param requestCode request code of the pairing activity, returned when the activity finishes.
     */
    public void createEvreZa(@NonNull String pairingCode,
                                 @NonNull String friendlyName,
                                 @NonNull String vehicleBrandIdentifier,
                                 @Nullable BluetoothDevice bluetoothDevice,
                                 @Nullable String nfcPlacementGraphId,
                                 @NonNull Activity activity,
                                 int requestCode) throws WalletVersionTooOldException {
        // Any non-null device selects BLE without checking what the vehicle supports. The device
        // is then forwarded as EXTRA_BLUETOOTH_DEVICE.
        int pairingMethod = (bluetoothDevice == null) ? PAIRING_METHOD_NFC : PAIRING_METHOD_BLE;
        createEvreZaWithPairingUI(pairingCode, friendlyName, vehicleBrandIdentifier, nfcPlacementGraphId, pairingMethod, bluetoothDevice, activity, requestCode);
    }

    /**
     * Opens the pairing screen of the native app. The outcome comes back to the activity's
     * onActivityResult under requestCode. The intent resolves by ACTION_NATIVE_APP_PAIRING inside
     * PKG_NAME_CCC_DIGITAL_KEY_NATIVE_APP only, so pairing starts only if that app declares the
     * action.
     */
    private void createEvreZaWithPairingUI(@NonNull String pairingCode,
                                               @NonNull String friendlyName,
                                               @NonNull String vehicleBrandIdentifier,
                                               @Nullable String nfcPlacementGraphId,
                                               int pairingMethod,
                                               BluetoothDevice bluetoothDevice,
                                               @NonNull Activity activity,
                                               int requestCode) throws WalletVersionTooOldException {
        Intent intent = new Intent();
        // Limiting the intent to one package keeps the pairing code in these extras from reaching
        // any other app.
        intent.setPackage(PKG_NAME_CCC_DIGITAL_KEY_NATIVE_APP);
        intent.setAction(ACTION_NATIVE_APP_PAIRING);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra(EvreZaFramework.EXTRA_PAIRING_CODE, pairingCode);
        intent.putExtra(EvreZaFramework.EXTRA_FRIENDLY_NAME, friendlyName);
        intent.putExtra(EvreZaFramework.EXTRA_VEHICLE_BRAND_IDENTIFIER, vehicleBrandIdentifier);
        // nfcPlacementGraphId may be null. In that case the key is still present in the extras,
        // with a null value.
        intent.putExtra(EvreZaFramework.EXTRA_NFC_PLACEMENT_GRAPH_ID, nfcPlacementGraphId);
        // PAIRING_METHOD_NFC (0) or PAIRING_METHOD_BLE (1), chosen by the public overloads.
        intent.putExtra(EvreZaFramework.EXTRA_PAIRING_METHOD, pairingMethod);
        // On the NFC path this extra is absent, not null.
        if (bluetoothDevice != null) {
            intent.putExtra(EvreZaFramework.EXTRA_BLUETOOTH_DEVICE, bluetoothDevice);
        }
        // Identifies the requesting package through the calling activity, not through the context
        // held by this instance.
        intent.putExtra(EvreZaFramework.EXTRA_FROM_PACKAGE, activity.getPackageName());

        try {
            activity.startActivityForResult(intent, requestCode);
            Log.d(TAG, "start Activity to show Pairing UI");
        } catch (Exception e) {
            // Any failure to start, including no matching activity in the target package, becomes
            // WalletVersionTooOldException. Only the original message is carried over; the
            // original exception is not attached as the cause.
            Log.e(TAG, "Show Pairing UI error: " + e.toString());
            throw new WalletVersionTooOldException(e.getMessage());
        }
    }

    /**
     * Returns a live binder to the key service and binds on demand. It is synchronized on this
     * instance, so only one thread probes or binds at a time, and other callers queue behind it
     * for up to the 5000 ms wait below. Throws FrameworkUnavailableException when a fresh bind is
     * needed on the main thread or when no binder arrives in time.
     */
    private synchronized IEvreZaService getEvreZaService() throws FrameworkUnavailableException {
        // 可以保证在二次请求的时候验证Service是否可用，如果处于不可用状态就做重连
        if (mEvreZaService != null) {
            try {
                // The return value is ignored; the call only checks that the binder still answers.
                // A RemoteException, which a dead binder raises, drops through to the rebind path
                // instead of handing back the stale reference.
                mEvreZaService.getPropService("none");
                return mEvreZaService;
            } catch (RemoteException e) {
                Log.i(TAG, "Remote error, try to rebind service");
            }
        }
        // The connection callbacks that end the wait arrive on the main thread. Waiting here on
        // the main thread would block the very callback being waited for, so it would always time
        // out. A cached binder that passes the probe above is still returned on the main thread;
        // only a fresh bind is refused.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Log.e(TAG, "Cannot be accessed using the main thread");
            throw new FrameworkUnavailableException("Cannot be accessed using the main thread");
        } else {
            Log.i(TAG, "Bind CCC DK Service");
            Intent intent = new Intent(ACTION_EVREZA_SERVICE);
            intent.setComponent(new ComponentName(SESERVICE_PACKAGE_NAME, CCCDK_SERVICE_CLASS));
            intent.putExtra(EXTRA_FROM_PACKAGE, mContext.getPackageName());
            // BIND_AUTO_CREATE starts the service if it is not already running. The explicit
            // component pins the bind to CCCDK_SERVICE_CLASS in SESERVICE_PACKAGE_NAME. A false
            // return means the system refused the bind and no callback will come, so the wait is
            // skipped.
            boolean ret = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            if (ret) {
                try {
                    synchronized(sLock) {
                        // Waits at most 5000 ms. Either connection callback ends the wait early by
                        // notifying sLock. An interrupt also ends it early and is only logged.
                        // Whatever woke the thread, the null check below decides the outcome.
                        sLock.wait(5000);
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "InterruptedException: " + e.getMessage());
                }
            }
            // The outcome depends only on whether onServiceConnected stored a binder. A timeout,
            // an interrupt or a disconnect all leave the field null here and become the exception.
            if (mEvreZaService == null) {
                Log.e(TAG, "Cannot bind service");
                throw new FrameworkUnavailableException("Cannot bind service");
            } else {
                Log.i(TAG, "Bind CCC DK Service succeeded");
                return mEvreZaService;
            }
        }
    }

    /**
     * Only the first call creates the instance. Its context is kept for every later bind and
     * package lookup, and contexts passed to later calls are ignored. The kept context lives as
     * long as the instance, which is the rest of the process.
     */
    public static synchronized EvreZaFramework getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            synchronized (EvreZaFramework.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EvreZaFramework(context);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * A single connection object for the whole life of the instance. bindService and unbindService
     * must both receive this same object to refer to the same binding.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Runs on the main thread. The binder is stored before the notify, so a woken thread
            // finds it when it re-checks the field.
            mEvreZaService = IEvreZaService.Stub.asInterface(service);
            Log.i(TAG, "Service connected");
            synchronized (sLock) {
                sLock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the field makes the next getEvreZaService call bind again instead of
            // probing a dead binder. The notify wakes a thread that is still waiting, so it fails
            // at once rather than after the full 5000 ms.
            mEvreZaService = null;
            Log.e(TAG, "Service disconnected");
            synchronized (sLock) {
                sLock.notify();
            }
        }
    };

    /**
     * This package hosts the bound service, and its version code also decides whether BLE and UWB
     * are reported.
     */
    private static final String SESERVICE_PACKAGE_NAME = "com.vivo.seservice";
    private static final String PKG_NAME_CCC_DIGITAL_KEY_NATIVE_APP = "com.vivo.wallet";
    private static final String ACTION_EVREZA_SERVICE = "org.solrafen.android.evreza.EvreZaService";
    private static final String CCCDK_SERVICE_CLASS = "com.vivo.dkservice.CCCDkService";

    /**
     * Returns true when the package manager knows the package. GET_ACTIVITIES only widens the
     * returned info, which is discarded.
     */
    private boolean isAppInstalled(String packageName) {
       PackageManager packageManager = mContext.getPackageManager();
       try {
           packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
           return true;
       } catch (PackageManager.NameNotFoundException e) {
           return false;
       }
    }

    /**
     * Codes the service places in ServiceSpecificException.errorCode. They must match the
     * service's numbering one to one; renumbering one here silently maps that error to another
     * exception type. The values run from 0 to 34 without gaps, so the next free value is 35.
     */
    private static final int ERROR_ACCESS_CONTROL = 0;
    private static final int ERROR_BLE_OFF = 1;
    private static final int ERROR_FRAMEWORK_UNAVAILABLE = 2;
    private static final int ERROR_ILLEGAL_FRIENDLY_NAME = 3;
    private static final int ERROR_NFC_OFF = 4;
    private static final int ERROR_NO_DK_APPLET_VERSION_MATCH = 5;
    private static final int ERROR_NO_OWNER_PAIRING_IN_PROGRESS = 6;
    private static final int ERROR_NO_SCREEN_LOCK = 7;
    private static final int ERROR_NO_SPAKE_VERSION_MATCH = 8;
    private static final int ERROR_NOT_FOUND = 9;
    private static final int ERROR_OWNER_PAIRING_ABORT_REQUESTED = 10;
    private static final int ERROR_OWNER_PAIRING_ALREADY_IN_PROGRESS = 11;
    private static final int ERROR_OWNER_PAIRING_TRACK_KEY_NON_RETRYABLE = 12;
    private static final int ERROR_OWNER_PAIRING_UNCANCELLABLE = 13;
    private static final int ERROR_PAIRING_PRECONDITIONS_NOT_FULFILLED = 14;
    private static final int ERROR_PASSWORD_ERROR_RETRY_COUNTER_LIMIT_EXCEEDED = 15;
    private static final int ERROR_SECURE_NFC_SET = 16;
    private static final int ERROR_SERVER_UNREACHABLE = 17;
    private static final int ERROR_UNSPECIFIED = 18;
    private static final int ERROR_UNSPECIFIED_RETRYABLE = 19;
    private static final int ERROR_UNSUPPORTED_FRAMEWORK_OPERATION = 20;
    private static final int ERROR_USER_AUTH_INVALID_SESSION_ID = 21;
    private static final int ERROR_USER_AUTH_SE_ERROR_EXPIRED = 22;
    private static final int ERROR_USER_AUTH_SESSION_EXPIRED = 23;
    private static final int ERROR_UWB_OFF = 24;
    private static final int ERROR_VEHICLE_COMPATIBILITY = 25;
    private static final int ERROR_WRONG_PASSWORD = 26;
    private static final int ERROR_OWNER_PAIRING_TIMEOUT = 27;
    private static final int ERROR_INVALID_PARAMETER = 28;
    private static final int ERROR_NUMBER_OF_KEYS_LIMIT_EXCEEDED = 29;
    private static final int ERROR_VEHICLE_EXISTED = 30;
    private static final int ERROR_RUNTIME_PERMISSION_DENIED = 31;
    private static final int ERROR_BLE_CONNECTION = 32;
    private static final int ERROR_UWB_RANGING = 33;
    private static final int ERROR_DEVICE_NOT_INSIDE_VEHICLE = 34;

    /**
     * Turns the service's numeric errorCode into the matching typed exception and keeps the
     * service's message. These codes are the private ERROR_* values 0 to 34, not the public 210xx
     * DIGITAL_KEY_* codes. A code outside the table becomes UnspecifiedErrorException with the
     * number in its message, so onError never receives a raw ServiceSpecificException from this
     * class.
     */
    private Throwable getSpecificException(ServiceSpecificException e) {
        Log.e(TAG, "ServiceSpecificException(" + e.errorCode + "): " + e.getMessage());

        switch (e.errorCode) {
            case ERROR_ACCESS_CONTROL:
                return new AccessControlException(e.getMessage());
            case ERROR_BLE_OFF:
                return new BleOffException(e.getMessage());
            case ERROR_FRAMEWORK_UNAVAILABLE:
                return new FrameworkUnavailableException(e.getMessage());
            case ERROR_ILLEGAL_FRIENDLY_NAME:
                return new IllegalFriendlyNameException(e.getMessage());
            case ERROR_NFC_OFF:
                return new NfcOffException(e.getMessage());
            case ERROR_NO_DK_APPLET_VERSION_MATCH:
                return new NoDkAppletVersionMatchException(e.getMessage());
            case ERROR_NO_OWNER_PAIRING_IN_PROGRESS:
                return new NoOwnerPairingInProgressException(e.getMessage());
            case ERROR_NO_SCREEN_LOCK:
                return new NoScreenLockException(e.getMessage());
            case ERROR_NO_SPAKE_VERSION_MATCH:
                return new NoSpakeVersionMatchException(e.getMessage());
            case ERROR_NOT_FOUND:
                return new NotFoundException(e.getMessage());
            case ERROR_OWNER_PAIRING_ABORT_REQUESTED:
                return new OwnerPairingAbortRequestedException(e.getMessage());
            case ERROR_OWNER_PAIRING_ALREADY_IN_PROGRESS:
                return new OwnerPairingAlreadyInProgressException(e.getMessage());
            case ERROR_OWNER_PAIRING_TRACK_KEY_NON_RETRYABLE:
                return new OwnerPairingTrackKeyNonRetryableError(e.getMessage());
            case ERROR_OWNER_PAIRING_UNCANCELLABLE:
                return new OwnerPairingUncancellableException(e.getMessage());
            case ERROR_PAIRING_PRECONDITIONS_NOT_FULFILLED:
                return new PairingPreconditionsNotFulfilledException(e.getMessage());
            case ERROR_PASSWORD_ERROR_RETRY_COUNTER_LIMIT_EXCEEDED:
                return new PasswordErrorRetryCounterLimitExceededException(e.getMessage());
            case ERROR_SECURE_NFC_SET:
                return new SecureNfcSetException(e.getMessage());
            case ERROR_SERVER_UNREACHABLE:
                return new ServerUnreachableException(e.getMessage());
            case ERROR_UNSPECIFIED:
                return new UnspecifiedErrorException(e.getMessage());
            case ERROR_UNSPECIFIED_RETRYABLE:
                return new UnspecifiedRetryableErrorException(e.getMessage());
            case ERROR_UNSUPPORTED_FRAMEWORK_OPERATION:
                return new UnsupportedFrameworkOperationException(e.getMessage());
            case ERROR_USER_AUTH_INVALID_SESSION_ID:
                return new UserAuthInvalidSessionIdException(e.getMessage());
            case ERROR_USER_AUTH_SE_ERROR_EXPIRED:
                return new UserAuthSeErrorException(e.getMessage());
            case ERROR_USER_AUTH_SESSION_EXPIRED:
                return new UserAuthSessionExpiredException(e.getMessage());
            case ERROR_UWB_OFF:
                return new UwbOffException(e.getMessage());
            case ERROR_VEHICLE_COMPATIBILITY:
                return new VehicleCompatibilityErrorException(e.getMessage());
            case ERROR_WRONG_PASSWORD:
                return new WrongPasswordException(e.getMessage());
            case ERROR_OWNER_PAIRING_TIMEOUT:
                return new OwnerPairingTimeOutException(e.getMessage());
            case ERROR_INVALID_PARAMETER:
                return new InvalidParameterException(e.getMessage());
            case ERROR_NUMBER_OF_KEYS_LIMIT_EXCEEDED:
                return new NumberOfKeysLimitExceededException(e.getMessage());
            case ERROR_VEHICLE_EXISTED:
                return new ExistingVehicleException(e.getMessage());
            case ERROR_RUNTIME_PERMISSION_DENIED:
                return new RuntimePermissionDeniedException(e.getMessage());
            case ERROR_BLE_CONNECTION:
                return new BleConnectionException(e.getMessage());
            case ERROR_UWB_RANGING:
                return new UwbRangingException(e.getMessage());
            case ERROR_DEVICE_NOT_INSIDE_VEHICLE:
                return new DeviceNotInsideVehicleException(e.getMessage());
            default:
                Log.e(TAG, "Unknown ServiceSpecificException: " + e.errorCode);
                return new UnspecifiedErrorException("Unknown ServiceSpecificException: " + e.errorCode);
        }
    }

    /**
     * Request the feasibility of EvreZa Create status.
     * @param callback will return the feasibility of EvreZa Create status
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void isCreateEvreZaPossible(@NonNull EvreZaCallback<Integer> callback) {
        try {
            int status;
            // A missing native app is reported as DIGITAL_KEY_CREATION_IMPOSSIBLE_WALLET_NOT_EXIST
            // without binding the service, so this answer also comes back when the service is
            // absent. Under package visibility filtering, a package hidden from this app also
            // counts as missing.
            if (!isAppInstalled(PKG_NAME_CCC_DIGITAL_KEY_NATIVE_APP)) {
                status = DIGITAL_KEY_CREATION_IMPOSSIBLE_WALLET_NOT_EXIST;
            } else {
                status = getEvreZaService().isCreateEvreZaPossible();
            }
            // onResult runs inside the try block. An exception thrown by the caller's own onResult
            // is therefore caught below and passed to onError too. Callbacks run synchronously on
            // the calling thread.
            callback.onResult(status);
        } catch (ServiceSpecificException e) {
            callback.onError(getSpecificException(e));
        } catch (Exception e) {
            // Everything except ServiceSpecificException reaches onError unmapped, including
            // FrameworkUnavailableException and RemoteException.
            Log.e(TAG, "isCreateEvreZaPossible exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * Show the Digital Key data in the DKMS client.
     * @param evreZaId target EvreZa ID to be shown
     * @param activity callback activity for activity results
     * @param requestCode callback request code for activity results
     */
    public void showEvreZaInNativeApp(@NonNull String evreZaId, @NonNull Activity activity, int requestCode) throws WalletVersionTooOldException {
        // The intent names no package or component. It resolves only through the URI scheme and
        // authority, so any activity that handles that scheme can open. evreZaId goes into a
        // query parameter and is encoded by Uri.Builder.
        Intent intent = new Intent();
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("vivowallet");
        builder.authority(PKG_NAME_CCC_DIGITAL_KEY_NATIVE_APP);
        builder.path("/carkey/CarKeyListActivity");
        builder.appendQueryParameter("source", "com.vivo.browser");
        builder.appendQueryParameter("page", "com.vivo.browser.activity");
        builder.appendQueryParameter("evreZaId", evreZaId);
        builder.appendQueryParameter("type", "keydetail");
        intent.setData(builder.build());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "showEvreZaInNativeApp error: " + e.getMessage());
            throw new WalletVersionTooOldException(e.getMessage());
        }
    }

    /**
     * Builds the same URI as showEvreZaInNativeApp except for type=sharing. If nothing handles
     * it, the failure surfaces as WalletVersionTooOldException.
     */
    public void startEvreZaSharing(String evreZaId, @NonNull Activity activity, int requestCode) throws WalletVersionTooOldException {
        Intent intent = new Intent();
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("vivowallet");
        builder.authority(PKG_NAME_CCC_DIGITAL_KEY_NATIVE_APP);
        builder.path("/carkey/CarKeyListActivity");
        builder.appendQueryParameter("source", "com.vivo.browser");
        builder.appendQueryParameter("page", "com.vivo.browser.activity");
        builder.appendQueryParameter("evreZaId", evreZaId);
        builder.appendQueryParameter("type", "sharing");
        intent.setData(builder.build());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "startEvreZaSharing error: " + e.getMessage());
            throw new WalletVersionTooOldException(e.getMessage());
        }
    }

    /**
     * Request if Digital Key is supported by Device.
     * @param callback will return if Digital Key is supported by Device
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void isSupportedByDevice(@NonNull EvreZaCallback<Boolean> callback) {
        try {
            // On the main thread this succeeds only when a live binder is already cached;
            // otherwise onError receives FrameworkUnavailableException.
            boolean status = getEvreZaService().isSupportedByDevice();
            callback.onResult(status);
        } catch (ServiceSpecificException e) {
            callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "isSupportedByDevice exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * Request the wireless capabilities supported by the EvreZaManagementClient.
     * @param callback will return the list of DkWirelessCapability.
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void getWirelessCapabilities(@NonNull EvreZaCallback<List<Integer>> callback) {
        // Turns the service's capability names into DIGITAL_KEY_WIRELESS_CAPABILITY_* values, kept
        // in the order the service lists them. Names other than "BLE", "UWB" and "NFC" are
        // dropped, and a name the service repeats is added twice. Example: the service returns
        // NFC, BLE, UWB; with version code 999 the result is [0], with 1000 it is [0, 1, 2].
        try {
            List<String> list = getEvreZaService().getWirelessCapabilities();
            List<Integer> capabilities = new ArrayList<>();
            PackageManager pm = mContext.getPackageManager();
            // Stays 0 when the service package cannot be looked up. That also filters out BLE and
            // UWB, so the result holds at most NFC.
            long versionCode = 0;
            try {
                // A lookup failure is not reported; the zero default above covers it.
                PackageInfo packageInfo = pm.getPackageInfo(SESERVICE_PACKAGE_NAME, 0);
                versionCode = packageInfo.getLongVersionCode();
            } catch (Exception e) {
            }
            for (String item : list) {
                switch (item) {
                    // BLE and UWB are only reported by a service with version code 1000 or higher
                    case "BLE":
                        if (versionCode >= 1000) {
                            capabilities.add(DIGITAL_KEY_WIRELESS_CAPABILITY_BLE);
                        }
                        break;
                    case "UWB":
                        if (versionCode >= 1000) {
                            capabilities.add(DIGITAL_KEY_WIRELESS_CAPABILITY_UWB);
                        }
                        break;
                    case "NFC":
                        capabilities.add(DIGITAL_KEY_WIRELESS_CAPABILITY_NFC);
                    default:
                        break;
                }
            }
            callback.onResult(capabilities);
        } catch (ServiceSpecificException e) {
            callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "getWirelessCapabilities exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * Request a list of Digital Key identifier stored on the devices.
     * @param callback will return the list of Digital Key identifier stored on the devices.
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void listEvreZaIds(@NonNull EvreZaCallback<List<String>> callback) {
        try {
            List<String> keyIds = getEvreZaService().listEvreZaIds();
            callback.onResult(keyIds);
        } catch (ServiceSpecificException e) {
            callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "listEvreZaIds exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * Request a specific Digital Key data.
     * @param evreZaId to specify which Digital Key data
     * @param callback will return the specific Digital Key data.
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void getEvreZa(@NonNull String evreZaId, @NonNull EvreZaCallback<EvreZaData> callback) {
        try {
            EvreZaData evreZaData = getEvreZaService().getEvreZa(evreZaId);
            // A null result from the service becomes NotFoundException instead of reaching
            // onResult as null.
            if (evreZaData != null) {
                callback.onResult(evreZaData);
            } else {
                callback.onError(new NotFoundException("No such EvreZa exist"));
            }
        } catch (ServiceSpecificException e) {
            callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "getEvreZa exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * Get the connectivity status of the Vehicle related to the selected Digital Key.
     * @param evreZaId to specify which Digital Key data
     * @param callback will return the connectivity status of the Vehicle.
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void getVehicleConnectionStatus(@NonNull String evreZaId, @Nullable EvreZaCallback<Boolean> callback){
        try {
            // The callback is optional. The service is queried even without one, and the result is
            // then thrown away.
            boolean status = getEvreZaService().getVehicleConnectionStatus(evreZaId);
            if (callback != null)
                callback.onResult(status);
        } catch (ServiceSpecificException e) {
            if (callback != null)
                callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "getVehicleConnectionStatus exception: " + e.getMessage());
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Request proprietary data stored in the Digital Key on OSE.
     * @param evreZaId to specify which Digital Key data
     * @param callback will return the proprietary data.
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void getVehicleProprietaryData(@NonNull String evreZaId, @NonNull EvreZaCallback<byte[]> callback) {
        // Unlike the other callback methods, only ServiceSpecificException and RemoteException
        // reach the callback; any other unchecked exception propagates to the caller. The returned
        // array goes to onResult as it is, with no null check.
        try {
            byte[] data = getEvreZaService().getVehiclePropData(evreZaId);
            callback.onResult(data);
        } catch (ServiceSpecificException e) {
            callback.onError(getSpecificException(e));
        } catch (RemoteException e) {
            Log.e(TAG, "getVehiclePropData exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * Register a callback that monitors the EvreZaCallback and Carkey applet status
     * @param evreZaId the ID related to Digital Key
     * @param callback a callback instance of EvreZaCallback
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void registerEvreZaEventCallback(@NonNull String evreZaId,
                                                @NonNull EvreZaEventCallback callback) {
        try {
            // Each call wraps the caller's callback in a new binder stub. Calls from the service
            // process arrive on a binder thread, so the caller's methods are not invoked on the
            // main thread.
            getEvreZaService().registerDKEventCallback(evreZaId, new IEvreZaEventCallback.Stub() {
                @Override
                public void onStatusChanged(String status) throws RemoteException {
                    callback.onStatusChanged(status);
                }

                @Override
                public void onProprietaryDataChanged() throws RemoteException {
                    callback.onProprietaryDataChanged();
                }

                @Override
                public void onUserAuthenticationPolicyChanged(String policy) throws RemoteException {
                    callback.onUserAuthenticationPolicyChanged(policy);
                }

                @Override
                public void onVehicleConnectionStatusUpdated(boolean connectionStatus) throws RemoteException {
                    callback.onVehicleConnectionStatusUpdated(connectionStatus);
                }

                @Override
                public void onVehicleNotificationReceived(byte[] notification) throws RemoteException {
                    callback.onVehicleNotificationReceived(notification);
                }

                @Override
                public void onVehicleOemAppMessageReceived(byte[] oemAppMessage) throws RemoteException {
                    callback.onVehicleOemAppMessageReceived(oemAppMessage);
                }

                @Override
                public void onWccChanged(String wcc) throws RemoteException {
                    callback.onWccChanged(wcc);
                }
            });
        } catch (Exception e) {
            // Failures, including a refused bind, are only logged. The caller gets no sign that
            // registration did not happen.
            Log.e(TAG, "registerDKEventCallback exception: " + e.getMessage());
        }
    }

    /**
     * Unregister a callback that monitors the EvreZaCallback and Carkey applet status
     * @param evreZaId the ID related to Digital Key
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void unregisterEvreZaEventCallback(@NonNull String evreZaId) {
        try {
            // Only the key ID is sent; no callback object is passed to identify what to drop.
            // Failures are only logged.
            getEvreZaService().unregisterDKEventCallback(evreZaId);
        } catch (Exception e) {
            Log.e(TAG, "Remote Exception: " + e.getMessage());
        }
    }

    /**
     * Obtain the signature from DK OSE
     * @param evreZaId the id used to operate remotely
     * @param challengeId Random Challenge
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void getSignature(@NonNull String evreZaId, @Nullable byte[] challengeId, @NonNull EvreZaCallback<EvreZaSignatureResult> callback) {
        try {
            // challengeId may be null and is forwarded unchanged.
            EvreZaSignatureResult result = getEvreZaService().getDKSign(evreZaId, challengeId);
            callback.onResult(result);
        } catch (ServiceSpecificException e) {
            callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "getDKSign exception: " + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * Send a vehicle oem app message.
     * @param evreZaId the id used to operate remotely
     * @param vehicleOemAppMessage vehicle oem app message
     * @param callback callback to receive the result
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_WRITE})
    public void sendVehicleOemAppMessage(@NonNull String evreZaId, @NonNull byte[] vehicleOemAppMessage, @Nullable EvreZaCallback<Void> callback) {
        try {
            getEvreZaService().sendVehicleOemAppMessage(evreZaId, vehicleOemAppMessage);
            // For these Void callbacks, onResult(null) is the success signal; the null carries no
            // data.
            if (callback != null)
                callback.onResult(null);
        } catch (ServiceSpecificException e) {
            if (callback != null)
                callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "sendVehicleOemAppMessage exception: " + e.getMessage());
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Send a request to change a status subscription
     * @param evreZaId the id used to operate remotely
     * @param subscribingIds statuses to subscribe
     * @param unsubscribingIds statuses to unsubscribe
     * @param firstCall define if this is the first call for update subscriptions
     * @param callback callback to receive the result
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_WRITE})
    public void changeRkeStatusSubscription(@NonNull String evreZaId, int[] subscribingIds, int[] unsubscribingIds, boolean firstCall, @Nullable EvreZaCallback<Void> callback){
        try {
            // Both ID arrays and firstCall are forwarded unchanged; nothing here checks or
            // interprets them.
            getEvreZaService().changeRkeStatusSubscription(evreZaId, subscribingIds, unsubscribingIds, firstCall);
            if (callback != null)
                callback.onResult(null);
        } catch (ServiceSpecificException e) {
            if (callback != null)
                callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "changeRkeStatusSubscription exception: " + e.getMessage());
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Send the result of requested function
     * @param evreZaId the id used to operate remotely
     * @param reqType type of the requested function
     * @param functionId id of the requested function
     * @param functionResult result of the requested function
     * @param callback callback to receive the result
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_WRITE})
    public void continueRkeAction(@NonNull String evreZaId, int reqType, int functionId, byte[] functionResult, @Nullable EvreZaCallback<Void> callback){
        try {
            getEvreZaService().continueRkeAction(evreZaId, reqType, functionId, functionResult);
            if (callback != null)
                callback.onResult(null);
        } catch (ServiceSpecificException e) {
            if (callback != null)
                callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "continueRkeAction exception: " + e.getMessage());
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Request to stop action
     * @param evreZaId the id used to operate remotely
     * @param reqType type of the requested function
     * @param functionId id of the requested function
     * @param callback callback to receive the result
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_WRITE})
    public void stopRkeAction(@NonNull String evreZaId, int reqType, int functionId, @Nullable EvreZaCallback<Void> callback){
        try {
            getEvreZaService().stopRkeAction(evreZaId, reqType, functionId);
            if (callback != null)
                callback.onResult(null);
        } catch (ServiceSpecificException e) {
            if (callback != null)
                callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "stopRkeAction exception: " + e.getMessage());
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Request the current state of the remote status
     * @param evreZaId the id used to operate remotely
     * @param statusIds IDs of requested status
     * @param callback callback to receive the result
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_WRITE})
    public void requestRkeStatus(@NonNull String evreZaId, @Nullable int[] statusIds, @Nullable EvreZaCallback<Void> callback){
        try {
            getEvreZaService().requestRkeStatus(evreZaId, statusIds);
            if (callback != null)
                callback.onResult(null);
        } catch (ServiceSpecificException e) {
            if (callback != null)
                callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "requestRkeStatus exception: " + e.getMessage());
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Request a remote function to be executed
     * @param evreZaId the id used to operate remotely
     * @param reqType type of the requested function
     * @param functionId id of the requested function
     * @param callback callback to receive the result
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void requestRkeAction(@NonNull String evreZaId, int reqType, int functionId, @Nullable EvreZaCallback<Void> callback){
        try {
            getEvreZaService().requestRkeAction(evreZaId, reqType, functionId);
            if (callback != null)
                callback.onResult(null);
        } catch (ServiceSpecificException e) {
            if (callback != null)
                callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "requestRkeAction exception: " + e.getMessage());
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Request Digital Key termination.
     * @param evreZaId target EvreZaID to be terminated
     * @param callback callback to receive the result
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_WRITE})
    public void terminateEvreZa(@NonNull String evreZaId, @Nullable EvreZaCallback<Void> callback){
        try {
            getEvreZaService().terminateEvreZa(evreZaId);
            if (callback != null)
                callback.onResult(null);
        } catch (ServiceSpecificException e) {
            if (callback != null)
                callback.onError(getSpecificException(e));
        } catch (Exception e) {
            Log.e(TAG, "terminateEvreZa exception: " + e.getMessage());
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Register a callback that monitors the all RKE EvreZaManagementCallback and RKEManagementCallback actions
     * @param evreZaId the ID related to Digital Key
     * @param callback a callback instance of EvreZaRkeCallback
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void registerRkeCallback(@NonNull String evreZaId, EvreZaRkeCallback callback) {
        // A null callback returns without contacting the service. Nothing is registered and
        // nothing is logged.
        if (callback == null)
            return;

        try {
            // As with the event callback, each call creates a new stub, and its methods run on a
            // binder thread.
            getEvreZaService().registerRkeCallback(evreZaId, new IEvreZaRkeCallback.Stub() {
                @Override
                public void onEnduringConfirmation(String evreZaId, int reqType, int functionId, byte[] enduringConfirmationData) throws RemoteException {
                    callback.onEnduringConfirmation(evreZaId, reqType, functionId, enduringConfirmationData);
                }

                @Override
                public void onExecutionStatus(String evreZaId, int reqType, int functionId, int executionSt) throws RemoteException {
                    callback.onExecutionStatus(evreZaId, reqType, functionId, executionSt);
                }

                @Override
                public void onFunctionStatus(String evreZaId, int reqType, int functionId, byte[] functionSt) throws RemoteException {
                    callback.onFunctionStatus(evreZaId, reqType, functionId, functionSt);
                }

                @Override
                public void onSubscriptionStatus(String evreZaId, int status) throws RemoteException {
                    callback.onSubscriptionStatus(evreZaId, status);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "registerRkeCallback exception: " + e.getMessage());
        }
    }


    /**
     * Unregister a callback that monitors the all RKE EvreZaManagementCallback and RKEManagementCallback actions
     * @param evreZaId the ID related to Digital Key
     */
    @RequiresPermission(anyOf = {PERMISSION_DIGITAL_KEY_PRIVILEGED, PERMISSION_DIGITAL_KEY_READ})
    public void unregisterRkeCallback(@NonNull String evreZaId){
        try {
            // Only the key ID is sent. Failures are only logged.
            getEvreZaService().unregisterRkeCallback(evreZaId);
        } catch (Exception e) {
            Log.e(TAG, "unregisterRkeCallback exception: " + e.getMessage());
        }
    }

    /**
     * Unbinds the connection made by getEvreZaService. Unbinding a connection that is not
     * bound throws IllegalArgumentException; it is caught and logged, so calling release twice or
     * before any bind only produces a log line. Being synchronized on the instance, release cannot
     * run in the middle of a bind.
     */
    public synchronized void release() {
        try {
            mContext.unbindService(mConnection);
        } catch (Exception e) {
            Log.e(TAG, "Unbind SeService error: " + e.getMessage());
        }
    }
}
