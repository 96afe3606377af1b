/*
 * Exposes a vendor digital-key manager (EvreZaManager2) through the EvreZaProvider interface. Each
 * query hands an EvreZaCallbackAdapter to runSync and returns whatever that callback resumes it
 * with, or the error from wrapError on failure. The parse helpers at the bottom convert the raw
 * numeric and string codes into the app's enums. Two fields are shared across calls: the activity
 * from bindActivity, which pairKey and requestEvreZa need, and the listener from setListener,
 * which every failure path hands to wrapError. Callers obtain one shared instance through
 * getInstance.
 */
package com.torvatec.cn.evreza.client.evreza

import android.app.Activity
import android.content.Context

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

import dalrivo.EvreZaCallbackAdapter
import dalrivo.EvreZaManager2

import org.solrafen.android.ccc.evreza.EvreZaData

/**
 * runSync and wrapError come from EvreZaHandler, and every query method in this class depends on
 * them.
 */
class OppoEvreZaClient(private val context: Context) : EvreZaHandler(),
    EvreZaProvider {
    /**
     * This activity is passed to showEvreZaInNativeApp and createEvreZa. bindActivity sets it, and
     * release or bindActivity(null) clears it.
     */
    private var activity: Activity? = null
    /**
     * Each onFailure passes this listener to wrapError. It stays null until setListener is called.
     */
    private var listener: EvreZaListener? = null
    /**
     * Only the activity is cleared; the listener stays set. Until bindActivity is called again,
     * pairKey and requestEvreZa return without doing anything.
     */
    override fun release() {
        Loggers.instance.debug("Oppo digital key detach from activity")
        this.activity = null
    }

    override fun isSupported(): Boolean {
        // If runSync yields null, the Elvis operator falls back to false, so this method never
        // returns null.
        return runSync<Boolean> { continuation ->
            EvreZaManager2.getInstance(context).getWirelessCapabilities(
                object : EvreZaCallbackAdapter() {
                    @Suppress("UNCHECKED_CAST")
                    override fun onResult(data: Any?) {
                        // The cast only checks that data is a List. The element type is unchecked
                        // because of erasure.
                        onUwbSupportResult(data as List<Number>?)
                    }

                    private fun onUwbSupportResult(data: List<Number>?) {
                        // Both code 2 (UWB) and code 1 (BLE) must be present. For example, [0, 1,
                        // 2] gives true, [0, 2] gives false, and a null list gives false.
                        val supportsUwb = data?.containsAll(listOf(2, 1)) ?: false
                        continuation.resumeIfActive(supportsUwb)
                    }

                    override fun onFailure(e: Throwable) {
                        continuation.resumeWithExceptionIfActive(
                            wrapError(
                                "isUwbPairingPossible",
                                listener,
                                e
                            )
                        )
                    }
                })
        } ?: false
    }

    override fun bindActivity(activity: Activity?) {
        Loggers.instance.debug("Oppo digital key attach to activity")
        this.activity = activity
    }

    override fun setListener(listener: EvreZaListener) {
        this.listener = listener
    }

    override fun getEvreZa(id: String): EvreZaData2? {
        // There is no fallback here. A null from runSync or a null data item both reach the caller
        // as null.
        return runSync<EvreZaData2?> { continuation ->
            EvreZaManager2.getInstance(context).getEvreZa(
                id,
                object : EvreZaCallbackAdapter() {
                    override fun onResult(data: Any?) {
                        onEvreZaData2(data as EvreZaData?)
                    }

                    private fun onEvreZaData2(data: EvreZaData?) {
                        // A present item with a null keyId or vehicleId gets empty strings.
                        // Unrecognised status, wcc or keyType strings map to the fallback value of
                        // each parser.
                        val result = data?.let {
                            EvreZaData2(
                                it.keyId ?: "",
                                it.vehicleId ?: "",
                                parsePairingState(it.status),
                                parseWcc(it.wcc),
                                parseKeyType(it.keyType)
                            )
                        }
                        continuation.resumeIfActive(result)
                    }

                    override fun onFailure(e: Throwable) {
                        continuation.resumeWithExceptionIfActive(
                            wrapError(
                                "getEvreZa",
                                listener,
                                e
                            )
                        )
                    }
                })
        }
    }

    override fun getWirelessCapabilities(): List<WirelessCapability> {
        return runSync<List<WirelessCapability>> { continuation ->
            EvreZaManager2.getInstance(context).getWirelessCapabilities(
                object : EvreZaCallbackAdapter() {
                    @Suppress("UNCHECKED_CAST")
                    override fun onResult(data: Any?) {
                        onWirelessCapabilities(data as List<Number>?)
                    }

                    private fun onWirelessCapabilities(data: List<Number>?) {
                        // A null list becomes an empty result. Each element is converted with
                        // toInt before mapping, so [0, 2, 9] gives [NFC, UWB, UNKNOWN].
                        val result = (data ?: listOf()).map { parseWirelessCapability(it.toInt()) }
                        continuation.resumeIfActive(result)
                    }

                    override fun onFailure(e: Throwable) {
                        continuation.resumeWithExceptionIfActive(
                            wrapError(
                                "getWirelessCapabilities",
                                listener,
                                e
                            )
                        )
                    }
                })
        } ?: listOf()
    }

    /**
     * Nothing is reported back when the call is skipped. It returns silently if id is null or no
     * activity is bound.
     */
    override fun pairKey(id: String?, requestCode: Int) {
        if (id == null) return
        val activity = this.activity ?: return
        // The requestCode is passed through unchanged to the vendor call.
        EvreZaManager2.getInstance(context).showEvreZaInNativeApp(id, activity, requestCode)
    }

    override fun isReady(): Boolean {
        return runSync<Boolean> { continuation ->
            EvreZaManager2.getInstance(context).isSupportedByDevice(object :
                EvreZaCallbackAdapter() {
                override fun onResult(data: Any?) {
                    onSupportResult(data as Boolean?)
                }

                private fun onSupportResult(data: Boolean?) {
                    // A null answer from the manager counts as not supported.
                    val result = data ?: false
                    continuation.resumeIfActive(result)
                }

                override fun onFailure(e: Throwable) {
                    continuation.resumeWithExceptionIfActive(
                        wrapError(
                            "isSupportByDevice",
                            listener,
                            e
                        )
                    )
                }
            })
        } ?: false
    }

    override fun isCreateEvreZaPossible(): EvreZaFirmware {
        // The raw code is passed through without a default, so a null from runSync or from the
        // callback reaches parseFirmware and becomes NOT_SUPPORTED.
        return parseFirmware(runSync<Int?> { continuation ->
            EvreZaManager2.getInstance(context).isCreateEvreZaPossible(
                object : EvreZaCallbackAdapter() {
                    override fun onResult(data: Any?) {
                        onEvreZaFirmware(data as Int?)
                    }

                    private fun onEvreZaFirmware(data: Int?) {
                        continuation.resumeIfActive(data)
                    }

                    override fun onFailure(e: Throwable) {
                        continuation.resumeWithExceptionIfActive(
                            wrapError(
                                "isCreateEvreZaPossible",
                                listener,
                                e
                            )
                        )
                    }
                })
        })
    }

    override fun requestEvreZa(
        password: String,
        friendlyName: String,
        vehicleBrandIdentifier: String,
        nfcPlacementGraphicsIdentifier: String,
        vehicleSupportsUwb: Boolean,
        appBrand: EvreZaAppBrand,
        requestCode: Int
    ) {
        // Code 0 (NFC) is always requested. With vehicleSupportsUwb the set becomes {0, 1, 2}, the same BLE and
        // UWB pair that isSupported looks for.
        val vehicleWirelessCapabilities: MutableSet<Int> = mutableSetOf(0)
        if (vehicleSupportsUwb) {
            vehicleWirelessCapabilities.add(1)
            vehicleWirelessCapabilities.add(2)
        }
        Loggers.instance.debug("Oppo digital key createEvreZa vehicleWirelessCapabilities $vehicleWirelessCapabilities")
        // The capability set is built and logged before this check. The log line therefore appears
        // even when no activity is bound and createEvreZa is never called.
        val activityMiddleRef = this.activity ?: return
        EvreZaManager2.getInstance(context).createEvreZa(
            password,
            friendlyName,
            vehicleBrandIdentifier,
            vehicleWirelessCapabilities,
            nfcPlacementGraphicsIdentifier,
            activityMiddleRef,
            requestCode
        )
    }

    override fun listEvreZaIds(): List<String> {
        return runSync<List<String>> { continuation ->
            EvreZaManager2.getInstance(context).listEvreZaIds(
                object : EvreZaCallbackAdapter() {
                    private fun onEvreZaIds(data: List<String>?) {
                        // A null id list becomes an empty list. This matches the Elvis fallback
                        // after runSync, so callers always get a non-null list.
                        val result = data ?: listOf()
                        continuation.resumeIfActive(result)
                    }

                    override fun onResult(data: Any?) {
                        @Suppress("UNCHECKED_CAST")
                        onEvreZaIds(data as List<String>?)
                    }

                    override fun onFailure(e: Throwable) {
                        continuation.resumeWithExceptionIfActive(
                            wrapError(
                                "listEvreZaIds",
                                listener,
                                e
                            )
                        )
                    }
                })
        } ?: listOf()
    }

    companion object {
        @Volatile
        private var INSTANCE: OppoEvreZaClient? = null

        fun getInstance(context: Context): OppoEvreZaClient {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: OppoEvreZaClient(context).also { INSTANCE = it }
            }
        }
    }

    /**
     * Code 6 has no branch, so it maps to NOT_SUPPORTED along with null and any other unlisted
     * value. For example, 7 gives WALLET_NOT_INSTALLED but 6 gives NOT_SUPPORTED, and both
     * outcomes are logged.
     */
    fun parseFirmware(it: Int?): EvreZaFirmware {
        return when (it) {
            0 -> EvreZaFirmware.SUPPORTED
            1 -> EvreZaFirmware.SYSTEM_UPDATE_REQUIRED
            2 -> EvreZaFirmware.DEVICE_NOT_PROTECTED
            3 -> EvreZaFirmware.DISCONNECTED_FROM_NETWORK
            4 -> EvreZaFirmware.NFC_NOT_ON
            5 -> EvreZaFirmware.SECURE_NFC_ON
            7 -> EvreZaFirmware.WALLET_NOT_INSTALLED
            else -> {
                Loggers.instance.debug("Oppo digital key other possible: $it")
                EvreZaFirmware.NOT_SUPPORTED
            }
        }
    }

    private fun parsePairingState(d: String?): EvreZaPairingState {
        // Matching is exact and case-sensitive. Null or any other string, such as "status_active",
        // becomes STATUS_BEFORE_CREATE.
        return when (d) {
            "STATUS_UNTRACKED" -> EvreZaPairingState.STATUS_UNTRACKED
            "STATUS_ACTIVE" -> EvreZaPairingState.STATUS_ACTIVE
            "STATUS_TERMINATED" -> EvreZaPairingState.STATUS_TERMINATED
            "STATUS_SUSPENDED" -> EvreZaPairingState.STATUS_SUSPENDED
            "STATUS_INACTIVE_TRACKED" -> EvreZaPairingState.STATUS_INACTIVE_TRACKED
            else -> {
                Loggers.instance.debug("Oppo digital key other pairing state: $d")
                EvreZaPairingState.STATUS_BEFORE_CREATE
            }
        }
    }

    private fun parseKeyType(p: String?): EvreZaType {
        // The vendor value "SHARED" is reported as FRIEND. Null or any other string becomes
        // UNKNOWN.
        return when (p) {
            "OWNER" -> EvreZaType.OWNER
            "SHARED" -> EvreZaType.FRIEND
            else -> {
                Loggers.instance.debug("Oppo digital key other type: $p")
                EvreZaType.UNKNOWN
            }
        }
    }

    private fun parseWcc(x: String?): EvreZaWcc {
        // Only the three exact strings are recognised. Null, or any variant such as "wcc1",
        // becomes UNKNOWN.
        return when (x) {
            "WCC1" -> EvreZaWcc.WCC1
            "WCC2" -> EvreZaWcc.WCC2
            "WCC3" -> EvreZaWcc.WCC3
            else -> {
                Loggers.instance.debug("Oppo digital key other wcc: $x")
                EvreZaWcc.UNKNOWN
            }
        }
    }

    private fun parseWirelessCapability(it: Int?): WirelessCapability {
        // The same codes are used when building the request set in requestEvreZa, so changing
        // them here breaks that mapping.
        return when (it) {
            0 -> WirelessCapability.NFC
            1 -> WirelessCapability.BLE
            2 -> WirelessCapability.UWB
            else -> {
                // Within this class only getWirelessCapabilities calls this, and always with a
                // non-null Int, so the null case never comes from it.
                Loggers.instance.debug("Oppo digital key other wireless capability: $it")
                WirelessCapability.UNKNOWN
            }
        }
    }
}
