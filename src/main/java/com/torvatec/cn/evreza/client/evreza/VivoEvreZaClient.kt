/*
 * Adapts the callback-based EvreZaFramework library to the EvreZaHandler and EvreZaProvider
 * contracts, with one client per process handed out by getInstance. The UI flows pairKey and
 * requestEvreZa need an Activity that bindActivity stores and release clears, so bindActivity must
 * come first or those calls are silently skipped. Each query method wraps one framework call in
 * runSync, resuming the continuation from onResult with a mapped value or from onError with the
 * Throwable that wrapError builds. Most of them substitute a default when runSync yields null.
 * Private parse helpers turn the framework's raw ints and strings into the module's enums, sending
 * unrecognised values to an UNKNOWN-style default.
 */
package com.torvatec.cn.evreza.client.evreza

import android.app.Activity
import android.content.Context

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
import com.torvatec.cn.evreza.utils.Loggers
import com.vivo.digitalkey.ccc.api.EvreZaCallback
import com.vivo.evreza.ccc.api.EvreZaData
import com.vivo.digitalkey.ccc.api.EvreZaFramework
import com.vivo.evreza.ccc.api.EvreZaSignatureResult
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException

/**
 * Shared client: the framework is looked up again through EvreZaFramework.getInstance(context) on
 * every call rather than cached in a field.
 */
internal class VivoEvreZaClient(
    private val context: Context,
) : EvreZaHandler(), EvreZaProvider {

    /**
     * Set by bindActivity and cleared by release; the UI flows read it when they are called, so a
     * later bind replaces the target activity.
     */
    private var activity: Activity? = null
    /**
     * Never read directly here; it is only handed to wrapError so that failures can be reported
     * through it. It survives release.
     */
    private var listener: EvreZaListener? = null

    companion object {
        /**
         * Volatile so that a thread taking the unsynchronized fast path in getInstance sees a
         * fully published instance.
         */
        @Volatile
        private var instance: VivoEvreZaClient? = null

        /**
         * Double-checked locking: the first caller's context builds the client, and the context
         * passed on any later call is ignored.
         */
        fun getInstance(context: Context): VivoEvreZaClient {
            return instance ?: synchronized(this) {
                instance ?: VivoEvreZaClient(context).also { instance = it }
            }
        }
    }

    /**
     * The activity is held until release() or a later bind; pairKey and requestEvreZa need it
     * to be set.
     */
    override fun bindActivity(activity: Activity?) {
        Loggers.instance.debug("Vivo digital key attach to activity")
        this.activity = activity
    }

    override fun release() {
        Loggers.instance.debug("Vivo digital key detach from activity")
        // Only the activity is dropped; the listener and the singleton itself stay in place.
        this.activity = null
    }

    override fun setListener(listener: EvreZaListener) {
        this.listener = listener
    }

    @Throws(WalletVersionTooOldException::class)
    override fun pairKey(evreZaId: String?, requestCode: Int) {
        this.activity?.let {
            // A null evreZaId is passed on as an empty string rather than being rejected.
            EvreZaFramework.getInstance(context).showEvreZaInNativeApp(evreZaId ?: "", it, requestCode)
        }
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
        // NFC (0) is always offered; BLE (1) and UWB (2) only on request
        val vehicleWirelessCapabilities = mutableSetOf(0)
        // Example: vehicleSupportsUwb true gives the set {0, 1, 2}; false leaves {0}. Using a set
        // keeps each code from appearing twice.
        if (vehicleSupportsUwb) {
            vehicleWirelessCapabilities.add(1)
            vehicleWirelessCapabilities.add(2)
        }
        Loggers.instance.debug("Vivo digital key createEvreZa vehicleWirelessCapabilities {}", vehicleWirelessCapabilities)
        // Without a bound activity the request is skipped, with no error and no callback.
        this.activity?.let {
            EvreZaFramework.getInstance(context).createEvreZa(
                password,
                friendlyName,
                vehicleBrandIdentifier,
                vehicleWirelessCapabilities,
                nfcPlacementGraphicsIdentifier,
                it,
                requestCode
            )
        }
    }

    override fun isSupported(): Boolean {
        // A null from runSync is reported as not supported.
        return runSync {
            val framework = EvreZaFramework.getInstance(context)
            framework.getWirelessCapabilities(
                object : EvreZaCallback<List<Int>>() {
                    override fun onResult(result: List<Int>?) {
                        // UWB pairing needs both UWB (2) and BLE (1)
                        val isUwbSupported = result?.containsAll(listOf(2, 1)) ?: false
                        it.resumeIfActive(isUwbSupported)
                    }

                    override fun onError(error: Throwable?) {
                        // The label passed to wrapError differs from this method's name, so
                        // failures are tagged under it.
                        it.resumeWithExceptionIfActive(wrapError("isUwbPairingPossible", listener, error))
                    }
                }
            )
        } ?: false
    }

    override fun isReady(): Boolean {
        return runSync {
            EvreZaFramework.getInstance(context)
                .isSupportedByDevice(object : EvreZaCallback<Boolean>() {
                    override fun onResult(result: Boolean?) {
                        // A null answer from the framework is read as not ready.
                        val isReady = result ?: false
                        it.resumeIfActive(isReady)
                    }

                    override fun onError(error: Throwable?) {
                        it.resumeWithExceptionIfActive(wrapError("isSupportByDevice", listener, error))
                    }
                })
        } ?: false
    }

    override fun signData(
        keyId: String,
        data: ByteArray
    ): CnEvreZaSignResponse {
        // There are three paths to a response: a filled one from the framework result, an all-null
        // one when the framework returns null, and an all-null one when runSync itself yields
        // null.
        return runSync { continuation ->
            EvreZaFramework.getInstance(context).getSignature(keyId, data, object : EvreZaCallback<EvreZaSignatureResult>() {
                override fun onError(e: Throwable?) {
                    continuation.resumeWithExceptionIfActive(wrapError("sign", listener, e))
                }

                override fun onResult(t: EvreZaSignatureResult?) {
                    t?.let {
                        // Logs all three byte arrays as hex, so the signed payload appears in
                        // debug output.
                        Loggers.instance.debug(
                            "Vivo digital key sign EvreZaCallback for: {}, oemAppData: {}, signatureResponse: {}, signatureDataFields: {}",
                            keyId,
                            it.oemAppData.toHexString(),
                            it.signatureResponse.toHexString(),
                            it.signatureDataFields.toHexString()
                        )
                        continuation.resumeIfActive(
                            CnEvreZaSignResponse(
                                oemAppData = it.oemAppData,
                                signatureResponse = it.signatureResponse,
                                signatureDataFields = it.signatureDataFields,
                            )
                        )
                    } ?: run {
                        Loggers.instance.debug("Vivo digital key sign EvreZaCallback for: {}, result is null", keyId)
                        // Callers cannot tell this all-null response apart from the one returned
                        // when runSync yields null.
                        continuation.resumeIfActive(
                            CnEvreZaSignResponse(
                                oemAppData = null,
                                signatureResponse = null,
                                signatureDataFields = null,
                            )
                        )
                    }
                }
            })
        } ?: CnEvreZaSignResponse(
            oemAppData = null,
            signatureResponse = null,
            signatureDataFields = null,
        )
    }

    override fun isCreateEvreZaPossible(): EvreZaFirmware {
        // status may be null, either from runSync or from the framework passing null to onResult;
        // parseFirmware turns null into NOT_SUPPORTED.
        val status = runSync {
            EvreZaFramework.getInstance(context)
                .isCreateEvreZaPossible(object : EvreZaCallback<Int>() {
                    override fun onError(e: Throwable?) {
                        it.resumeWithExceptionIfActive(wrapError("isCreateEvreZaPossible", listener, e))
                    }

                    override fun onResult(t: Int?) {
                        // The raw code is passed through unchanged and is only interpreted by
                        // parseFirmware afterwards.
                        it.resumeIfActive(t)
                    }
                })
        }
        return parseFirmware(status)
    }

    override fun listEvreZaIds(): List<String> {
        return runSync {
            EvreZaFramework.getInstance(context)
                .listEvreZaIds(object : EvreZaCallback<List<String>>() {
                    override fun onError(e: Throwable?) {
                        it.resumeWithExceptionIfActive(wrapError("listEvreZaIds", listener, e))
                    }

                    override fun onResult(t: List<String>?) {
                        // A null list becomes empty, so callers always get a list.
                        val keyIds = t ?: emptyList()
                        it.resumeIfActive(keyIds)
                    }
                })
        } ?: emptyList()
    }

    override fun getEvreZa(id: String): EvreZaData2? {
        return runSync {
            EvreZaFramework.getInstance(context).getEvreZa(id, object : EvreZaCallback<EvreZaData>() {
                override fun onError(e: Throwable?) {
                    it.resumeWithExceptionIfActive(wrapError("getEvreZa", listener, e))
                }

                override fun onResult(t: EvreZaData?) {
                    // A null framework result resumes with null, so getEvreZa returns null both
                    // then and when runSync yields null.
                    val keyData = t?.let { data ->
                        EvreZaData2(
                            evreZaId = data.evreZaId ?: "",
                            vehicleId = data.vehicleId ?: "",
                            pairingStatus = parsePairingState(data.status),
                            wcc = parseWcc(data.wcc),
                            keyType = parseKeyType(data.keyType),
                        )
                    }
                    it.resumeIfActive(keyData)
                }
            })
        }
    }

    override fun getWirelessCapabilities(): List<WirelessCapability> {
        return runSync {
            EvreZaFramework.getInstance(context).getWirelessCapabilities(object : EvreZaCallback<List<Int>>() {
                override fun onError(e: Throwable?) {
                    it.resumeWithExceptionIfActive(wrapError("getWirelessCapabilities", listener, e))
                }

                override fun onResult(t: List<Int>?) {
                    val items = t ?: emptyList()
                    // Example: [0, 2, 9] maps to [NFC, UWB, UNKNOWN]; unknown codes are kept as
                    // UNKNOWN entries rather than dropped.
                    val result = items.map { capability -> parseWirelessCapability(capability) }
                    it.resumeIfActive(result)
                }
            })
        } ?: emptyList()
    }

    /**
     * Code 6 and null are not listed, so both fall to NOT_SUPPORTED and are logged.
     */
    private fun parseFirmware(status: Int?): EvreZaFirmware {
        return when (status) {
            0 -> EvreZaFirmware.SUPPORTED
            1 -> EvreZaFirmware.SYSTEM_UPDATE_REQUIRED
            2 -> EvreZaFirmware.DEVICE_NOT_PROTECTED
            3 -> EvreZaFirmware.DISCONNECTED_FROM_NETWORK
            4 -> EvreZaFirmware.NFC_NOT_ON
            5 -> EvreZaFirmware.SECURE_NFC_ON
            7 -> EvreZaFirmware.WALLET_NOT_INSTALLED
            else -> {
                Loggers.instance.debug("Vivo digital key other possible: $status")
                EvreZaFirmware.NOT_SUPPORTED
            }
        }
    }

    /**
     * Matching is exact and case-sensitive; null or any other string, such as "status_active",
     * gives STATUS_BEFORE_CREATE.
     */
    private fun parsePairingState(state: String?): EvreZaPairingState {
        return when (state) {
            "STATUS_UNTRACKED" -> EvreZaPairingState.STATUS_UNTRACKED
            "STATUS_ACTIVE" -> EvreZaPairingState.STATUS_ACTIVE
            "STATUS_TERMINATED" -> EvreZaPairingState.STATUS_TERMINATED
            "STATUS_SUSPENDED" -> EvreZaPairingState.STATUS_SUSPENDED
            "STATUS_INACTIVE_TRACKED" -> EvreZaPairingState.STATUS_INACTIVE_TRACKED
            else -> {
                Loggers.instance.debug("Vivo digital key other pairing state: $state")
                EvreZaPairingState.STATUS_BEFORE_CREATE
            }
        }
    }

    /**
     * The framework's "SHARED" corresponds to FRIEND in the module's enum; anything else, null
     * included, gives UNKNOWN.
     */
    private fun parseKeyType(type: String?): EvreZaType {
        return when (type) {
            "OWNER" -> EvreZaType.OWNER
            "SHARED" -> EvreZaType.FRIEND
            else -> {
                Loggers.instance.debug("Vivo digital key other type: $type")
                EvreZaType.UNKNOWN
            }
        }
    }

    /**
     * Only the three exact strings WCC1 to WCC3 are recognised; null or any other value is logged
     * and becomes UNKNOWN.
     */
    private fun parseWcc(wcc: String?): EvreZaWcc {
        return when (wcc) {
            "WCC1" -> EvreZaWcc.WCC1
            "WCC2" -> EvreZaWcc.WCC2
            "WCC3" -> EvreZaWcc.WCC3
            else -> {
                Loggers.instance.debug("Vivo digital key other wcc: $wcc")
                EvreZaWcc.UNKNOWN
            }
        }
    }

    private fun parseWirelessCapability(capability: Int?): WirelessCapability {
        // These codes are the same ones requestEvreZa sends: 0 for NFC, 1 for BLE and 2 for
        // UWB.
        return when (capability) {
            0 -> WirelessCapability.NFC
            1 -> WirelessCapability.BLE
            2 -> WirelessCapability.UWB
            else -> {
                // Null and unlisted codes are both logged here and returned as UNKNOWN.
                Loggers.instance.debug("Vivo digital key other wireless capability: $capability")
                WirelessCapability.UNKNOWN
            }
        }
    }
}
