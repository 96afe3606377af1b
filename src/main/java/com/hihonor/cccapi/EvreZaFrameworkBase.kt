/*
 * Wraps a remote digital-key service behind callback-style methods for a client app. Each use of
 * the service repeats the lookup in the mCccEvreZaService getter, which asks SeRemote for an
 * adapter and returns an in-process implementation, a binder proxy, or null when the adapter has
 * no binder. Most public methods hand a lambda to runWithCallback, which runs it off the main
 * thread when called from it and gives the lambda's value or any thrown error to a
 * MainThreadCallback wrapping the caller's callback. The register and unregister methods and
 * showEvreZaInNativeApp skip that path and run on the calling thread: the first six log and drop
 * failures, and showEvreZaInNativeApp rethrows them as UnspecifiedErrorException. Most wrapped
 * calls produce a null result, not an error, when the service is null.
 */
package com.hihonor.cccapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import callbacks.EvreZaEventCallback
import app.callbacks.exceptionFromName
import app.callbacks.logTag
import app.callbacks.MainThreadCallback
import callbacks.RkeEventCallback
import callbacks.SharingCallback
import com.hihonor.baseapi.DkLog
import com.hihonor.baseapi.SeRemote
import com.hihonor.baseapi.checkAppInstalled
import com.hihonor.baseapi.isWalletNfcOn
import com.hihonor.cccapi.exception.FrameworkUnavailableException
import com.hihonor.cccapi.exception.UnspecifiedErrorException
import renlaVan.model.ShareItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Only the context is stored and no service reference is cached, so every read of
 * mCccEvreZaService repeats the adapter and binder lookup.
 */
open class EvreZaFrameworkBase(private val mContext: Context) {
    @Keep
    companion object {
        /**
         * The error codes here are strings, while the creation-status and capability codes further
         * down are ints, so callers must compare against the matching type.
         */
        const val ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR: String = "21004"
        const val ACTION_DIGITAL_KEY_NOTIFICATION_FROM_VEHICLE: String =
            "org.solrafen.android.evreza.action.DIGITAL_KEY_NOTIFICATION_FROM_VEHICLE"
        const val ACTION_DIGITAL_KEY_PROPRIETARY_DATA_CHANGED: String =
            "org.solrafen.android.evreza.action.DIGITAL_KEY_PROPRIETARY_DATA_CHANGED"
        const val ACTION_DIGITAL_KEY_STATUS_CHANGED: String =
            "org.solrafen.android.evreza.action.DIGITAL_KEY_STATUS_CHANGED"
        const val ACTION_DIGITAL_KEY_USER_AUTH_POLICY_CHANGED: String =
            "org.solrafen.android.evreza.action.DIGITAL_KEY_USER_AUTH_POLICY_CHANGED"
        const val BLE_OFF: String = "21010"
        /**
         * isCreateEvreZaPossible takes its wallet-missing code from EvreZaCreationStatus, not from
         * this constant, and in the other case returns the service's int unchanged.
         */
        const val DIGITAL_KEY_CREATION_IMPOSSIBLE_ANDROID_VERSION_TOO_OLD: Int = 1
        const val DIGITAL_KEY_CREATION_IMPOSSIBLE_DISCONNECTED_FROM_NETWORK: Int = 3
        const val DIGITAL_KEY_CREATION_IMPOSSIBLE_MODEL_NOT_SUPPORTED: Int = -1
        const val DIGITAL_KEY_CREATION_IMPOSSIBLE_NFC_NOT_ON: Int = 4
        const val DIGITAL_KEY_CREATION_IMPOSSIBLE_SECURE_NFC_ON: Int = 5
        const val DIGITAL_KEY_CREATION_IMPOSSIBLE_WALLET_NOT_INSTALL: Int = 7
        const val DIGITAL_KEY_CREATION_POSSIBLE: Int = 0
        /**
         * These three values are the only ones createEvreZa turns into "NFC", "BLE" and "UWB", and
         * the only ones getWirelessCapabilities puts in its list, so changing one changes both
         * mappings.
         */
        const val DIGITAL_KEY_WIRELESS_CAPABILITY_BLE: Int = 1
        const val DIGITAL_KEY_WIRELESS_CAPABILITY_NFC: Int = 0
        const val DIGITAL_KEY_WIRELESS_CAPABILITY_UWB: Int = 2
        const val DK_EVENT_KEY_STATUS_CHANGED: Int = 0
        const val DK_EVENT_NOTIFICATION_FROM_VEHICLE: Int = 3
        const val DK_EVENT_PROPRIETARY_DATA_CHANGED: Int = 1
        const val DK_EVENT_USER_AUTH_POLICY_CHANGED: Int = 2
        const val DK_USER_AUTH_POLICY_ACCESS: String = "DK_USER_AUTH_POLICY_ACCESS"
        const val DK_USER_AUTH_POLICY_ALWAYS: String = "DK_USER_AUTH_POLICY_ALWAYS"
        const val DK_USER_AUTH_POLICY_ENGINE: String = "DK_USER_AUTH_POLICY_ENGINE"
        const val DK_USER_AUTH_POLICY_OFF: String = "DK_USER_AUTH_POLICY_OFF"
        const val EXTRA_DIGITAL_KEY_ID: String = "EXTRA_DIGITAL_KEY_ID"
        const val EXTRA_DIGITAL_KEY_PROPRIETARY_DATA: String = "EXTRA_DIGITAL_KEY_PROPRIETARY_DATA"
        const val EXTRA_DIGITAL_KEY_STATUS: String = "EXTRA_DIGITAL_KEY_STATUS"
        const val EXTRA_DIGITAL_KEY_USER_AUTH_POLICY: String = "EXTRA_DIGITAL_KEY_USER_AUTH_POLICY"
        const val EXTRA_DIGITAL_KEY_VEHICLE_NOTIFICATION: String =
            "EXTRA_DIGITAL_KEY_VEHICLE_NOTIFICATION"
        const val KEY_SERVER_UNREACHABLE: String = "21008"
        const val KEY_TYPE_FRIEND: String = "FRIEND"
        const val KEY_TYPE_OWNER: String = "OWNER"
        const val NFC_OFF: String = "21009"
        const val OWNER_PAIRING_ALREADY_IN_PROGRESS: String = "21001"
        private const val PERMISSION_DK_PRIVILEGED =
            "org.solrafen.android.evreza.permission.DIGITAL_KEY_PRIVILEGED"
        private const val PERMISSION_DK_READ =
            "org.solrafen.android.evreza.permission.DIGITAL_KEY_READ"
        private const val PERMISSION_DK_WRITE =
            "org.solrafen.android.evreza.permission.DIGITAL_KEY_WRITE"
        const val STATUS_ACTIVE: String = "STATUS_ACTIVE"
        const val STATUS_BEFORE_CREATE: String = "STATUS_BEFORE_CREATE"
        const val STATUS_INACTIVE_TRACKED: String = "STATUS_INACTIVE_TRACKED"
        const val STATUS_SUSPENDED: String = "STATUS_SUSPENDED"
        const val STATUS_TERMINATED: String = "STATUS_TERMINATED"
        const val STATUS_UNTRACKED: String = "STATUS_UNTRACKED"
        const val UWB_OFF: String = "21011"
        const val VEHICLE_INCOMPATIBLE: String = "21002"
        const val WCC1: String = "WCC1"
        const val WCC2: String = "WCC2"
        const val WCC3: String = "WCC3"
        private const val KEY_CCC_VERSION = "key_ccc_version"
    }

    /**
     * A new instance is created for each registerSharingEventCallback call, so each registration
     * gives the service a separate listener object.
     */
    private class SharingEventListener : SharingEventCallback.Stub() {
        override fun onSharingStart(status: String) {}
    }

    /**
     * Empty stubs as well, passed on event and RKE registration.
     */
    private class EvreZaEventListener : EvreZaEventCallback2.EvreZaEventCallbackStub() {
        override fun onStatusChanged(status: String) {}

        override fun onCallbackEvent() {}

        override fun onUserAuthPolicyChanged(userAuthPolicy: String) {}

        override fun onVehicleNotification(vehicleNotification: ByteArray) {}
    }

    /**
     * A new instance is created for each registerEvreZaRkeEventCallback call; each of the four
     * handlers receives only the key id.
     */
    private class RkeEventListener : EvreZaRkeEventCallback.EvreZaRkeEventCallbackStub() {
        override fun onRkeEvent1(evreZaId: String) {}

        override fun onRkeEvent2(evreZaId: String) {}

        override fun onRkeEvent3(evreZaId: String) {}

        override fun onRkeEvent4(evreZaId: String) {}
    }

    /**
     * This is a getter, not a stored field. Each read blocks the calling thread in runBlocking
     * while SeRemote.getAdapter runs. It throws FrameworkUnavailableException when no adapter is
     * returned. Inside runWithCallback that exception reaches onError.
     */
    private val mCccEvreZaService: CccEvreZaApi?
        get() = runBlocking {
            val adapter = SeRemote.getAdapter(this@EvreZaFrameworkBase.mContext)
                ?: throw FrameworkUnavailableException()
            // A null binder is not treated as an error. Callers that use ?. then skip the service
            // call and produce null.
            val binder = adapter.getBinder()
            if (binder != null) {
                // Use the in-process implementation when present, otherwise talk through a binder proxy
                val localInterface = binder.queryLocalInterface("com.hihonor.cccapi.ICccEvreZaApi")
                if (localInterface is CccEvreZaApi) {
                    localInterface
                } else {
                    // The proxy sends each call across the binder, so every method call below can
                    // fail with an exception thrown by the transport or the service.
                    CccEvreZaApi.CccEvreZaApiStub.CccEvreZaApiProxy(binder)
                }
            } else {
                null
            }
        }

    /**
     * Passes the session id to deleteEvreZa. The callback gets whatever that call returns, or null
     * when the service is absent.
     */
    fun cancelSharingSession(sessionId: String, callback: EvreZaCallback<Unit?>) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.deleteEvreZa(
                sessionId
            )
        })
    }

    /**
     * Both id arrays and the flag go unchanged to updatePermissions. No check is made here on
     * their contents or overlap.
     */
    fun changeRkeStatusSubscription(
        evreZaId: String,
        excludeIds: IntArray,
        includeIds: IntArray,
        useDefaultStateUpdateEvents: Boolean,
        callback: EvreZaCallback<Unit?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.updatePermissions(
                evreZaId,
                excludeIds,
                includeIds,
                useDefaultStateUpdateEvents
            )
        })
    }

    /**
     * Passes the session id to cancelEvreZa. Its return value, or null when the service is absent,
     * becomes the callback result.
     */
    fun confirmEvreZaSharing(sessionId: String, callback: EvreZaCallback<Unit?>) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.cancelEvreZa(
                sessionId
            )
        })
    }

    /**
     * data may be null and is forwarded as is to sendKeyCommand, together with the unchecked
     * function and action codes.
     */
    fun continueRkeAction(
        evreZaId: String,
        rkeFunction: Int,
        rkeAction: Int,
        data: ByteArray?,
        callback: EvreZaCallback<Unit?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.sendKeyCommand(
                evreZaId,
                rkeFunction,
                rkeAction,
                data
            )
        })
    }

    /**
     * Logging shows only the first four characters of key ids: a returned id "abcd1234" is logged
     * as "****abcd", and a null id appears as "****null".
     */
    @Keep
    fun createEvreZa(
        pairingPassword: String,
        friendlyName: String,
        vehicleBrandIdentifier: String,
        vehicleWirelessCapabilities: Set<Int>,
        nfcPlacementGraphicsIdentifier: String,
        callback: EvreZaCallback<EvreZaData>
    ) {
        DkLog.i(
            this.logTag(), "==========>" +
                "createEvreZa"
        )
        this.logTag()
        runWithCallback(callback, {
            // Shadows the Set parameter with the string list the service receives. mapNotNull
            // drops unknown ints, so {0, 2, 9} becomes ["NFC", "UWB"] in the set's iteration
            // order. An empty or all-unknown set sends an empty list.
            val vehicleWirelessCapabilities: List<String> =
                vehicleWirelessCapabilities.mapNotNull { value ->
                    when (value) {
                        DIGITAL_KEY_WIRELESS_CAPABILITY_NFC -> "NFC"
                        DIGITAL_KEY_WIRELESS_CAPABILITY_BLE -> "BLE"
                        DIGITAL_KEY_WIRELESS_CAPABILITY_UWB -> "UWB"
                        else -> null
                    }
                }
            try {
                // data is null when the service is absent, and that null becomes the callback
                // result, not an error.
                val data = mCccEvreZaService?.requestEvreZa(
                    pairingPassword,
                    friendlyName,
                    vehicleBrandIdentifier,
                    nfcPlacementGraphicsIdentifier,
                    vehicleWirelessCapabilities.toMutableList()
                )
                DkLog.i(
                    this@EvreZaFrameworkBase.logTag(),
                    "==========>" +
                            "createEvreZa: ****${data?.evreZaId?.take(4)}, status: ${data?.pairingStatus}"
                )
                data
            } catch (e: Exception) {
                DkLog.e(
                    this@EvreZaFrameworkBase.logTag(),
                    "createEvreZa exception: ${e.message}"
                )
                // Only the caught exception's message reaches exceptionFromName. The exception it
                // returns is thrown, and runWithCallback passes it to onError.
                throw exceptionFromName(e.message)
            }
        })
    }

    /**
     * Logs a four-character prefix of the requested id before the call and of the returned id
     * after it.
     */
    @Keep
    fun getEvreZa(
        evreZaId: String,
        callback: EvreZaCallback<EvreZaData>
    ) {
        DkLog.i(
            this.logTag(), "==========>" +
                    "getEvreZa: ****${evreZaId.take(4)}"
        )
        runWithCallback(callback = callback, block = {
            try {
                // A null service gives a null result here, which is passed through rather than
                // reported as an error.
                val data = mCccEvreZaService?.getEvreZa(evreZaId)
                DkLog.i(
                    this@EvreZaFrameworkBase.logTag(),
                    "==========>" +
                            "getEvreZa: ****${data?.evreZaId?.take(4)}"
                )
                data
            } catch (e: Exception) {
                DkLog.e(
                    this@EvreZaFrameworkBase.logTag(),
                    "getEvreZa exception: ${e.message}"
                )
                throw exceptionFromName(e.message)
            }
        })
    }

    /**
     * fetchKeyInfo's ShareItem, or null, goes straight to the callback.
     */
    fun getSharingSession(
        sessionId: String,
        callback: EvreZaCallback<ShareItem?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.fetchKeyInfo(
                sessionId
            )
        })
    }

    /**
     * arbitraryData is forwarded unchanged to getAuthInfo, and its ByteArrayBundle result goes to
     * the callback.
     */
    fun getSignature(
        evreZaId: String,
        arbitraryData: ByteArray,
        callback: EvreZaCallback<ByteArrayBundle?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.getAuthInfo(
                evreZaId,
                arbitraryData
            )
        })
    }

    /**
     * The bytes from readKeyBlob are passed through unchanged, or null when the service is absent.
     */
    fun getVehicleProprietaryData(
        evreZaId: String,
        callback: EvreZaCallback<ByteArray?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.readKeyBlob(
                evreZaId
            )
        })
    }

    @Keep
    fun getWirelessCapabilities(callback: EvreZaCallback<List<Int>>) {
        DkLog.i(this.logTag(), "==========>getWirelessCapabilities")
        runWithCallback(callback = callback, block = {
            try {
                val capabilities: MutableList<Int> = ArrayList<Int>()
                // The int packs one flag per four-bit group: bits 0–3 for NFC, 4–7 for BLE and
                // 8–11 for UWB. A group counts only when it equals exactly 1. A missing service
                // gives 0 and so an empty list.
                val capabilityBits: Int = mCccEvreZaService?.getEvreZaCount() ?: 0
                if (capabilityBits and 0xf == 1) {
                    capabilities.add(DIGITAL_KEY_WIRELESS_CAPABILITY_NFC)
                }
                // Worked case: 0x111 gives [0, 1, 2]. 0x201 gives [0], because the middle group is
                // 0 and the high group holds 2 rather than 1.
                if (capabilityBits and 0xf0 == 0x10) {
                    capabilities.add(DIGITAL_KEY_WIRELESS_CAPABILITY_BLE)
                }
                if (capabilityBits and 0xf00 == 256) {
                    capabilities.add(DIGITAL_KEY_WIRELESS_CAPABILITY_UWB)
                }
                DkLog.i(
                    this@EvreZaFrameworkBase.logTag(),
                    "==========>getWirelessCapabilities: $capabilities"
                )
                // The list order is always NFC, BLE, UWB, following the order of the checks above,
                // and no value appears twice.
                capabilities
            } catch (e: Exception) {
                DkLog.e(
                    this@EvreZaFrameworkBase.logTag(),
                    "getWirelessCapabilities exception: ${e.message}"
                )
                throw exceptionFromName(e.message)
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @Keep
    fun isCreateEvreZaPossible(callback: EvreZaCallback<Int>) {
        DkLog.i(this.logTag(), "==========>isCreateDigitalKeyPossible")
        runWithCallback(callback = callback, block = {
            try {
                // The wallet check runs before any service access, so a missing wallet app is
                // reported without looking up the service.
                if (!checkAppInstalled(
                        mContext,
                        "com.hihonor.wallet"
                    )
                ) {
                    EvreZaCreationStatus.DIGITAL_KEY_CREATION_IMPOSSIBLE_WALLET_NOT_INSTALL.code
                } else {
                    // getVersion's int is returned directly as the creation status. A null service
                    // gives a null status.
                    val version = mCccEvreZaService?.getVersion()
                    DkLog.i(
                        this@EvreZaFrameworkBase.logTag(),
                        "==========>isCreateEvreZaPossible:$version"
                    )
                    version
                }
            } catch (e: Exception) {
                DkLog.e(
                    this@EvreZaFrameworkBase.logTag(),
                    "isCreateEvreZaPossible exception: ${e.message}"
                )
                throw exceptionFromName(e.message)
            }
        })
    }

    @Keep
    fun isSupportedByDevice(callback: EvreZaCallback<Boolean>) {
        DkLog.i(this.logTag(), "==========>isSupportedByDevice")
        runWithCallback(callback = callback, block = {
            try {
                // The answer depends only on isWalletNfcOn for this context. The digital-key
                // service is not contacted.
                val isWalletNfcOn = isWalletNfcOn(mContext)
                DkLog.i(
                    this@EvreZaFrameworkBase.logTag(),
                    "==========>isSupportedByDevice:$isWalletNfcOn"
                )
                isWalletNfcOn
            } catch (e: Exception) {
                DkLog.e(
                    this@EvreZaFrameworkBase.logTag(),
                    "isSupportedByDevice exception: ${e.message}"
                )
                throw exceptionFromName(e.message)
            }
        })
    }

    @Keep
    fun listEvreZaIds(callback: EvreZaCallback<List<String>>) {
        DkLog.i(this.logTag(), "==========>listDigitalKeyIds")
        runWithCallback(callback = callback, block = {
            try {
                // An empty list is passed back as an empty result. Null comes back only when the
                // service is absent or listDigitalKeys returns null.
                val digitalKeys = mCccEvreZaService?.listDigitalKeys()
                if (digitalKeys != null) {
                    DkLog.i(
                        this@EvreZaFrameworkBase.logTag(),
                        "==========>listEvreZaIds size: " + digitalKeys.size
                    )
                    digitalKeys
                } else null
            } catch (e: Exception) {
                DkLog.e(
                    this@EvreZaFrameworkBase.logTag(),
                    "listEvreZaIds exception: ${e.message}"
                )
                throw exceptionFromName(e.message)
            }
        })
    }

    /**
     * getEvreZaIds' list is passed back unchanged, or null when the service is absent.
     */
    fun listSharingSessionIds(callback: EvreZaCallback<MutableList<String>?>) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.getEvreZaIds()
        })
    }

    /**
     * The URI is forwarded as is to queryKeyInfoFromUri, and its ShareItem goes to the callback.
     */
    fun redeemSharingSession(
        sharingUrl: Uri,
        callback: EvreZaCallback<ShareItem?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.queryKeyInfoFromUri(
                sharingUrl
            )
        })
    }

    /**
     * Runs on the caller's thread, including the blocking service lookup. The service receives a
     * new EvreZaEventListener. Exceptions are logged and dropped, so the caller gets no failure
     * signal.
     */
    @Keep
    fun registerEvreZaEventCallback(
        evreZaId: String,
        eventCallback: EvreZaEventCallback
    ) {
        try {
            mCccEvreZaService?.registerEventCallback(
                evreZaId,
                EvreZaEventListener()
            )
        } catch (e: Exception) {
            DkLog.e(
                this.logTag(),
                "registerEvreZaEventCallback exception: $e"
            )
        }
    }

    /**
     * Same pattern as event registration: runs on the calling thread, passes a new
     * RkeEventListener, and logs and drops any exception.
     */
    fun registerEvreZaRkeEventCallback(
        evreZaId: String,
        rkeEventCallback: RkeEventCallback
    ) {
        try {
            mCccEvreZaService?.registerRkeCallback(evreZaId, RkeEventListener())
        } catch (e: Exception) {
            DkLog.e(
                this.logTag(),
                "registerEvreZaRkeEventCallback exception: $e"
            )
        }
    }

    /**
     * Same pattern: runs on the calling thread, passes a new SharingEventListener to
     * registerStateCallback, and logs and drops exceptions.
     */
    fun registerSharingEventCallback(sessionId: String, eventCallback: SharingCallback) {
        try {
            mCccEvreZaService?.registerStateCallback(sessionId, SharingEventListener())
        } catch (e: Exception) {
            DkLog.e(
                this.logTag(),
                "registerSharingEventCallback exception: $e"
            )
        }
    }

    /**
     * keyConfigurationData goes unchanged to getKeyInfo with the key id, and the returned
     * ShareItem goes to the callback.
     */
    fun requestEvreZaSharing(
        evreZaId: String,
        keyConfigurationData: SharingEvent,
        callback: EvreZaCallback<ShareItem?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.getKeyInfo(evreZaId, keyConfigurationData)
        })
    }

    /**
     * Forwards the id and the two codes to updateKeyLimit. The callback receives its return value,
     * or null when the service is absent.
     */
    fun requestRkeStatus(
        evreZaId: String,
        rkeFunction: Int,
        rkeAction: Int,
        callback: EvreZaCallback<Unit?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.updateKeyLimit(
                evreZaId,
                rkeFunction,
                rkeAction
            )
        })
    }

    /**
     * When called on the main looper, the block runs on Dispatchers.IO so the blocking lookup and
     * binder call stay off that thread. From any other thread it runs synchronously and returns
     * only after onResult or onError has been called on the wrapper.
     */
    open fun <T> runWithCallback(
        callback: EvreZaCallback<T>,
        block: () -> T?
    ) {
        val mainThreadCallback = MainThreadCallback<T>(callback)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A fresh scope with a SupervisorJob is made for each call, and nothing here cancels
            // it, so the work runs to completion even if the caller goes away.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                // runCatching catches every Throwable, including the getter's
                // FrameworkUnavailableException and exceptions rethrown by the wrapped methods. A
                // null block result is cast to T and delivered through onResult, not onError.
                runCatching(block)
                    .onFailure { e ->
                        e.printStackTrace()
                        mainThreadCallback.onError(e)
                    }.onSuccess { result -> mainThreadCallback.onResult(result as T) }
            }
        } else {
            // Same success and failure handling as the IO branch, but on the caller's own thread.
            runCatching(block)
                .onFailure { e ->
                    e.printStackTrace()
                    mainThreadCallback.onError(e)
                }.onSuccess { result -> mainThreadCallback.onResult(result as T) }
        }
    }

    /**
     * The policy string goes to setEvreZaAlias. No check is made here that it is one of the
     * DK_USER_AUTH_POLICY constants.
     */
    fun setUserAuthenticationPolicy(
        evreZaId: String,
        userAuthPolicy: String,
        callback: EvreZaCallback<Unit?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.setEvreZaAlias(
                evreZaId,
                userAuthPolicy
            )
        })
    }

    /**
     * Runs synchronously on the caller's thread and does not use the service. It launches the
     * wallet app's detail screen for the given key.
     */
    @Keep
    @Throws(UnspecifiedErrorException::class)
    fun showEvreZaInNativeApp(evreZaId: String, activity: Activity, requestCode: Int?) {
        try {
            DkLog.i(
                this.logTag(),
                "==========>showEvreZaInNativeApp:$evreZaId"
            )
            // The fixed aid query value is sent unchanged. keyId comes from the argument and cid
            // from the calling activity's package name.
            val uri = "honorwallet://com.hihonor.wallet/carkeyDetail?aid=A000000809434343444B417631&keyId=$evreZaId&cid=${activity.packageName}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // setPackage limits resolution to the wallet app. If that app cannot handle the link,
            // startActivityForResult throws, and the catch below handles it.
            intent.setPackage("com.hihonor.wallet")
            // A null requestCode falls back to 200, so results for this screen arrive under that
            // code.
            activity.startActivityForResult(
                intent,
                if (requestCode != null) requestCode else 200
            )
        } catch (e: Throwable) {
            DkLog.e(
                this.logTag(),
                "打开CCC车钥匙详情页面错误======>${e.message}"
            )
            // Any Throwable becomes UnspecifiedErrorException. The original message appears only
            // in the log.
            throw UnspecifiedErrorException()
        }
    }

    /**
     * Forwards the id and the two codes to setKeyValidity through runWithCallback.
     */
    fun startRKEAction(
        evreZaId: String,
        rkeFunction: Int,
        rkeAction: Int,
        callback: EvreZaCallback<Unit?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.setKeyValidity(
                evreZaId,
                rkeFunction,
                rkeAction
            )
        })
    }

    /**
     * Forwards the id and the two codes to updateKeyStatus through runWithCallback.
     */
    fun stopRkeAction(
        evreZaId: String,
        rkeFunction: Int,
        rkeAction: Int,
        callback: EvreZaCallback<Unit?>
    ) {
        runWithCallback(callback = callback, block = {
            this.mCccEvreZaService?.updateKeyStatus(
                evreZaId,
                rkeFunction,
                rkeAction
            )
        })
    }

    /**
     * Calls activateEvreZa with the id. The block's value is Unit when that call returns non-null,
     * and "end" is logged only then. Otherwise the value is null.
     */
    fun terminateEvreZa(evreZaId: String, callback: EvreZaCallback<Unit?>) {
        runWithCallback(callback = callback, block = {
            DkLog.i(
                this.logTag(),
                "==========>terminateEvreZa:$evreZaId"
            )
            this.mCccEvreZaService?.activateEvreZa(
                evreZaId
            )?.let {
                DkLog.i(this.logTag(), "==========>terminateEvreZa end")
            }
        })
    }

    /**
     * Calls disableEvreZa on the calling thread. Any exception is logged and not rethrown.
     */
    @Keep
    fun unregisterEvreZaEventCallback(evreZaId: String) {
        try {
            mCccEvreZaService?.disableEvreZa(evreZaId)
        } catch (e: Exception) {
            DkLog.e(
                this.logTag(),
                "unregisterEvreZaEventCallback exception: $e"
            )
        }
    }

    /**
     * Calls resetEvreZa on the calling thread. Failures are logged only.
     */
    fun unregisterEvreZaRkeEventCallback(evreZaId: String) {
        try {
            mCccEvreZaService?.resetEvreZa(evreZaId)
        } catch (e: Exception) {
            DkLog.e(
                this.logTag(),
                "unregisterEvreZaRkeEventCallback exception: $e"
            )
        }
    }

    /**
     * Calls unregisterCallback on the calling thread. Failures are logged only.
     */
    fun unregisterSharingEventCallback(sessionId: String) {
        try {
            mCccEvreZaService?.unregisterCallback(sessionId)
        } catch (e: Exception) {
            DkLog.e(
                this.logTag(),
                "unregisterSharingEventCallback exception: $e"
            )
        }
    }
}
