/*
 * Turns the callback API of EvreZaClient into blocking calls for EvreZaProvider. Each query hands
 * an anonymous ResultCallback to runSync; its onResult maps the service's raw strings and integer
 * codes onto the app's enums, and its onError forwards wrapError output built with the current
 * listener. A single shared instance comes from getInstance. Codes the service returns that are
 * not recognised are logged and mapped to a fallback value such as UNKNOWN, STATUS_BEFORE_CREATE
 * or NOT_SUPPORTED instead of failing.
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
import com.miui.tsmclient.evreza.ccc.api.EvreZaClient
import com.miui.tsmclient.evreza.ccc.api.EvreZaData
import com.miui.tsmclient.evreza.ccc.api.EvreZaSignatureResult
import com.miui.tsmclient.evreza.ccc.api.ResultCallback

/**
 * Adapts the callback-based EvreZaClient to EvreZaProvider. Each query wraps one call in
 * runSync and resumes it from onResult or onError. An activity must be bound before pairing or
 * creating a key.
 */
class XiaomiEvreZaClient(private val context: Context) : EvreZaHandler(), EvreZaProvider  {

    /**
     * Held only between bindActivity and release. pairKey and requestEvreZa do nothing while
     * it is null.
     */
    private var activity: Activity? = null
    /**
     * Passed to wrapError in every onError below; stays null until setListener is called.
     */
    private var listener: EvreZaListener? = null

    companion object {
        /**
         * Volatile makes a write to instance visible to other threads, which the unlocked first
         * read in getInstance relies on.
         */
        @Volatile
        private var instance: XiaomiEvreZaClient? = null

        /**
         * Double-checked locking: the fast path returns an existing instance without locking, and
         * the second check inside synchronized keeps two racing threads from both constructing
         * one. Only the context of the first call is kept; later context arguments are ignored.
         */
        fun getInstance(context: Context): XiaomiEvreZaClient {
            return instance ?: synchronized(this) {
                instance ?: XiaomiEvreZaClient(context).also { instance = it }
            }
        }
    }


    override fun isSupported(): Boolean {
        // When runSync yields null, the elvis fallback makes the answer false.
        return runSync {
            EvreZaClient.getInstance(context).getWirelessCapabilities(object : ResultCallback<List<Int>> {
                override fun onResult(result: List<Int>?) {
                    // UWB pairing needs both UWB (2) and BLE (1)
                    val isUwbPairingPossible = result?.containsAll(listOf(2, 1)) ?: false
                    // For example, [0, 1, 2] gives true, [0, 1] gives false, and a null list gives
                    // false.
                    resumeIfActive(it, isUwbPairingPossible)
                }

                override fun onError(error: Throwable?) {
                    resumeWithExceptionIfActive(it, wrapError("isUwbPairingPossible", listener, error))
                }
            })
        } ?: false
    }

    /**
     * Passing null has the same effect as release, apart from the log line.
     */
    override fun bindActivity(activity: Activity?) {
        Loggers.instance.debug("Xiaomi digital key attach to activity")
        this.activity = activity
    }

    override fun release() {
        Loggers.instance.debug("Xiaomi digital key detach from activity")
        this.activity = null
    }

    override fun setListener(listener: EvreZaListener) {
        this.listener = listener
    }

    /**
     * Returns null when the service reports a null key or when runSync yields null.
     */
    override fun getEvreZa(id: String): EvreZaData2? {
        return runSync {
            EvreZaClient.getInstance(context).getEvreZa(id, object : ResultCallback<EvreZaData> {
                override fun onResult(result: EvreZaData?) {
                    // A missing keyId or vehicleId becomes an empty string, while status, wcc and
                    // keyType go through the converters below, so a record with no status yields
                    // STATUS_BEFORE_CREATE.
                    resumeIfActive(it, result?.let { data ->
                        EvreZaData2(
                            data.keyId ?: "",
                            data.vehicleId ?: "",
                            convertPairingState(data.status),
                            convertWcc(data.wcc),
                            convertKeyType(data.keyType)
                        )
                    })
                }

                override fun onError(error: Throwable?) {
                    resumeWithExceptionIfActive(it, wrapError("getEvreZa", listener, error))
                }
            })
        }
    }

    override fun getWirelessCapabilities(): List<WirelessCapability> {
        return runSync {
            EvreZaClient.getInstance(context).getWirelessCapabilities(object : ResultCallback<List<Int>> {
                override fun onResult(result: List<Int>?) {
                    // Order is preserved and unknown codes are kept as UNKNOWN, so [0, 2, 7]
                    // becomes [NFC, UWB, UNKNOWN]; a null list becomes empty.
                    val capabilities = (result ?: emptyList()).map { capability -> convertCapability(capability) }
                    resumeIfActive(it, capabilities)
                }

                override fun onError(error: Throwable?) {
                    resumeWithExceptionIfActive(it, wrapError("getWirelessCapabilities", listener, error))
                }
            })
        } ?: emptyList()
    }

    /**
     * Silently does nothing when id is null or no activity is bound; requestCode is passed
     * unchanged to showEvreZaInNativeApp.
     */
    override fun pairKey(id: String?, requestCode: Int) {
        id?.let {
            activity?.let { activity ->
                EvreZaClient.getInstance(context).showEvreZaInNativeApp(id, activity, requestCode)
            }
        }
    }

    override fun isReady(): Boolean {
        return runSync {
            EvreZaClient.getInstance(context).isSupportedByDevice(object : ResultCallback<Boolean> {
                override fun onResult(result: Boolean?) {
                    // A null Boolean from the service counts as not ready.
                    resumeIfActive(it, result ?: false)
                }

                override fun onError(error: Throwable?) {
                    resumeWithExceptionIfActive(it, wrapError("isSupportByDevice", listener, error))
                }
            })
        } ?: false
    }

    override fun isCreateEvreZaPossible(): EvreZaFirmware {
        // The raw Int may be null, either from the callback or from runSync; parseFirmware then
        // yields NOT_SUPPORTED.
        val i = runSync {
            EvreZaClient.getInstance(context).isCreateEvreZaPossible(object : ResultCallback<Int> {
                override fun onResult(result: Int?) {
                    resumeIfActive(it, result)
                }

                override fun onError(error: Throwable?) {
                    resumeWithExceptionIfActive(it, wrapError("isCreateEvreZaPossible", listener, error))
                }
            })
        }
        return parseFirmware(i)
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
        // NFC (0) is always offered; BLE (1) and UWB (2) only when the vehicle supports UWB
        val set = hashSetOf(0)
        // For example, vehicleSupportsUwb = true sends {0, 1, 2} and false sends {0}.
        if (vehicleSupportsUwb) {
            set.add(1)
            set.add(2)
        }
        Loggers.instance.debug("Xiaomi digital key createEvreZa vehicleWirelessCapabilities {}", set)
        // Without a bound activity no key is created and no error is raised; the capability set is
        // still logged above.
        activity?.let {
            EvreZaClient.getInstance(context).createEvreZa(
                password,
                friendlyName,
                vehicleBrandIdentifier,
                nfcPlacementGraphicsIdentifier,
                set,
                it,
                requestCode
            )
        }
    }

    override fun listEvreZaIds(): List<String> {
        return runSync {
            EvreZaClient.getInstance(context).listEvreZaIds(object : ResultCallback<List<String>> {
                override fun onResult(result: List<String>?) {
                    resumeIfActive(it, result ?: emptyList())
                }

                override fun onError(error: Throwable?) {
                    resumeWithExceptionIfActive(it, wrapError("listEvreZaIds", listener, error))
                }
            })
        } ?: emptyList()
    }

    override fun signData(keyId: String, data: ByteArray): CnEvreZaSignResponse {
        // Every path yields a CnEvreZaSignResponse: a null service result and a null runSync
        // result both fall back to one with all three fields null.
        return runSync { continuation ->
            EvreZaClient.getInstance(context).getSignature(keyId, data, object : ResultCallback<EvreZaSignatureResult> {
                override fun onResult(result: EvreZaSignatureResult?) {
                    if (result == null) {
                        Loggers.instance
                            .debug("Xiaomi digital key sign EvreZaCallback for: $keyId, result is null")
                        resumeIfActive(continuation, CnEvreZaSignResponse(null, null, null))
                    } else {
                        // The three byte arrays are logged as hex and then passed to the response
                        // in the order challenge, signature, signedData.
                        Loggers.instance.debug(
                            "Xiaomi digital key sign EvreZaCallback for: {}, oemAppData: {}, signatureResponse: {}, signatureDataFields: {}",
                            keyId,
                            result.challenge.toHexString(),
                            result.signature.toHexString(),
                            result.signedData.toHexString()
                        )
                        resumeIfActive(
                            continuation,
                            CnEvreZaSignResponse(result.challenge, result.signature, result.signedData)
                        )
                    }
                }

                override fun onError(error: Throwable?) {
                    resumeWithExceptionIfActive(continuation, wrapError("sign", listener, error))
                }
            })
        } ?: CnEvreZaSignResponse(null, null, null)
    }


    /**
     * Matching is exact and case-sensitive. Any other string, including null, is logged and
     * treated as STATUS_BEFORE_CREATE, for example "DK_ACTIVE" in upper case.
     */
    private fun convertPairingState(state: String?): EvreZaPairingState {
        return when (state) {
            "dk_active" -> EvreZaPairingState.STATUS_ACTIVE
            "dk_inactive_tracked" -> EvreZaPairingState.STATUS_INACTIVE_TRACKED
            "dk_terminated" -> EvreZaPairingState.STATUS_TERMINATED
            "dk_suspend" -> EvreZaPairingState.STATUS_SUSPENDED
            "dk_untracked" -> EvreZaPairingState.STATUS_UNTRACKED
            else -> {
                Loggers.instance.debug("Xiaomi digital key other pairing state: $state")
                EvreZaPairingState.STATUS_BEFORE_CREATE
            }
        }
    }

    /**
     * The service's "SHARED" maps to FRIEND. Null or any other value becomes UNKNOWN.
     */
    private fun convertKeyType(type: String?): EvreZaType {
        return when (type) {
            "OWNER" -> EvreZaType.OWNER
            "SHARED" -> EvreZaType.FRIEND
            else -> {
                Loggers.instance.debug("Xiaomi digital key other type: $type")
                EvreZaType.UNKNOWN
            }
        }
    }

    /**
     * Only the three exact strings are recognised; a null or differently cased value is logged and
     * becomes UNKNOWN.
     */
    private fun convertWcc(wcc: String?): EvreZaWcc {
        return when (wcc) {
            "WCC1" -> EvreZaWcc.WCC1
            "WCC2" -> EvreZaWcc.WCC2
            "WCC3" -> EvreZaWcc.WCC3
            else -> {
                Loggers.instance.debug("Xiaomi digital key other wcc: $wcc")
                EvreZaWcc.UNKNOWN
            }
        }
    }

    /**
     * The Int is nullable so that any entry can be converted. Values outside 0 to 2, and null, are
     * logged and become UNKNOWN.
     */
    private fun convertCapability(capability: Int?): WirelessCapability {
        return when (capability) {
            0 -> WirelessCapability.NFC
            1 -> WirelessCapability.BLE
            2 -> WirelessCapability.UWB
            else -> {
                Loggers.instance.debug("Xiaomi digital key other wireless capability: $capability")
                WirelessCapability.UNKNOWN
            }
        }
    }

    /**
     * Maps the status code from isCreateEvreZaPossible: 0 means SUPPORTED, and 1 to 5 each name a
     * condition, for example 4 gives NFC_NOT_ON. Null or any other code, such as 6 or -1, is
     * logged and reported as NOT_SUPPORTED.
     */
    private fun parseFirmware(firmware: Int?): EvreZaFirmware {
        return when (firmware) {
            0 -> EvreZaFirmware.SUPPORTED
            1 -> EvreZaFirmware.SYSTEM_UPDATE_REQUIRED
            2 -> EvreZaFirmware.DEVICE_NOT_PROTECTED
            3 -> EvreZaFirmware.DISCONNECTED_FROM_NETWORK
            4 -> EvreZaFirmware.NFC_NOT_ON
            5 -> EvreZaFirmware.SECURE_NFC_ON
            else -> {
                Loggers.instance.debug("Xiaomi digital key other firmware: $firmware")
                EvreZaFirmware.NOT_SUPPORTED
            }
        }
    }
}
