/*
 * Wraps one SDK digital-key provider behind the app's EvreZaProvider, converting SDK enums and
 * records into the app's key types. Key lookups and capability queries first check
 * querySupportedByDevice(), which asks the SDK's isReady(), and catch SDK exceptions, so callers
 * get null, false, an empty list or a not-supported value rather than an exception. Pairing has
 * two halves: setEnvironment() registers this object as the SDK listener, and startPairing() calls
 * requestEvreZa(), whose outcome arrives later in onSuccess() or onFailure(). bindActivity() must
 * run before startPairing() and showEvreZaInNativeApp(), and release() undoes it.
 */
package app.dalrivo

import android.app.Activity
import android.content.Context
import android.os.Build
import app.components.LoggerHolder
import app.evreza.EvreZaProvider as AppEvreZaProvider
import com.torvatec.cn.evreza.EvreZaAppBrand as CnEvreZaAppBrand
import com.torvatec.cn.evreza.EvreZaData2 as CnEvreZaData2
import com.torvatec.cn.evreza.EvreZaFirmware
import com.torvatec.cn.evreza.EvreZaListener
import com.torvatec.cn.evreza.EvreZaPairingState as CnEvreZaPairingState
import com.torvatec.cn.evreza.EvreZaWcc
import com.torvatec.cn.evreza.exception.EvreZaNotSupportedException
import com.torvatec.cn.evreza.listener.CnPairingResultException
import com.torvatec.evreza.key.EvreZaAppBrand
import com.torvatec.evreza.key.EvreZaFirmwareSupport
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EnvironmentMessage
import com.torvatec.smacc.brandToCode
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.EvreZaSignResponse
import com.torvatec.smacc.implementation.PairingResultHandler
import com.hihonor.cccapi.exception.UnspecifiedErrorException
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException
import converters.convertKeyType
import converters.convertWirelessCapability
import evreza.toEvreZaPairingError
import pairing3.PairingCallback
import pairing3.PairingListener

/**
 * Adapts the SDK provider to the app's EvreZaProvider and forwards the SDK's pairing results
 * to pairingHandler; with no handler set, results are only logged.
 */
class CnEvreZaClient(
    private val context: Context,
    private var pairingHandler: PairingResultHandler? = null,
    evreZaProvider: AppEvreZaProvider = AppEvreZaProvider(context)
) : EvreZaProvider, EvreZaListener, PairingCallback {
    private val logger = LoggerHolder.getLogger()
    /**
     * Obtained once at construction and kept for the client's lifetime, including after
     * release() releases it.
     */
    private val evreZaManager: com.torvatec.cn.evreza.EvreZaProvider = evreZaProvider.get()
    /**
     * Set by bindActivity() and cleared by release(); it is only ever tested for null, as the gate
     * for startPairing() and showEvreZaInNativeApp().
     */
    private var activity: Activity? = null

    /**
     * SDK listener error callback; it only logs, so errors reported here never reach
     * pairingHandler.
     */
    override fun onError(key: String, message: String?) {
        logger.error("CnEvreZaClient {}: {}", key, message)
    }

    /**
     * Clears the activity, so bindActivity() must run again before startPairing() or showEvreZaInNativeApp(),
     * which throw IllegalStateException without one.
     */
    override fun release() {
        activity = null
        evreZaManager.release()
    }

    override fun isUwbPairingPossible() = queryUwbPairingPossible()

    override fun bindActivity(activity: Activity) {
        this.activity = activity
        // The SDK gets the activity separately; the field above is just this client's own record
        // that binding happened.
        evreZaManager.bindActivity(activity)
    }

    override fun setEnvironment(environmentMessage: EnvironmentMessage) {
        // This is the only place in this class that registers itself as the SDK listener, which is
        // what routes results to onSuccess(), onFailure() and onError().
        evreZaManager.setListener(this)
    }

    override fun sign(keyId: String, data: ByteArray): EvreZaSignResponse {
        logger.debug("CnEvreZaClient: sign start with keyId: {}, data: {}", keyId, data)
        // No support check and no runCatching here, unlike the other queries, so any SDK exception
        // from signData() propagates to the caller.
        val signedData = evreZaManager.signData(keyId, data)
        logger.debug(
            "CnEvreZaClient: sign end with keyId: {}, oemAppData: {}, signatureResponse: {}, signatureDataFields: {}",
            keyId,
            signedData.oemAppData,
            signedData.signatureResponse,
            signedData.signatureDataFields
        )
        // Each null field from the SDK becomes an empty byte array, so the response never holds
        // nulls; a missing oemAppData, for example, yields an oemAppDataTlv of size 0.
        return EvreZaSignResponse(
            signedData = signedData.signatureDataFields ?: ByteArray(0),
            signature = signedData.signatureResponse ?: ByteArray(0),
            oemAppDataTlv = signedData.oemAppData ?: ByteArray(0)
        )
    }

    /**
     * Builds the app's pairing message from the SDK record; the status goes through
     * toPairingState(), so an SDK STATUS_UNTRACKED arrives at the handler as ACTIVE_UNTRACKED.
     */
    override fun onSuccess(evreZaData: CnEvreZaData2) {
        logger.debug("CnEvreZaClient: Pairing success message passed to the flutter layer")

        //create the pairing message and pass success back to the flutter plugin
        pairingHandler?.pairingSucceeded(
            EvreZaPairingInfoMessage(
                keyId = evreZaData.evreZaId,
                readerId = evreZaData.vehicleId,
                pairingState = toPairingState(evreZaData.pairingStatus)
            )
        ) ?: run {
            logger.error(
                "CnEvreZaClient: No pairing handler set, result not delivered for {}",
                evreZaData
            )
        }
    }

    /**
     * Returns null when the device is not supported, when the SDK has no key for the id, or when
     * any SDK call inside throws, in which case the exception is logged.
     */
    override fun getEvreZa(id: String): EvreZaData2? {
        if (!isSupportedByDevice()) {
            logger.info("CnEvreZaClient: Digital key not supported. Returning empty EvreZaData")
            return null
        }

        // A var because it is assigned inside the runCatching lambda; it stays null on every
        // failure path.
        var resultKey: EvreZaData2? = null

        runCatching {
            logger.debug("CnEvreZaClient getEvreZa: KeyId {} request start...", id)
            // A null key skips the let block, leaving resultKey null.
            val key = evreZaManager.getEvreZa(id)
            key?.let {
                val keyID = key.evreZaId
                val vehicleId = key.vehicleId
                val pairingState = toPairingState(key.pairingStatus)
                // Plain equality, so any other wcc value, including null, gives false.
                val isWCC3 = key.wcc == EvreZaWcc.WCC3
                val type = key.keyType.convertKeyType()
                // getWirelessCapabilities() takes no key argument, so every key gets the same
                // list; if it throws, the whole lookup returns null.
                val wirelessCapabilities = evreZaManager.getWirelessCapabilities()
                val convertedWirelessCapabilities = wirelessCapabilities.map { convertWirelessCapability(it) }

                logger.debug(
                    "CnEvreZaClient getEvreZa: KeyId {} VehicleId: {} PairingState: {} Wcc: {} KeyType: {} wirelessCapabilities: {}",
                    keyID, vehicleId, key.pairingStatus, key.wcc, key.keyType, wirelessCapabilities
                )
                // isDefaultKey is set to true for every key built here.
                resultKey = EvreZaData2(
                    keyID,
                    vehicleId,
                    pairingState,
                    isWCC3,
                    type,
                    isDefaultKey = true,
                    wirelessCapabilities = convertedWirelessCapabilities
                )
            }
        }.onFailure { exception ->
            logger.error("getEvreZa for CnEvreZaClient: Exception while getting the evreZa", exception)
        }
        return resultKey
    }

    override fun startPairing(
        password: String,
        nfcPlacementGraphicsIdentifier: String,
        vehicleSupportsUwb: Boolean,
        appBrand: EvreZaAppBrand
    ) {
        // The password is replaced by a fixed mask in the log while the other arguments are logged
        // as given.
        logger.debug("CnEvreZaClient startPairing nfcPlacementGraphicsIdentifier:{} password:{} vehicleSupportsUwb:{} appBrand:{} oemBrandIdentifier: {}", nfcPlacementGraphicsIdentifier, "***", vehicleSupportsUwb, appBrand, appBrand.brandToCode())

        // Extra registration only when the manager also implements PairingListener. It happens
        // before the activity check, so it stays in place even if that check throws.
        val keyPairingListener = (evreZaManager as? PairingListener)
        keyPairingListener?.registerCallback(this)

        // The activity is not passed to requestEvreZa(); this check only confirms that
        // bindActivity() ran and release() has not run since.
        if (activity == null) throw IllegalStateException("CnEvreZaClient Cannot start the pairing without an active activity")

        // appBrand goes in twice, once as the code from brandToCode() and once as the SDK enum
        // from toSdkAppBrand(). Nothing is returned; the pairing outcome comes back through the
        // listener callbacks.
        evreZaManager.requestEvreZa(
            password,
            "",
            appBrand.brandToCode(),
            nfcPlacementGraphicsIdentifier,
            vehicleSupportsUwb,
            toSdkAppBrand(appBrand),
            0
        )
    }

    /**
     * Only the SDK error code is forwarded, mapped by toEvreZaPairingError(); the exception
     * message appears only in the log when no handler is set.
     */
    override fun onFailure(exception: CnPairingResultException) {
        logger.debug("CnEvreZaClient: Pairing error message passed to the flutter layer")
        pairingHandler?.pairingFailed(exception.errorCode.toEvreZaPairingError()) ?: run {
            logger.error(
                "CnEvreZaClient: No pairing handler set, error result not delivered. Exception thrown {}",
                exception.message
            )
        }
    }

    override fun isCreateEvreZaPossible() = queryCreateEvreZaPossible()

    /**
     * Nothing is cached, so each of the many callers of this method queries the SDK's isReady()
     * again.
     */
    override fun isSupportedByDevice() = querySupportedByDevice()

    @Throws(
        EvreZaNotSupportedException::class,
        UnspecifiedErrorException::class,
        WalletVersionTooOldException::class
    )
    override fun showEvreZaInNativeApp(readerId: String) {
        logger.debug("CnEvreZaClient showEvreZaInNativeApp readerId: {}", readerId)
        if (activity == null) throw IllegalStateException(
            "CnEvreZaClient openInWallet cannot start the pairing without an active activity"
        )
        // find the key whose vehicle id matches the reader id
        val containKeyId = try {
            logger.debug("CnEvreZaClient showEvreZaInNativeApp: allDigitalKeys request start..")

            // Each candidate goes through getEvreZa(), which returns null for unsupported
            // devices and failed lookups, so such keys never match. The first match wins.
            listEvreZaIds().firstOrNull {
                getEvreZa(it)?.vehicleId == readerId
            }
        } catch (exception: Exception) {
            logger.error("CnEvreZaClient: showEvreZaInNativeApp exception while getting the digital keys", exception)
            throw exception
        }
        logger.debug("CnEvreZaClient showEvreZaInNativeApp: allDigitalKeys request finish: {}", containKeyId)

        // containKeyId is the first key id whose vehicleId equals readerId, or null when none
        // matches, and is passed to pairKey() as it stands.
        evreZaManager.pairKey(containKeyId, 1005)
        logger.debug("CnEvreZaClient showEvreZaInNativeApp: done")
    }

    /**
     * Returns the SDK's isReady() result; an SDK exception leaves the false default, so a failing
     * SDK counts as unsupported.
     */
    fun querySupportedByDevice(): Boolean {
        var isSupportedByDevice = false

        runCatching {
            isSupportedByDevice = evreZaManager.isReady()
            logger.debug("CnEvreZaClient isSupportedByDevice {}", isSupportedByDevice)
        }.onFailure { exception ->
            logger.error("isSupportedByDevice for CnEvreZaClient: Exception while getting the evreZa", exception)
        }
        return isSupportedByDevice
    }

    /**
     * An unsupported device and an SDK exception both yield DIGITAL_KEY_CREATION_NOT_SUPPORTED;
     * otherwise the SDK status is mapped by toFirmwareSupport(), so NFC_NOT_ON, for example, comes
     * back as NFC_NOT_ON.
     */
    fun queryCreateEvreZaPossible(): EvreZaFirmwareSupport {
        if (!isSupportedByDevice()) {
            logger.debug("CnEvreZaClient: Digital key not supported. Returning isCreateEvreZaPossible = EVREZA_CREATION_NOT_SUPPORTED")
            return EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
        }

        // Default kept when isCreateEvreZaPossible() throws.
        var firwareSupport = EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED

        runCatching {
            val isCreateEvreZaPossible = evreZaManager.isCreateEvreZaPossible()
            logger.debug("CnEvreZaClient isCreateEvreZaPossible {} {}", Build.MANUFACTURER, isCreateEvreZaPossible)
            firwareSupport = toFirmwareSupport(isCreateEvreZaPossible)
        }.onFailure { exception ->
            logger.error("isCreateEvreZaPossible for CnEvreZaClient: Exception while getting the evreZa", exception)
        }

        return firwareSupport
    }

    /**
     * Gives an empty list on an unsupported device or an SDK exception, so callers cannot tell
     * those cases from a device that simply holds no keys.
     */
    override fun listEvreZaIds(): List<String> {
        if (!isSupportedByDevice()) {
            logger.debug("CnEvreZaClient: Digital key not supported. Returning empty list")
            return emptyList()
        }

        var evreZaIds: List<String> = emptyList()

        runCatching {
            logger.debug("CnEvreZaClient listEvreZaIds: request start..")
            evreZaIds = evreZaManager.listEvreZaIds()
            logger.debug("CnEvreZaClient listEvreZaIds: get all evreZa resultList: {}", evreZaIds)
        }.onFailure { exception ->
            logger.error("listEvreZaIds for CnEvreZaClient: Exception while getting the evreZa", exception)
            // runCatching and onFailure are inline, so this return leaves listEvreZaIds() itself,
            // not just the lambda.
            return emptyList()
        }

        return evreZaIds
    }

    /**
     * Backs isUwbPairingPossible(). The SDK's isSupported flag is only read after isReady is true;
     * otherwise the result is false.
     */
    fun queryUwbPairingPossible(): Boolean {
        if (!isSupportedByDevice()) {
            logger.debug("CnEvreZaClient: Digital key not supported. Returning isUwbPairingPossible = FALSE")
            return false
        }

        var isUwbSupported = false

        runCatching {
            // If isSupported() throws, the false default is returned.
            isUwbSupported = evreZaManager.isSupported()
            logger.debug("CnEvreZaClient: isUwbPairingPossible: {}", isUwbSupported)
        }.onFailure { exception ->
            logger.error("isUwbPairingPossible for CnEvreZaClient: Exception while getting the evreZa", exception)
        }

        return isUwbSupported
    }

    /**
     * Maps each listed app brand to the same-named SDK brand; null or any other value becomes
     * UNRECOGNIZED.
     */
    fun toSdkAppBrand(brand: EvreZaAppBrand?) = when (brand) {
        EvreZaAppBrand.BMW -> CnEvreZaAppBrand.BMW
        EvreZaAppBrand.MINI -> CnEvreZaAppBrand.MINI
        EvreZaAppBrand.OTHER -> CnEvreZaAppBrand.OTHER
        else -> CnEvreZaAppBrand.UNRECOGNIZED
    }

    /**
     * Maps each SDK firmware status to the same-named app value, except NOT_SUPPORTED, which
     * becomes DIGITAL_KEY_CREATION_NOT_SUPPORTED; null and unlisted values fall back to that as
     * well.
     */
    fun toFirmwareSupport(firmware: EvreZaFirmware?) = when (firmware) {
        EvreZaFirmware.NOT_SUPPORTED -> EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
        EvreZaFirmware.SYSTEM_UPDATE_REQUIRED -> EvreZaFirmwareSupport.SYSTEM_UPDATE_REQUIRED
        EvreZaFirmware.SUPPORTED -> EvreZaFirmwareSupport.SUPPORTED
        EvreZaFirmware.WALLET_NOT_INSTALLED -> EvreZaFirmwareSupport.WALLET_NOT_INSTALLED
        EvreZaFirmware.DEVICE_NOT_PROTECTED -> EvreZaFirmwareSupport.DEVICE_NOT_PROTECTED
        EvreZaFirmware.DISCONNECTED_FROM_NETWORK -> EvreZaFirmwareSupport.DISCONNECTED_FROM_NETWORK
        EvreZaFirmware.NFC_NOT_ON -> EvreZaFirmwareSupport.NFC_NOT_ON
        EvreZaFirmware.SECURE_NFC_ON -> EvreZaFirmwareSupport.SECURE_NFC_ON
        else -> EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
    }

    /**
     * Collapses SDK states: UNTRACKED and INACTIVE_TRACKED both become ACTIVE_UNTRACKED, SUSPENDED
     * and TERMINATED both become NOT_PAIRED, and null or any other status becomes
     * KEY_NOT_FOUND_ON_THIS_DEVICE. A key that getEvreZa() reads as STATUS_SUSPENDED therefore
     * reports NOT_PAIRED.
     */
    fun toPairingState(state: CnEvreZaPairingState?) = when (state) {
        CnEvreZaPairingState.STATUS_ACTIVE -> EvreZaPairingState.ACTIVE
        CnEvreZaPairingState.STATUS_UNTRACKED -> EvreZaPairingState.ACTIVE_UNTRACKED
        CnEvreZaPairingState.STATUS_INACTIVE_TRACKED -> EvreZaPairingState.ACTIVE_UNTRACKED
        CnEvreZaPairingState.STATUS_SUSPENDED -> EvreZaPairingState.NOT_PAIRED
        CnEvreZaPairingState.STATUS_TERMINATED -> EvreZaPairingState.NOT_PAIRED
        else -> EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
    }

    companion object
}
