/*
 * Adapts the Honor `EvreZaFramework` key service to the app's `EvreZaProvider` contract. Each
 * query method hands a framework callback to `runSync` and resolves the continuation from
 * `onResult` or, through `wrapError` and the listener set by `setListener`, from `onError`.
 * `bindActivity` must come before `requestEvreZa` and `pairKey`, because both do nothing while no
 * activity is held. Key creation does not go through `runSync`: its outcome is posted on the main
 * thread to the `PairingCallback` stored by `registerCallback`. The private mappers at the end
 * turn the framework's raw ints and strings into the app's enums, with a fallback value for
 * anything unrecognised.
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
import com.torvatec.cn.evreza.listener.CnEvreZaPairingError
import com.torvatec.cn.evreza.listener.CnPairingResultException
import com.torvatec.cn.evreza.utils.Loggers
import com.hihonor.cccapi.EvreZaCallback
import com.hihonor.cccapi.EvreZaData
import com.hihonor.cccapi.EvreZaFramework
import com.hihonor.cccapi.exception.UnspecifiedErrorException
import pairing3.PairingCallback
import pairing3.PairingListener

/**
 * One instance is shared through `getInstance`. It keeps the context, activity, pairing callback
 * and listener as mutable fields, and every framework call goes through
 * `EvreZaFramework.getInstance(context)`.
 */
internal class HonorEvreZaClient(private val context: Context) :
    EvreZaHandler(), EvreZaProvider, PairingListener {

    private var pairingCallback: PairingCallback? = null
    private var activity: Activity? = null
    private var evreZaListener: EvreZaListener? = null

    companion object {
        /**
         * Double-checked creation: the first read skips the lock, and the second read inside
         * `synchronized` stops two threads from both building an instance. Only the context from
         * the first call is kept; later callers' contexts are ignored.
         */
        fun getInstance(context: Context): HonorEvreZaClient {
            return _instance ?: synchronized(this) {
                _instance ?: HonorEvreZaClient(context).also { _instance = it }
            }
        }

        /**
         * Marked volatile so an instance written inside the lock is seen by the unlocked first
         * read in `getInstance`.
         */
        @Volatile
        private var _instance: HonorEvreZaClient? = null
    }

    /**
     * Passing null here has the same effect as `release`: key creation and `pairKey` become
     * no-ops.
     */
    override fun bindActivity(activity: Activity?) {
        Loggers.instance.debug("Honor attach to activity")
        this.activity = activity
    }

    /**
     * Returns true only when the reported capabilities include both 2 and 1 (UWB and BLE in the
     * codes used by `requestEvreZa`). For example, [0, 1, 2] gives true, [0, 1] gives false, and a
     * null list gives false.
     */
    override fun isSupported(): Boolean {
        return runSync<Boolean> { cont ->
            Loggers.instance.debug("Honor isUwbPairingPossible: start")
            EvreZaFramework.getInstance(context)
                .getWirelessCapabilities(object : EvreZaCallback<List<Int>>() {
                    override fun onResult(result: List<Int>?) {
                        Loggers.instance.debug("Honor isUwbPairingPossible:success->{}", result)
                        // `containsAll` ignores order and extra codes, so [2, 5, 1] also counts as
                        // possible.
                        val isPossible = result?.containsAll(listOf(2, 1)) ?: false
                        Loggers.instance.debug("Honor isUwbPairingPossible:success->isPossible:$isPossible")
                        cont.resumeIfActive(isPossible)
                    }

                    override fun onError(error: Throwable) {
                        Loggers.instance.debug(
                            "Honor isUwbPairingPossible:fail->{}==={}",
                            error,
                            error.message
                        )
                        cont.resumeWithExceptionIfActive(
                            wrapError(
                                "isUwbPairingPossible",
                                evreZaListener,
                                error
                            )
                        )
                    }

                })
        } ?: false
    }

    /**
     * A null framework result is treated as unsupported, and a null from `runSync` is also turned
     * into false.
     */
    override fun isReady(): Boolean {
        return runSync<Boolean> { cont ->
            Loggers.instance.debug("Honor isSupportedByDevice:start")
            EvreZaFramework.getInstance(context).isSupportedByDevice(object :
                EvreZaCallback<Boolean>() {
                override fun onResult(result: Boolean?) {
                    Loggers.instance.debug("Honor isSupportByDevice:success {}", result)
                    val isSupport = result ?: false
                    cont.resumeIfActive(isSupport)
                }

                override fun onError(error: Throwable) {
                    Loggers.instance.debug(
                        "Honor isSupportedByDevice:fail->{}==={}",
                        error,
                        error.message
                    )
                    cont.resumeWithExceptionIfActive(
                        wrapError(
                            "isSupportByDevice",
                            evreZaListener,
                            error
                        )
                    )
                }

            })
        } ?: false
    }

    override fun isCreateEvreZaPossible(): EvreZaFirmware {
        // The type is nullable and has no fallback, so a null code from the framework or from
        // `runSync` reaches `toFirmware` and comes out as `NOT_SUPPORTED`.
        val result = runSync<Int?> { cont ->
            Loggers.instance.debug("Honor isCreateEvreZaPossible:start")
            EvreZaFramework.getInstance(context).isCreateEvreZaPossible(object :
                EvreZaCallback<Int>() {
                override fun onResult(result: Int?) {
                    Loggers.instance.debug("Honor isCreateEvreZaPossible:success {}", result)
                    cont.resumeIfActive(result)
                }

                override fun onError(error: Throwable) {
                    Loggers.instance.debug(
                        "Honor isCreateEvreZaPossible:fail->{}==={}",
                        error,
                        error.message
                    )
                    cont.resumeWithExceptionIfActive(
                        wrapError(
                            "isCreateEvreZaPossible",
                            evreZaListener,
                            error
                        )
                    )
                }
            })
        }

        return toFirmware(result)
    }

    /**
     * Only one callback is held; registering another replaces it, and earlier callers get no
     * further results.
     */
    override fun registerCallback(listener: PairingCallback) {
        this.pairingCallback = listener
    }

    override fun requestEvreZa(
        password: String,
        friendlyName: String,
        vehicleBrandIdentifier: String,
        nfcPlacementGraphicsIdentifier: String,
        vehicleSupportsUwb: Boolean,
        appBrand: EvreZaAppBrand,
        requestCode: Int,
    ) {
        // 0 = NFC, 1 = BLE, 2 = UWB
        val vehicleWirelessCapabilities =
            mutableSetOf(0).apply {
                // NFC is always requested, and the UWB flag adds both BLE and UWB. The set is
                // therefore {0} or {0, 1, 2}, which is the same pair of codes that `isSupported`
                // checks for.
                if (vehicleSupportsUwb) {
                    add(1)
                    add(2)
                }
            }

        Loggers.instance.debug(
            "honor digital key createEvreZa vehicleWirelessCapabilities {} nfcPlacementGraphicsIdentifier {}",
            vehicleWirelessCapabilities,
            nfcPlacementGraphicsIdentifier
        )

        // With no bound activity nothing is sent to the framework and neither `onSuccess` nor
        // `onFailure` is posted, so the caller receives no result at all.
        activity?.let {
            Loggers.instance.debug("honor createEvreZa:start")
            // An empty placement identifier is replaced by the fixed default string below; any
            // non-empty value is passed on unchanged.
            EvreZaFramework.getInstance(context).createEvreZa(
                password,
                friendlyName,
                vehicleBrandIdentifier,
                vehicleWirelessCapabilities,
                nfcPlacementGraphicsIdentifier.ifEmpty { "000200000001" },
                object : EvreZaCallback<EvreZaData>() {
                    override fun onResult(result: EvreZaData?) {
                        handleSuccess(result)
                    }

                    override fun onError(error: Throwable) {
                        Loggers.instance.debug(
                            "Honor createEvreZa:fail->before:{}==={}",
                            error,
                            error.message
                        )
                        // The framework's error message, not the exception type, picks the pairing
                        // error. A null message or an unmatched one becomes
                        // `UNKNOWN_PAIRING_ERROR`.
                        val pairingError =
                            toPairingException(error.message)
                        Loggers.instance.debug("Honor createEvreZa:fail->after:$pairingError")
                        // 在主线程中回调
                        postToMain {
                            // With no registered callback the failure is only logged.
                            pairingCallback?.onFailure(pairingError)
                                ?: Loggers.instance.debug("Honor createEvreZa: pairingResultListener is null")
                        }
                    }

                    // Unlike `getEvreZa`, this path requires the data: the `!!` on the result and
                    // on both ids throws if any is null, and in that case nothing is posted to the
                    // pairing callback.
                    private fun handleSuccess(keyData: EvreZaData?) {
                        Loggers.instance.debug(
                            "Honor createEvreZa:success {}",
                            keyData
                        )
                        val evreZaId = keyData!!.evreZaId
                        val referencedVehicle = keyData.vehicleId
                        // Each raw field goes through its mapper, so an unrecognised value still
                        // produces a usable `EvreZaData2` with a fallback enum instead of failing.
                        val toPairingState = toPairingState(keyData.pairingStatus)
                        val evreZaWcc = toWcc(keyData.wcc)
                        val evreZaType = toEvreZaType(keyData.keyType)
                        Loggers.instance.debug(
                            "Honor createEvreZa:EvreZaData :{}==={}=={}=={}=={}",
                            evreZaId,
                            referencedVehicle,
                            toPairingState,
                            evreZaWcc,
                            evreZaType
                        )
                        // The result is built on the callback's thread, and only the finished
                        // object is handed to the main-thread task.
                        val evreZaData = EvreZaData2(
                            evreZaId!!,
                            referencedVehicle!!,
                            toPairingState,
                            evreZaWcc,
                            evreZaType
                        )
                        Loggers.instance.debug("Honor createEvreZa:evreZaData {}", evreZaData)
                        // 在主线程中回调
                        postToMain {
                            pairingCallback?.onSuccess(evreZaData)
                                ?: Loggers.instance.debug("Honor createEvreZa:pairingResultListener is null")
                        }
                    }
                }
            )
        }
    }

    /**
     * Unknown codes become `UNKNOWN` rather than being dropped, so the output keeps the
     * framework's length and order. For example, [0, 2, 7] maps to [NFC, UWB, UNKNOWN]. A null
     * list gives an empty list.
     */
    override fun getWirelessCapabilities(): List<WirelessCapability> {
        return runSync<List<WirelessCapability>> { cont ->
            EvreZaFramework.getInstance(context).getWirelessCapabilities(object : EvreZaCallback<List<Int>>() {
                override fun onResult(result: List<Int>?) {
                    Loggers.instance.debug("Honor getWirelessCapabilities:success {}", result)
                    val th = result ?: emptyList()
                    val list = th.map { toWirelessCapability(it) }
                    cont.resumeIfActive(list)
                }

                override fun onError(error: Throwable) {
                    Loggers.instance.debug(
                        "Honor getWirelessCapabilities:fail->{}==={}",
                        error,
                        error.message
                    )
                    cont.resumeWithExceptionIfActive(
                        wrapError(
                            "getWirelessCapabilities",
                            evreZaListener,
                            error
                        )
                    )
                }
            })
        } ?: emptyList()
    }

    /**
     * There is no fallback after `runSync`, so its null result reaches the caller as is. This
     * error path, unlike the other queries, does not log before wrapping.
     */
    override fun getEvreZa(id: String): EvreZaData2? {
        return runSync<EvreZaData2?> { cont ->
            Loggers.instance.debug("Honor getEvreZa start:$id")
            EvreZaFramework.getInstance(context).getEvreZa(id, object :
                EvreZaCallback<EvreZaData>() {
                override fun onResult(result: EvreZaData?) {
                    handleSuccess(result)
                }

                override fun onError(error: Throwable) {
                    // Errors are wrapped with the operation name "getEvreZa" and the current
                    // listener, as in the other queries.
                    cont.resumeWithExceptionIfActive(wrapError("getEvreZa", evreZaListener, error))
                }

                private fun handleSuccess(evreZaData: EvreZaData?) {
                    Loggers.instance.debug("Honor getEvreZa:success {}", evreZaData)
                    // Unlike createEvreZa, a missing key id or vehicle id becomes an empty
                    // string here. A null result resumes with null, so callers get null for an
                    // unknown key.
                    val data = evreZaData?.let {
                        EvreZaData2(
                            it.evreZaId ?: "",
                            it.vehicleId ?: "",
                            toPairingState(it.pairingStatus),
                            toWcc(it.wcc),
                            toEvreZaType(it.keyType)
                        )
                    }
                    Loggers.instance.debug("Honor getEvreZa:evreZaData {}", data)
                    cont.resumeIfActive(data)
                }
            })
        }
    }

    /**
     * Both a null list from the framework and a null from `runSync` become an empty list, so
     * callers never see null.
     */
    override fun listEvreZaIds(): List<String> {
        return runSync<List<String>> { continuation ->
            Loggers.instance.debug("Honor listEvreZaIds:start")
            EvreZaFramework.getInstance(context).listEvreZaIds(object : EvreZaCallback<List<String>>() {
                override fun onResult(result: List<String>?) {
                    Loggers.instance.debug("Honor listEvreZaIds:success {}", result)
                    continuation.resumeIfActive(result ?: emptyList())
                }

                override fun onError(error: Throwable) {
                    Loggers.instance.debug(
                        "Honor listEvreZaIds:fail->{}==={}",
                        error,
                        error.message
                    )
                    continuation.resumeWithExceptionIfActive(
                        wrapError(
                            "listEvreZaIds",
                            evreZaListener,
                            error
                        )
                    )
                }
            })
        } ?: emptyList()
    }

    /**
     * The annotation declares `UnspecifiedErrorException` for Java callers; the framework call
     * below may throw it, and this method does not catch it.
     */
    @Throws(UnspecifiedErrorException::class)
    override fun pairKey(evreZaId: String?, requestCode: Int) {
        Loggers.instance.debug(
            "Honor showEvreZaInNativeApp start:$evreZaId, $requestCode"
        )
        // Shows the key in the framework's own app, using the bound activity and the caller's
        // request code. A null id is passed as an empty string, and with no bound activity the
        // call is skipped.
        activity?.let {
            EvreZaFramework.getInstance(context)
                .showEvreZaInNativeApp(evreZaId ?: "", it, requestCode)
        }
    }

    override fun signData(keyId: String, data: ByteArray): CnEvreZaSignResponse {
        return CnEvreZaSignResponse(null, null, null)
    }

    override fun setListener(listener: EvreZaListener) {
        evreZaListener = listener
    }

    /**
     * Only the activity is cleared; the pairing callback, the listener and the shared instance
     * stay in place for the next `bindActivity`.
     */
    override fun release() {
        Loggers.instance.debug("Honor detach from activity")
        activity = null
    }

    /**
     * 在主线程中执行任务
     */
    private fun postToMain(method: () -> Unit): Boolean {
        // A new main-looper handler is made on each call. `post` returns false if the main looper
        // is quitting, but callers ignore the return value.
        val handler = Handler(Looper.getMainLooper())
        return handler.post(method)
    }

    private fun toFirmware(code: Int?): EvreZaFirmware {
        // Only the listed codes have their own value. Codes 2 and 6, any other number, and null
        // all fall to `NOT_SUPPORTED`; for example, 3 gives `DISCONNECTED_FROM_NETWORK` and 2
        // gives `NOT_SUPPORTED`.
        return when (code) {
            0 -> EvreZaFirmware.SUPPORTED
            1 -> EvreZaFirmware.SYSTEM_UPDATE_REQUIRED
            3 -> EvreZaFirmware.DISCONNECTED_FROM_NETWORK
            4 -> EvreZaFirmware.NFC_NOT_ON
            5 -> EvreZaFirmware.SECURE_NFC_ON
            7 -> EvreZaFirmware.WALLET_NOT_INSTALLED
            else -> {
                Loggers.instance.debug("Honor other firmware code: $code")
                EvreZaFirmware.NOT_SUPPORTED
            }
        }
    }

    /**
     * The codes match the ones built in requestEvreZa: 0 = NFC, 1 = BLE, 2 = UWB.
     */
    private fun toWirelessCapability(number: Int?): WirelessCapability {
        // Capability codes come back from `getWirelessCapabilities`; a code outside 0 to 2 is
        // logged and mapped to `UNKNOWN`.
        return when (number) {
            0 -> WirelessCapability.NFC
            2 -> WirelessCapability.UWB
            1 -> WirelessCapability.BLE
            else -> {
                Loggers.instance.debug("Honor digital key other wireless capability: $number")
                WirelessCapability.UNKNOWN
            }
        }
    }

    private fun toWcc(evreZaWcc: String?): EvreZaWcc {
        // Matching is exact and case-sensitive, so "wcc1" or null maps to `UNKNOWN`.
        return when (evreZaWcc) {
            "WCC1" -> EvreZaWcc.WCC1
            "WCC2" -> EvreZaWcc.WCC2
            "WCC3" -> EvreZaWcc.WCC3
            else -> {
                Loggers.instance.debug("Honor digital key other wcc: $evreZaWcc")
                EvreZaWcc.UNKNOWN
            }
        }
    }

    private fun toEvreZaType(evreZaType: String?): EvreZaType {
        // Only the exact strings "OWNER" and "FRIEND" are recognised; other text, including lower
        // case, gives `UNKNOWN`.
        return when {
            evreZaType == "OWNER" -> EvreZaType.OWNER
            evreZaType == "FRIEND" -> EvreZaType.FRIEND
            else -> {
                Loggers.instance.debug("Honor digital key other type: $evreZaType")
                EvreZaType.UNKNOWN
            }
        }
    }

    private fun toPairingState(pairingStatus: String?): EvreZaPairingState {
        // An unrecognised or null status falls back to `STATUS_BEFORE_CREATE`, not to an unknown
        // value, so such keys look as if they were never created.
        return when (pairingStatus) {
            "STATUS_UNTRACKED" -> EvreZaPairingState.STATUS_UNTRACKED
            "STATUS_ACTIVE" -> EvreZaPairingState.STATUS_ACTIVE
            "STATUS_TERMINATED" -> EvreZaPairingState.STATUS_TERMINATED
            "STATUS_SUSPENDED" -> EvreZaPairingState.STATUS_SUSPENDED
            "STATUS_INACTIVE_TRACKED" -> EvreZaPairingState.STATUS_INACTIVE_TRACKED
            else -> {
                Loggers.instance.debug("Honor other pairing state: $pairingStatus")
                EvreZaPairingState.STATUS_BEFORE_CREATE
            }
        }
    }

    private fun toPairingException(status: String?): CnPairingResultException {
        // The framework's message is compared as an exact string. For example, "21009" gives
        // `NFC_OFF`, while "21003" or " 21009" gives `UNKNOWN_PAIRING_ERROR`.
        val pairingError = when (status) {
            "21001" -> CnEvreZaPairingError.OWNER_PAIRING_ALREADY_IN_PROGRESS
            "21002" -> CnEvreZaPairingError.VEHICLE_INCOMPATIBLE
            "21004" -> CnEvreZaPairingError.ACCESS_PASS_PROVISIONING_USER_CANCELED_ERROR
            "21008" -> CnEvreZaPairingError.KEY_SERVER_UNREACHABLE
            "21009" -> CnEvreZaPairingError.NFC_OFF
            "21010" -> CnEvreZaPairingError.BLE_OFF
            "21011" -> CnEvreZaPairingError.UWB_OFF
            else -> CnEvreZaPairingError.UNKNOWN_PAIRING_ERROR
        }
        // The exception is returned, not thrown; `requestEvreZa` hands it to `onFailure`.
        return CnPairingResultException(pairingError)
    }

}
