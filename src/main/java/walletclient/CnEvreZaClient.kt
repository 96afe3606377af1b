/*
 * Adapts the wallet service taken from EvreZaClientProvider to the EvreZaManager contract, and
 * also acts as that service's listener for pairing outcomes. The query methods isAvailable,
 * isCreateEvreZaPossible, listEvreZaIds and getEvreZa first ask isSupportedByDevice, which calls
 * walletClient.isReady. They turn any Throwable into a fallback value: false, null, an empty list
 * or DIGITAL_KEY_CREATION_NOT_SUPPORTED. createElroLix and deleteEvreZa instead need an activity
 * set by bindActivity and throw IllegalStateException without one. Pairing results arrive later
 * through onPairingSuccess and onPairingError, and private extension functions map the service
 * enums onto the manager's enums, with null or unlisted values falling to a default.
 */
package walletclient

import android.app.Activity
import android.content.Context
import android.os.Build
import cnclient.CnClientCallback
import cnclient.ListenerRegistrar
import com.torvatec.cn.evreza.CnEvreZaData
import com.torvatec.cn.evreza.EvreZaFirmware
import com.torvatec.cn.evreza.EvreZaListener
import com.torvatec.cn.evreza.EvreZaService
import com.torvatec.cn.evreza.EvreZaWcc
import com.torvatec.cn.evreza.exception.EvreZaNotSupportedException
import com.torvatec.cn.evreza.listener.CnPairingResultException
import com.torvatec.evreza.key.EvreZaAppBrand
import com.torvatec.evreza.key.EvreZaFirmwareSupport
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EnvironmentMessage
import com.torvatec.smacc.AppBrandCodes
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.EvreZaManager
import com.torvatec.smacc.EvreZaSignResponse
import com.torvatec.smacc.implementation.PairingResultHandler
import com.hihonor.cccapi.exception.UnspecifiedErrorException
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException
import app.evreza.LoggerProvider
import errormapping.toDigitalKeyPairingError
import org.slf4j.Logger
import dalrivo.EvreZaClientProvider

/**
 * This is the reason code deleteEvreZa passes to activateKey.
 */
internal const val REASON_LOCK = 1005

/**
 * pairingHandler is optional; when it is null, pairing outcomes are only logged. evreZaProvider is
 * read only once, at construction, to obtain walletClient, so a test can supply its own provider.
 */
internal class CnEvreZaClient(
    private val context: Context,
    private var pairingHandler: PairingResultHandler? = null,
    evreZaProvider: EvreZaClientProvider = EvreZaClientProvider(context),
) : EvreZaManager, EvreZaListener, CnClientCallback {
    private val logger: Logger = LoggerProvider.getLogger()
    /**
     * Every service call in the class goes through this one instance.
     */
    private val walletClient: EvreZaService = evreZaProvider.evreZaClient
    /**
     * Set by bindActivity and cleared by initialize; the class only tests it for null, while the
     * service receives its own reference through attachActivity.
     */
    private var activity: Activity? = null

    /**
     * Callback errors are only logged and are never forwarded to pairingHandler.
     */
    override fun onError(
        tag: String,
        error: String,
    ) {
        logger.error("CnEvreZaClient {}: {}", tag, error)
    }

    /**
     * This clears the bound activity, so bindActivity must run again before createElroLix or
     * deleteEvreZa, or they throw IllegalStateException.
     */
    override fun initialize() {
        activity = null
        walletClient.release()
    }

    /**
     * True only when the device is ready and walletClient.isSupported also returns true.
     */
    override fun isAvailable() = isUwbPairingPossible()

    /**
     * The activity is kept locally as well as attached to the service, because createElroLix and
     * deleteEvreZa test the local field.
     */
    override fun bindActivity(activity: Activity) {
        this.activity = activity
        walletClient.attachActivity(activity)
    }

    /**
     * environmentMessage is not used; this instance is registered as the service listener so that
     * onPairingSuccess and onPairingError can reach pairingHandler.
     */
    override fun registerCallback(environmentMessage: EnvironmentMessage) {
        walletClient.registerListener(this)
    }

    /**
     * Signs data with the key keyId through signData; exceptions from that call are not caught and
     * reach the caller.
     */
    override fun createKey(
        keyId: String,
        data: ByteArray,
    ): EvreZaSignResponse {
        logger.debug("CnEvreZaClient: sign start with keyId: {}, data: {}", keyId, data)
        val signResponse = walletClient.signData(keyId, data)
        logger.debug(
            "CnEvreZaClient: sign end with keyId: {}, " +
                "oemAppData: {}, " +
                "signatureResponse: {}, " +
                "signatureDataFields: {}",
            keyId,
            signResponse.oemAppData,
            signResponse.signatureResponse,
            signResponse.signatureDataFields,
        )
        // Null fields become empty arrays, so callers always get non-null arrays; for example, a
        // response with only signatureResponse set yields empty signature data fields and empty
        // oem app data. The constructor takes data fields first, then the response, then the oem
        // app data.
        return EvreZaSignResponse(
            signResponse.signatureDataFields ?: byteArrayOf(),
            signResponse.signatureResponse ?: byteArrayOf(),
            signResponse.oemAppData ?: byteArrayOf(),
        )
    }

    /**
     * vehicleId is handed on as readerId, the same value deleteEvreZa later matches against.
     */
    override fun onPairingSuccess(evreZaData: CnEvreZaData) {
        logger.debug("CnEvreZaClient: Pairing success message passed to the flutter layer")
        // The elvis branch logs the pairing data instead when no handler is set.
        pairingHandler?.onPairingSucceeded(
            EvreZaPairingInfoMessage(
                evreZaId = evreZaData.evreZaId,
                readerId = evreZaData.vehicleId,
                pairingState = evreZaData.pairingStatus.mapPairingState(),
            ),
        ) ?: logger.error("CnEvreZaClient: No pairing handler set, result not delivered for {}", evreZaData)
    }

    /**
     * The service error code is translated with toDigitalKeyPairingError before it reaches the
     * handler.
     */
    override fun onPairingError(exception: CnPairingResultException) {
        logger.debug("CnEvreZaClient: Pairing error message passed to the flutter layer")
        pairingHandler?.onPairingFailed(
            exception.errorCode.toDigitalKeyPairingError(),
        ) ?: logger.error(
            "CnEvreZaClient: No pairing handler set, error result not delivered. Exception thrown {}",
            exception.message,
        )
    }

    override fun isCreateEvreZaPossible() = getCreateEvreZaPossibleSupport()

    override fun isSupportedByDevice() = querySupportedByDevice()

    override fun createElroLix(
        password: String,
        nfcPlacementGraphicsIdentifier: String,
        vehicleSupportsUwb: Boolean,
        appBrand: EvreZaAppBrand,
    ) {
        // The password is never logged: the placeholder "***" fills its slot in the message.
        logger.debug(
            "CnEvreZaClient startPairing " +
                "nfcPlacementGraphicsIdentifier:{} " +
                "password:{} " +
                "vehicleSupportsUwb:{} " +
                "appBrand:{} " +
                "oemBrandIdentifier: {}",
            nfcPlacementGraphicsIdentifier,
            "***",
            vehicleSupportsUwb,
            appBrand,
            AppBrandCodes.getBrandCode(appBrand),
        )
        (walletClient as? ListenerRegistrar)?.addListener(this)

        // The listener registration above happens only when walletClient implements
        // ListenerRegistrar; otherwise the safe cast yields null and registration is skipped.
        if (activity == null) {
            throw IllegalStateException("CnEvreZaClient Cannot start the pairing without an active activity")
        }
        // Pairing starts with an empty terms string and selectedIndex 0, and
        // nfcPlacementGraphicsIdentifier is passed as externalUrl. The outcome comes back through
        // onPairingSuccess or onPairingError, not as a return value.
        walletClient.createDalriVo(
            password = password,
            terms = "",
            oemBrandIdentifier = AppBrandCodes.getBrandCode(appBrand),
            externalUrl = nfcPlacementGraphicsIdentifier,
            vehicleSupportsUwb = vehicleSupportsUwb,
            appBrand = appBrand.mapAppBrand(),
            selectedIndex = 0,
        )
    }

    /**
     * Returns null when the device is not ready, when the service has no key for id, or when any
     * step throws.
     */
    override fun getEvreZa(id: String): EvreZaData2? {
        if (!isSupportedByDevice()) {
            logger.info("CnEvreZaClient: Digital key not supported. Returning empty EvreZaData")
            return null
        }
        return try {
            logger.debug("CnEvreZaClient getEvreZa: KeyId {} request start...", id)
            val getEvreZaResult = walletClient.getEvreZa(id)
            if (getEvreZaResult == null) {
                null
            } else {
                val keyId = getEvreZaResult.evreZaId
                val vehicleId = getEvreZaResult.vehicleId
                // A null or unlisted state maps to KEY_NOT_FOUND_ON_THIS_DEVICE.
                val pairingState = getEvreZaResult.pairingStatus.mapPairingState()
                // True only for WCC3; any other value, including null, gives false.
                val wcc3 = getEvreZaResult.wcc == EvreZaWcc.WCC3
                val keyType = getEvreZaResult.keyType.mapKeyType()
                // Set to true without consulting the service.
                val uwbFlag = true
                // Capabilities come from a separate service call rather than from the key result,
                // and each element is mapped with mapWirelessCapability.
                val wirelessCapabilitiesRaw = walletClient.getWirelessCapabilities()
                val wirelessCaps =
                    wirelessCapabilitiesRaw.map { it.mapWirelessCapability() }
                logger.debug(
                    "CnEvreZaClient getEvreZa: " +
                        "KeyId {} " +
                        "VehicleId: {} " +
                        "PairingState: {} " +
                        "Wcc: {} " +
                        "KeyType: {} " +
                        "wirelessCapabilities: {}",
                    keyId,
                    vehicleId,
                    getEvreZaResult.pairingStatus,
                    getEvreZaResult.wcc,
                    getEvreZaResult.keyType,
                    wirelessCapabilitiesRaw,
                )
                EvreZaData2(
                    keyId,
                    vehicleId,
                    pairingState,
                    wcc3,
                    keyType,
                    uwbFlag,
                    wirelessCaps,
                )
            }
        } catch (throwable: Throwable) {
            // Any Throwable, including one from getWirelessCapabilities or from the mappings, ends
            // as null; deleteEvreZa relies on this to skip such keys.
            logger.error("getEvreZa for CnEvreZaClient: Exception while getting the evreZa", throwable)
            null
        }
    }

    /**
     * None of these exceptions is thrown directly here; the method's own checks throw
     * IllegalStateException, and anything else comes from the service calls.
     */
    @Throws(
        EvreZaNotSupportedException::class,
        UnspecifiedErrorException::class,
        WalletVersionTooOldException::class,
    )
    /**
     * Finds the key whose vehicle id equals readerId and calls activateKey on it with REASON_LOCK.
     * Example: for ids [a, b], where b's vehicle is readerId, the result is b; when nothing
     * matches, activateKey receives null.
     */
    override fun deleteEvreZa(readerId: String) {
        logger.debug("CnEvreZaClient showEvreZaInNativeApp readerId: {}", readerId)
        if (activity == null) {
            throw IllegalStateException(
                "CnEvreZaClient openInWallet cannot start the pairing without an active activity",
            )
        }
        // Id of the first stored key whose vehicle id matches readerId, or null
        val allDigitalKeys =
            try {
                logger.debug("CnEvreZaClient showEvreZaInNativeApp: allDigitalKeys request start..")
                // Ids are checked in list order and the scan stops at the first match.
                // getEvreZa catches every Throwable and returns null, so a key that fails to
                // load is skipped rather than ending the scan.
                listEvreZaIds()
                    .firstNotNullOfOrNull { id ->
                        getEvreZa(id)?.takeIf { it.vehicleId == readerId }?.let { id }
                    }
            } catch (exception: Exception) {
                logger.error("CnEvreZaClient: showEvreZaInNativeApp exception while getting the digital keys", exception)
                // The exception is rethrown after logging, so a failure during the scan aborts the
                // method before activateKey runs.
                throw exception
            }
        logger.debug("CnEvreZaClient showEvreZaInNativeApp: allDigitalKeys request finish: {}", allDigitalKeys)
        walletClient.activateKey(allDigitalKeys, REASON_LOCK)
        logger.debug("CnEvreZaClient showEvreZaInNativeApp: done")
    }

    /**
     * This is the readiness gate behind every other query; an isReady call that throws counts as
     * not supported.
     */
    private fun querySupportedByDevice(): Boolean {
        return try {
            val isSupportedByDevice = walletClient.isReady()
            logger.debug("CnEvreZaClient isSupportedByDevice {}", isSupportedByDevice)
            isSupportedByDevice
        } catch (throwable: Throwable) {
            logger.error("isSupportedByDevice for CnEvreZaClient: Exception while getting the evreZa", throwable)
            false
        }
    }

    /**
     * If the device is not ready, this returns DIGITAL_KEY_CREATION_NOT_SUPPORTED at once;
     * otherwise the service's firmware answer is mapped. A throw also ends in
     * DIGITAL_KEY_CREATION_NOT_SUPPORTED, so the value alone does not tell these cases apart.
     */
    private fun getCreateEvreZaPossibleSupport(): EvreZaFirmwareSupport {
        if (!isSupportedByDevice()) {
            logger.debug(
                "CnEvreZaClient: Digital key not supported. " +
                    "Returning isCreateEvreZaPossible = EVREZA_CREATION_NOT_SUPPORTED",
            )
            return EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
        }
        return try {
            val isCreateEvreZaPossible = walletClient.isCreateEvreZaPossible()
            // Build.MANUFACTURER is logged next to the answer to record which device maker
            // produced it.
            logger.debug(
                "CnEvreZaClient isCreateEvreZaPossible {} {}",
                Build.MANUFACTURER,
                isCreateEvreZaPossible,
            )
            isCreateEvreZaPossible.mapFirmwareSupport()
        } catch (throwable: Throwable) {
            logger.error(
                "isCreateEvreZaPossible for CnEvreZaClient: Exception while getting the evreZa",
                throwable,
            )
            EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
        }
    }

    /**
     * An empty list can mean the device is not ready, there are no keys, or a call failed; in
     * every one of these cases deleteEvreZa finds no match.
     */
    override fun listEvreZaIds(): List<String> {
        if (!isSupportedByDevice()) {
            logger.debug("CnEvreZaClient: Digital key not supported. Returning empty list")
            return listOf()
        }
        return try {
            logger.debug("CnEvreZaClient listEvreZaIds: request start..")
            val listDigitalKeys = walletClient.listEvreZaIds()
            logger.debug("CnEvreZaClient listEvreZaIds: get all evreZa resultList: {}", listDigitalKeys)
            listDigitalKeys
        } catch (throwable: Throwable) {
            logger.error("listEvreZaIds for CnEvreZaClient: Exception while getting the evreZa", throwable)
            return listOf()
        }
    }

    /**
     * Backs isAvailable; it needs both isReady and isSupported to return true.
     */
    private fun isUwbPairingPossible(): Boolean {
        if (!isSupportedByDevice()) {
            logger.debug("CnEvreZaClient: Digital key not supported. Returning isUwbPairingPossible = FALSE")
            return false
        }
        return try {
            val isUwbPairingPossible = walletClient.isSupported()
            logger.debug("CnEvreZaClient: isUwbPairingPossible: {}", isUwbPairingPossible)
            isUwbPairingPossible
        } catch (throwable: Throwable) {
            logger.error("isUwbPairingPossible for CnEvreZaClient: Exception while getting the evreZa", throwable)
            false
        }
    }

    /**
     * Maps the manager's brand enum onto the service enum of the same name; null or any unlisted
     * constant becomes UNRECOGNIZED.
     */
    private fun EvreZaAppBrand?.mapAppBrand() =
        when (this) {
            EvreZaAppBrand.BMW -> com.torvatec.cn.evreza.EvreZaAppBrand.BMW
            EvreZaAppBrand.MINI -> com.torvatec.cn.evreza.EvreZaAppBrand.MINI
            EvreZaAppBrand.OTHER -> com.torvatec.cn.evreza.EvreZaAppBrand.OTHER
            else -> com.torvatec.cn.evreza.EvreZaAppBrand.UNRECOGNIZED
        }

    /**
     * Each named firmware state maps to its counterpart. Null or unlisted values fall back to
     * DIGITAL_KEY_CREATION_NOT_SUPPORTED, the same value returned when the device is not ready.
     */
    private fun EvreZaFirmware?.mapFirmwareSupport() =
        when (this) {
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
     * Merges service states into fewer manager states. STATUS_UNTRACKED and
     * STATUS_INACTIVE_TRACKED both become ACTIVE_UNTRACKED, and STATUS_SUSPENDED and
     * STATUS_TERMINATED both become NOT_PAIRED. Null or any other state becomes
     * KEY_NOT_FOUND_ON_THIS_DEVICE.
     */
    private fun com.torvatec.cn.evreza.EvreZaPairingState?.mapPairingState(): EvreZaPairingState =
        when (this) {
            com.torvatec.cn.evreza.EvreZaPairingState.STATUS_ACTIVE -> EvreZaPairingState.ACTIVE

            com.torvatec.cn.evreza.EvreZaPairingState.STATUS_UNTRACKED,
            com.torvatec.cn.evreza.EvreZaPairingState.STATUS_INACTIVE_TRACKED,
            -> EvreZaPairingState.ACTIVE_UNTRACKED

            com.torvatec.cn.evreza.EvreZaPairingState.STATUS_SUSPENDED,
            com.torvatec.cn.evreza.EvreZaPairingState.STATUS_TERMINATED,
            -> EvreZaPairingState.NOT_PAIRED

            else -> EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
        }

    companion object
}
