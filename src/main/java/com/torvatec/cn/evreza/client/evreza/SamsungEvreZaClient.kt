/*
 * Adapts a device-side digital-key SDK, reached through EvreZaManager, to this module's
 * EvreZaProvider, PairingListener and EvreZaHandler contracts. Most queries wrap an SDK callback
 * in runSync, so the caller gets a plain return value, and a null result from runSync becomes a
 * default. Raw SDK codes and strings are translated into module enums by the private mappers at
 * the bottom. Pairing works differently: bindActivity must come first, registerCallback supplies
 * the PairingCallback, and requestEvreZa delivers its outcome on the main thread instead of
 * returning it. One shared instance is created through the companion's getInstance.
 */
package com.torvatec.cn.evreza.client.evreza

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torvatec.cn.evreza.CnEvreZaSignResponse
import com.torvatec.cn.evreza.EvreZaAppBrand
import com.torvatec.cn.evreza.EvreZaData2
import com.torvatec.cn.evreza.EvreZaFirmware
import com.torvatec.cn.evreza.EvreZaHandler
import com.torvatec.cn.evreza.EvreZaListener
import com.torvatec.cn.evreza.EvreZaPairingState
import com.torvatec.cn.evreza.EvreZaProvider
import com.torvatec.cn.evreza.EvreZaType
import com.torvatec.cn.evreza.EvreZaWcc
import com.torvatec.cn.evreza.WirelessCapability
import com.torvatec.cn.evreza.exception.SamsungPairingErrorCode
import com.torvatec.cn.evreza.listener.CnEvreZaPairingError
import com.torvatec.cn.evreza.listener.CnPairingResultException
import com.torvatec.cn.evreza.utils.Loggers
import org.solrafen.android.evreza.framework.sdk.BMWEvreZaData
import org.solrafen.android.evreza.framework.sdk.EvreZaCallback
import org.solrafen.android.evreza.framework.sdk.EvreZaManager
import org.solrafen.android.evreza.framework.sdk.EvreZaSignatureResult
import pairing3.PairingCallback
import pairing3.PairingListener

/**
 * Holds two separate listeners and an activity reference; all three are mutable vars set by
 * separate calls, so their values depend on the order those setters run.
 */
internal class SamsungEvreZaClient(private val context: Context) :
    EvreZaHandler(), EvreZaProvider, PairingListener {

    /**
     * Passed to wrapError on every failing query, so it must be set through setListener before
     * errors can be handed to it.
     */
    private var listener: EvreZaListener? = null

    override fun setListener(listener: EvreZaListener) {
        this.listener = listener
    }

    /**
     * Only requestEvreZa reads this; it is the sole route by which a pairing result or pairing
     * failure leaves this class.
     */
    private var pairingListener: PairingCallback? = null

    /**
     * Used only as a gate in requestEvreZa; a null value here makes pairing requests do nothing.
     */
    private var activity: Activity? = null

    /**
     * Accepts null, which has the same effect as release.
     */
    override fun bindActivity(activity: Activity?) {
        Loggers.instance.debug("Samsung attach to activity")
        this.activity = activity
    }

    /**
     * Clears the activity, so requestEvreZa does nothing until bindActivity is called again.
     */
    override fun release() {
        Loggers.instance.debug("Samsung detach from activity")
        this.activity = null
    }

    /**
     * Asks the SDK whether the device supports the feature at all; isSupported below asks the
     * separate question of which radios are present.
     */
    override fun isReady(): Boolean {
        // The SDK answers asynchronously; runSync turns the callback into a return value, and
        // resumeIfActive delivers the first answer.
        val result = runSync<Boolean> { callback ->
            Loggers.instance.debug("Samsung isSupportedByDevice:start")
            EvreZaManager.getInstance(context).isSupportedByDevice(object : EvreZaCallback<Boolean>() {
                override fun onResult(isSupported: Boolean) {
                    Loggers.instance.debug("Samsung isSupportedByDevice:success->$isSupported")
                    callback.resumeIfActive(isSupported)
                }

                override fun onError(e: Throwable) {
                    Loggers.instance.debug("Samsung isSupportedByDevice:fail->{}==={}", e, e.message)
                    callback.resumeWithExceptionIfActive(
                        wrapError(
                            "isSupportByDevice",
                            listener,
                            e
                        )
                    )
                }
            })
        }

        // runSync can yield null, and that case is reported as not ready rather than raising.
        return result ?: false
    }

    /**
     * 判断是否支持接口
     * 步骤：
     * 客户端调用getWirelessCapabilities查询设备Wireless能力，当同时有NFC(value=1)和UWB(value=2)时返回true.
     */
    override fun isSupported(): Boolean {
        // Answers from the capability list rather than from isSupportedByDevice, so a device can
        // be ready yet still not supported.
        val result = runSync<Boolean> { callback ->
            Loggers.instance.debug("Samsung isUwbPairingPossible: start")
            EvreZaManager.getInstance(context)
                .getWirelessCapabilities(object : EvreZaCallback<List<Int>>() {
                    override fun onResult(result: List<Int>) {
                        Loggers.instance.debug("Samsung isUwbPairingPossible:success->{}", result)
                        // Order and extra entries do not matter: [2, 1, 3] gives true, while [1,
                        // 3] gives false because 2 is missing.
                        val isPossible = result.containsAll(listOf(1, 2))
                        Loggers.instance.debug("Samsung isUwbPairingPossible:success->isPossible:${isPossible}")
                        callback.resumeIfActive(isPossible)
                    }

                    override fun onError(e: Throwable) {
                        Loggers.instance.debug("Samsung isUwbPairingPossible:fail->{}==={}", e, e.message)
                        callback.resumeWithExceptionIfActive(
                            wrapError(
                                "isUwbPairingPossible",
                                listener,
                                e
                            )
                        )
                    }
                })
        }

        // A null from runSync reads as unsupported.
        return result ?: false
    }

    /**
     * Fetches the same raw capability list that isSupported uses, but returns it translated rather
     * than reduced to a single boolean.
     */
    override fun getWirelessCapabilities(): List<WirelessCapability> {
        val result = runSync<List<WirelessCapability>?> { callback ->
            EvreZaManager.getInstance(context)
                .getWirelessCapabilities(object : EvreZaCallback<List<Int>>() {
                    override fun onResult(list: List<Int>) {
                        val capabilitiesString = list.joinToString()
                        // Each code is mapped on its own, so the output keeps the input's length
                        // and order; for example, [1, 5] becomes [NFC, UNKNOWN].
                        val wirelessCapability = list.map { mapWirelessCapability(it) }
                        callback.resumeIfActive(wirelessCapability)
                    }

                    override fun onError(e: Throwable) {
                        Loggers.instance.debug("Samsung getWirelessCapabilities:fail->{}==={}", e, e.message)
                        callback.resumeWithExceptionIfActive(
                            wrapError(
                                "getWirelessCapabilities",
                                listener,
                                e
                            )
                        )
                    }
                })
        }

        // A null result from runSync gives an empty list, which callers cannot tell apart from a
        // device that reports no capabilities.
        return result ?: emptyList()
    }

    /**
     * 查询固件是否支持接口
     */
    override fun isCreateEvreZaPossible(): EvreZaFirmware {
        // The SDK replies with an integer status code, and toFirmware turns it into an
        // EvreZaFirmware value after runSync returns.
        val result = runSync<Int> { callback ->
            Loggers.instance.debug("Samsung isCreateEvreZaPossible:start")
            EvreZaManager.getInstance(context).isCreateEvreZaPossible(object : EvreZaCallback<Int>() {
                override fun onResult(result: Int) {
                    Loggers.instance.debug("Samsung isCreateEvreZaPossible:success->$result")
                    callback.resumeIfActive(result)
                }

                override fun onError(e: Throwable) {
                    Loggers.instance.debug("Samsung isCreateEvreZaPossible:fail->{}==={}", e, e.message)
                    callback.resumeWithExceptionIfActive(
                        wrapError(
                            "isCreateEvreZaPossible",
                            listener,
                            e
                        )
                    )
                }
            })
        }

        // A null code from runSync falls into toFirmware's else branch and is reported as
        // NOT_SUPPORTED.
        return toFirmware(result)
    }

    //设置配对回调
    override fun registerCallback(listener: PairingCallback) {
        // A later call replaces the earlier callback; only the most recent one receives pairing
        // results.
        this.pairingListener = listener
    }

    /**
     * 绑定
     */
    override fun requestEvreZa(
        password: String,
        friendlyName: String,
        vehicleBrandIdentifier: String,
        nfcPlacementGraphicsIdentifier: String,
        vehicleSupportsUwb: Boolean,
        appBrand: EvreZaAppBrand,
        requestCode: Int
    ) {
        // Capability 1 is always sent, and 2 is added only for UWB vehicles, so the set is either
        // {1} or {1, 2}.
        val vehicleWirelessCapabilities = mutableSetOf(1).apply {
            if (vehicleSupportsUwb) {
                add(2)
            }
        }
        Loggers.instance.debug("Samsung createEvreZa:vehicleWirelessCapabilities {}", vehicleWirelessCapabilities)
        // With no bound activity the request is dropped: createEvreZa is never called and
        // neither pairing callback fires, so callers must call bindActivity first and must not
        // expect a result otherwise.
        activity?.let {
            Loggers.instance.debug("Samsung createEvreZa:start")
            EvreZaManager.getInstance(context).createEvreZa(
                password,
                friendlyName,
                vehicleBrandIdentifier,
                vehicleWirelessCapabilities,
                nfcPlacementGraphicsIdentifier,
                object : EvreZaCallback<BMWEvreZaData>() {
                    // Builds the same EvreZaData2 shape as getEvreZa, using the same mappers, so a
                    // freshly paired key and a key read back later look the same.
                    override fun onResult(it: BMWEvreZaData) {
                        Loggers.instance.debug("Samsung createEvreZa:success->before:{}", it)
                        // Key id and vehicle id are uppercased, so ids from createEvreZa and
                        // getEvreZa always come out in the same case.
                        val afterEvreZa = EvreZaData2(
                            it.evreZaId.uppercase(),
                            it.vehicleId.uppercase(),
                            mapPairingState(it.status),
                            mapWcc(it.evreZaSupportedWcc),
                            mapKeyType(it.keyType)
                        )
                        Loggers.instance.debug("Samsung createEvreZa:success->after:{}", afterEvreZa)
                        // The SDK may call back on any thread; posting keeps PairingCallback calls
                        // on the main thread. pairingListener is read when the posted action runs,
                        // not when the SDK answered.
                        postToMainThread {
                            if (pairingListener != null) {
                                pairingListener!!.onSuccess(afterEvreZa)
                            } else {
                                Loggers.instance.debug("Samsung createEvreZa:pairingResultListener is null")
                            }
                        }
                    }

                    // Failures are not passed through wrapError here; they go to the pairing
                    // callback as a CnPairingResultException instead.
                    override fun onError(e: Throwable) {
                        Loggers.instance.debug(
                            "Samsung createEvreZa:fail->before:{}==={}",
                            e,
                            e.message
                        )

                        // The exception message is read as the SDK error code; a null message is
                        // replaced with "0" before lookup, and anything unrecognised ends up as
                        // UNKNOWN_PAIRING_ERROR in toPairingException.
                        val error = toPairingException(
                            SamsungPairingErrorCode.fromCode(e.message ?: "0")
                        )
                        Loggers.instance.debug("Samsung createEvreZa:fail->after:${error}")

                        // With no registered callback, the failure is only logged and is lost to
                        // the caller.
                        postToMainThread {
                            if (pairingListener != null) {
                                pairingListener!!.onFailure(error)
                            } else {
                                Loggers.instance.debug("Samsung createEvreZa: pairingResultListener is null")
                            }
                        }
                    }
                })
        }
    }

    /**
     * 获取已经配对的key id
     */
    override fun listEvreZaIds(): List<String> {
        // Returns the SDK's ids as they arrive, without the uppercasing that getEvreZa and
        // createEvreZa apply to the key id.
        val result = runSync<List<String>> { callback ->
            Loggers.instance.debug("Samsung listEvreZaIds:start")
            EvreZaManager.getInstance(context)
                .listEvreZaIds(object : EvreZaCallback<List<String>>() {
                    override fun onResult(keys: List<String>) {
                        Loggers.instance.debug("Samsung listEvreZaIds:success->{}", keys)
                        callback.resumeIfActive(keys)
                    }

                    override fun onError(e: Throwable) {
                        Loggers.instance.debug("Samsung listEvreZaIds:fail->{}==={}", e, e.message)
                        callback.resumeWithExceptionIfActive(
                            wrapError(
                                "listEvreZaIds",
                                listener,
                                e
                            )
                        )
                    }
                })
        }

        // A null result from runSync gives an empty list.
        return result ?: emptyList()
    }

    /**
     * Returns null whenever runSync does; callers must handle a missing key.
     */
    override fun getEvreZa(id: String): EvreZaData2? {
        val result = runSync<EvreZaData2?> { callback ->
            Loggers.instance.debug("Samsung getEvreZa start:" + id)
            EvreZaManager.getInstance(context).getEvreZa(
                id,
                object : EvreZaCallback<BMWEvreZaData>() {
                    override fun onResult(result: BMWEvreZaData) {
                        Loggers.instance.debug("Samsung getEvreZa:success->before:{}", result)
                        // Field-by-field translation that matches createEvreZa's result; a null or
                        // unknown status becomes STATUS_BEFORE_CREATE.
                        val afterEvreZa = EvreZaData2(
                            result.evreZaId.uppercase(),
                            result.vehicleId.uppercase(),
                            mapPairingState(result.status),
                            mapWcc(result.evreZaSupportedWcc),
                            mapKeyType(result.keyType)
                        )
                        Loggers.instance.debug("Samsung getEvreZa:success->before:{}", afterEvreZa)
                        callback.resumeIfActive(afterEvreZa)
                    }

                    override fun onError(e: Throwable) {
                        Loggers.instance.debug("Samsung getEvreZa:fail->{}==={}", e, e.message)
                        callback.resumeWithExceptionIfActive(
                            wrapError(
                                "getEvreZa",
                                listener,
                                e
                            )
                        )
                    }
                })
        }

        // Passed back as-is, so null reaches the caller instead of being replaced by a default.
        return result
    }

    /**
     * Asks the SDK to sign data with the key named by keyId, then copies the three byte arrays
     * from the SDK result into the module's response type.
     */
    override fun signData(keyId: String, data: ByteArray): CnEvreZaSignResponse {
        val result = runSync<CnEvreZaSignResponse> { callback ->
            EvreZaManager.getInstance(context)
                .getSignature(keyId, data, object : EvreZaCallback<EvreZaSignatureResult>() {
                    override fun onResult(result: EvreZaSignatureResult) {
                        Loggers.instance.debug(
                            "Samsung digital key sign EvreZaCallback for: {}, oemAppData: {}, signatureResponse: {}, signatureDataFields: {}",
                            keyId,
                            result.getOemAppData().toHexString(),
                            result.getSignatureResponse().toHexString(),
                            result.getSignatureDataFields().toHexString()
                        )

                        // This local val shadows the callback's parameter of the same name; the
                        // arguments are evaluated before the shadowing val is assigned, so they
                        // still read the SDK object.
                        val result = CnEvreZaSignResponse(
                            result.getOemAppData(),
                            result.getSignatureResponse(),
                            result.getSignatureDataFields()
                        )
                        callback.resumeIfActive(result)
                    }

                    override fun onError(e: Throwable) {
                        callback.resumeWithExceptionIfActive(
                            wrapError(
                                "sign",
                                listener,
                                e
                            )
                        )
                    }
                })
        }

        // With no result, the caller gets a response whose three fields are all null instead of a
        // null response.
        return result ?: CnEvreZaSignResponse(null, null, null)
    }

    /**
     * Fire-and-forget: a null id does nothing, and the SDK's answer is only logged, so callers
     * learn nothing about success or failure.
     */
    override fun pairKey(evreZaId: String?, requestCode: Int) {
        evreZaId?.let {
            Loggers.instance.debug("Samsung showEvreZaInNativeApp:start->${it}")
            // Opens the key in the device's native app through the SDK; nothing here waits for
            // that to finish.
            EvreZaManager.getInstance(context).showEvreZaInNativeApp(it,
                object : EvreZaCallback<Boolean>() {
                    override fun onResult(result: Boolean) {
                        Loggers.instance.debug("Samsung showEvreZaInNativeApp:success->${result}")
                    }

                    override fun onError(e: Throwable) {
                        Loggers.instance.debug(
                            "Samsung showEvreZaInNativeApp:fail->{}==={}",
                            e,
                            e.message
                        )
                    }
                })
        }
    }

    /**
     * Maps SDK pairing error codes onto the module's pairing errors. Two different codes lead to
     * VEHICLE_INCOMPATIBLE, and any code not listed becomes UNKNOWN_PAIRING_ERROR.
     */
    fun toPairingException(error: SamsungPairingErrorCode): CnPairingResultException =
        when (error) {

            // ERR_HW_NOT_SUPPORTED below maps to this same result, so callers cannot tell these
            // two causes apart.
            SamsungPairingErrorCode.ERROR_OP_NOT_SUPPORTED ->
                CnPairingResultException(CnEvreZaPairingError.VEHICLE_INCOMPATIBLE)

            SamsungPairingErrorCode.ERROR_CCC_SAME_USER_AS_OWNER_DEVICE ->
                CnPairingResultException(CnEvreZaPairingError.OWNER_PAIRING_ALREADY_IN_PROGRESS)

            SamsungPairingErrorCode.ERROR_OP_INTERRUPTED ->
                CnPairingResultException(CnEvreZaPairingError.ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR)

            SamsungPairingErrorCode.ERROR_CCC_SERVER_UNREACHABLE ->
                CnPairingResultException(CnEvreZaPairingError.KEY_SERVER_UNREACHABLE)

            SamsungPairingErrorCode.ERR_HW_NOT_SUPPORTED ->
                CnPairingResultException(CnEvreZaPairingError.VEHICLE_INCOMPATIBLE)

            SamsungPairingErrorCode.ERR_BLE_UNAVAILABLE ->
                CnPairingResultException(CnEvreZaPairingError.BLE_OFF)

            SamsungPairingErrorCode.ERR_UWB_UNAVAILABLE ->
                CnPairingResultException(CnEvreZaPairingError.UWB_OFF)

            SamsungPairingErrorCode.ERR_NFC_UNAVAILABLE ->
                CnPairingResultException(CnEvreZaPairingError.NFC_OFF)

            else -> CnPairingResultException(CnEvreZaPairingError.UNKNOWN_PAIRING_ERROR)
        }

    /**
     * Maps codes 0 through 9 one-to-one in the listed order; for example, 4 gives NFC_NOT_ON.
     */
    private fun toFirmware(code: Int?): EvreZaFirmware = when (code) {
        0 -> EvreZaFirmware.SUPPORTED
        1 -> EvreZaFirmware.SYSTEM_UPDATE_REQUIRED
        2 -> EvreZaFirmware.DEVICE_NOT_PROTECTED
        3 -> EvreZaFirmware.DISCONNECTED_FROM_NETWORK
        4 -> EvreZaFirmware.NFC_NOT_ON
        5 -> EvreZaFirmware.SECURE_NFC_ON
        6 -> EvreZaFirmware.NOT_SUPPORTED
        7 -> EvreZaFirmware.DKF_UPDATE_REQUIRED
        8 -> EvreZaFirmware.WALLET_UPDATE_REQUIRED
        9 -> EvreZaFirmware.WALLET_NOT_INSTALLED
        else -> {
            // Codes outside 0..9 and null are logged, then treated like code 6; for example, 12
            // gives NOT_SUPPORTED.
            Loggers.instance.debug("Samsung other firmware code: " + code)
            EvreZaFirmware.NOT_SUPPORTED
        }
    }

    /**
     * Compares exact four-letter tags; the match is case-sensitive, so "ownr" or null give
     * UNKNOWN.
     */
    private fun mapKeyType(keyType: String?): EvreZaType {

        return if (keyType == "OWNR") {
            EvreZaType.OWNER
        } else if (keyType == "FRND") {
            EvreZaType.FRIEND
        } else {
            Loggers.instance.debug("Samsung digital key other type: " + keyType)
            EvreZaType.UNKNOWN
        }
    }

    /**
     * Translates the SDK's numeric radio codes; the 1 and 2 here are the same values that
     * isSupported checks and that requestEvreZa sends.
     */
    private fun mapWirelessCapability(code: Int?): WirelessCapability = when (code) {
        1 -> WirelessCapability.NFC
        2 -> WirelessCapability.UWB
        3 -> WirelessCapability.BLE
        else -> {
            Loggers.instance.debug("Samsung digital key other wireless capability: " + code)
            WirelessCapability.UNKNOWN
        }
    }

    /**
     * Codes 1 to 3 map directly; any other value, including null, is logged and becomes
     * EvreZaWcc.UNKNOWN.
     */
    private fun mapWcc(code: Int?): EvreZaWcc = when (code) {
        1 -> EvreZaWcc.WCC1
        2 -> EvreZaWcc.WCC2
        3 -> EvreZaWcc.WCC3
        else -> {
            Loggers.instance.debug("Samsung digital key other wcc: " + code)
            EvreZaWcc.UNKNOWN
        }
    }

    /**
     * String matching is exact and case-sensitive, so "active" does not match "ACTIVE".
     */
    private fun mapPairingState(status: String?): EvreZaPairingState =
        when (status) {
            "ACTIVE" -> EvreZaPairingState.STATUS_ACTIVE
            "UNTRACKED" -> EvreZaPairingState.STATUS_UNTRACKED
            "TRACKED_INACTIVE" -> EvreZaPairingState.STATUS_INACTIVE_TRACKED
            "SUSPENDED" -> EvreZaPairingState.STATUS_SUSPENDED
            "TERMINATED" -> EvreZaPairingState.STATUS_TERMINATED
            else -> {
                // Unmatched or null status falls back to STATUS_BEFORE_CREATE rather than an
                // unknown state, so a status it does not recognise reads as a key not yet created.
                Loggers.instance.debug("Samsung other pairing state: " + status)
                EvreZaPairingState.STATUS_BEFORE_CREATE
            }
        }

    /**
     * Lazily creates one shared client for the process.
     */
    companion object {
        /**
         * Volatile makes the unlocked first read in getInstance see an instance that another
         * thread has fully published.
         */
        @Volatile
        private var instance: SamsungEvreZaClient? = null
        /**
         * Double-checked locking: the fast path skips the lock once an instance exists, and the
         * second check inside synchronized stops two threads from each creating one.
         */
        fun getInstance(context: Context): SamsungEvreZaClient {
            return instance ?: synchronized(this) {
                // The first caller's context is kept for the life of the instance; context
                // arguments to later getInstance calls are ignored.
                instance ?: SamsungEvreZaClient(context).also { instance = it }
            }
        }
    }

    /**
     * A new Handler on the main looper is made per call; callers ignore the returned post result.
     */
    private fun postToMainThread(action: () -> Unit): Boolean {
        return Handler(Looper.getMainLooper()).post(action)
    }
}
