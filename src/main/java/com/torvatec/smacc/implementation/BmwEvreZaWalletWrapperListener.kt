/*
 * Serves the Flutter-side EvreZa host API by forwarding each call to an EvreZaProvider and
 * answering through the pigeon callbacks. Most calls move onto a shared IO coroutine scope, query
 * the provider, and turn exceptions into a logged fallback value wrapped in Result.success, so the
 * Dart side mostly receives data rather than failures. Key listing, signing and pairing-state
 * lookups all go through loadDigitalKeys, which keeps only keys in an active state. Pairing is
 * asynchronous: startPairing suspends in PairingResultHandler until pairingSucceeded,
 * pairingFailed or cancelPairing supplies the outcome.
 */
package com.torvatec.smacc.implementation

import android.os.Build

import app.components.LoggerHolder

import com.torvatec.evreza.key.EvreZaAppBrand
import com.torvatec.evreza.key.EvreZaFirmwareSupport
import com.torvatec.evreza.key.EvreZaMessage
import com.torvatec.evreza.key.EvreZaPairingError
import com.torvatec.evreza.key.EvreZaPairingInfoMessage
import com.torvatec.evreza.key.EvreZaPairingStartMessage
import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaSigningError
import com.torvatec.evreza.key.EvreZaSigningInput
import com.torvatec.evreza.key.EvreZaSigningResponse
import com.torvatec.evreza.key.EvreZaSigningResult
import com.torvatec.evreza.key.EvreZaWirelessCapability
import com.torvatec.evreza.key.EnvironmentMessage
import com.torvatec.evreza.key.RequiredOSVersionMessage

import com.torvatec.smacc.EvreZaProvider
import com.torvatec.smacc.EvreZaSignResponse

import evreza.getFirstBytes
import evreza.getThirdBytes
import evreza.getTlvValue

import evreza.pigeon.NativeEvreZaHostApi

import io.flutter.plugin.common.BinaryMessenger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.slf4j.Logger

import java.util.concurrent.TimeoutException

/**
 * Registers itself as the NativeEvreZaHostApi handler on construction. startPairing only ever
 * waits on this pairingHandler instance, so pairing outcomes must be delivered to that same
 * instance.
 */
class BmwEvreZaWalletWrapperListener(
    messenger: BinaryMessenger,
    private val evreZaClient: EvreZaProvider,
    private val pairingHandler: PairingResultHandler = PairingResultHandler(),
    private val logger: Logger = LoggerHolder.getLogger(),
) : NativeEvreZaHostApi {
    /**
     * Shared by every asynchronous handler below; launched jobs run on Dispatchers.IO, and the
     * scope is never cancelled in this class.
     */
    private val scope: CoroutineScope

    init {
        // Binds this object to the messenger's channels so incoming host API calls reach the
        // overrides below.
        NativeEvreZaHostApi.setUp(messenger, this)
        scope = CoroutineScope(Dispatchers.IO)
    }

    // Runs the given work in this listener's IO scope.
    private fun runOnIoThread(callback: () -> Unit) {
        scope.launch {
            callback()
        }
    }

    companion object {
        private fun queryNfcSupport(
            listener: BmwEvreZaWalletWrapperListener,
            callback: (Result<Boolean>) -> Unit
        ) {
            // Any exception from the provider is logged and reported as false, so the callback
            // receives a success result either way.
            val result = runCatching {
                listener.evreZaClient.isSupportedByDevice()
            }.onFailure {
                listener.logger.error("EvreZa: Exception while getting the NFC support: {}", it.message)
            }.getOrDefault(false)
            callback(Result.success(result))
        }

        private fun queryUwbSupport(
            listener: BmwEvreZaWalletWrapperListener,
            callback: (Result<Boolean>) -> Unit
        ) {
            // UWB support is read from isUwbPairingPossible. Failures report false.
            val result = runCatching {
                listener.evreZaClient.isUwbPairingPossible()
            }.onFailure {
                listener.logger.error("EvreZa: Exception while getting the UWB support: {}", it.message)
            }.getOrDefault(false)
            callback(Result.success(result))
        }

        private fun signWithEvreZa(
            listener: BmwEvreZaWalletWrapperListener,
            signingInputMessage: EvreZaSigningInput,
            callback: (Result<EvreZaSigningResponse>) -> Unit
        ) {
            // An exception during lookup, signing or TLV parsing yields UNKNOWN. A key id with no
            // active key yields DIGITAL_KEY_NOT_FOUND, and sign is then never called.
            val signingResponse = runCatching {
                // The lookup reuses loadDigitalKeys, so a key that exists but is not in an active
                // pairing state also yields DIGITAL_KEY_NOT_FOUND.
                val evreZa = listener.loadDigitalKeys()
                    .find { it.keyId == signingInputMessage.keyId }
                    ?: return@runCatching EvreZaSigningResponse(error = EvreZaSigningError.DIGITAL_KEY_NOT_FOUND)

                val response = listener.evreZaClient.sign(
                    signingInputMessage.keyId,
                    signingInputMessage.dataToBeSigned
                )
                listener.logger.debug("Received signing response {}", response)
                // Combines parts of oemAppDataTlv, the signed data and the signature, with tag
                // 0x9E unwrapped when present.
                val signingResult = EvreZaSigningResult(
                    response.oemAppDataTlv.getFirstBytes(),
                    response.oemAppDataTlv.getThirdBytes(),
                    response.signedData,
                    listener.parseSignatureTlv(response)
                )
                EvreZaSigningResponse(result = signingResult)
            }.getOrElse {
                listener.logger.error("Failed to retrieve signing result. Error: {}", it.message)
                EvreZaSigningResponse(error = EvreZaSigningError.UNKNOWN)
            }
            // Failures travel in EvreZaSigningResponse.error, never as a Result failure.
            callback(Result.success(signingResponse))
        }
    }

    override fun sign(
        signingInputMessage: EvreZaSigningInput,
        callback: (Result<EvreZaSigningResponse>) -> Unit
    ) = runOnIoThread { signWithEvreZa(this, signingInputMessage, callback) }

    override fun phoneSupportsNfc(callback: (Result<Boolean>) -> Unit) =
        runOnIoThread { queryNfcSupport(this, callback) }


    override fun startPairing(
        startPairingMessage: EvreZaPairingStartMessage,
        callback: (Result<EvreZaPairingInfoMessage>) -> Unit
    ) {
        // Launched on the scope directly so it can call the suspending awaitPairing; the coroutine
        // stays suspended until the handler's continuation is resumed.
        scope.launch {
            runCatching {
                // The result comes from whichever of pairingSucceeded, pairingFailed or
                // cancelPairing resumes the handler's continuation, not from startPairing's return
                // value.
                pairingHandler.awaitPairing {
                    evreZaClient.startPairing(
                        startPairingMessage.password,
                        startPairingMessage.nfcReaderGraphicsIdentifier.readerGraphicValue,
                        startPairingMessage.carSupportsUwb,
                        startPairingMessage.appBrand
                    )
                }
            }.mapCatching {
                // A failing callback is answered with the generic pairing error as well.
                callback.invoke(Result.success(it))
            }.onFailure {
                // Also reached when awaitPairing throws, for example when
                // evreZaClient.startPairing throws inside the block; the Dart side then gets
                // UNKNOWN_PAIRING_ERROR with no pairing state.
                callback.invoke(
                    Result.success(
                        EvreZaPairingInfoMessage(
                            pairingError = EvreZaPairingError.UNKNOWN_PAIRING_ERROR
                        )
                    )
                )
            }
        }
    }


    override fun passActivationState(
        carReaderId: String,
        callback: (Result<EvreZaPairingState>) -> Unit
    ) =
        runOnIoThread { queryPairingStateForReader(this, callback, carReaderId) }

    /**
     * Runs synchronously on the calling thread, unlike the callback-based handlers, and lets
     * provider exceptions propagate to the caller.
     */
    override fun setEnvironment(environmentMessage: EnvironmentMessage) {
        evreZaClient.setEnvironment(environmentMessage)
    }

    /**
     * Only the major part is compared, against the API level. A null major counts as 0, so the
     * check passes. For example, SDK_INT 33 with major 34 returns false, and with major 33 returns
     * true.
     */
    override fun isOSVersionAtLeast(requiredOSVersionMessage: RequiredOSVersionMessage): Boolean =
        Build.VERSION.SDK_INT.toLong() >= (requiredOSVersionMessage.major ?: 0L)

    /**
     * The callback's List<Any?> accepts the List<EvreZaMessage> built by fetchDigitalKeys because
     * Result and List are covariant.
     */
    override fun getAllDigitalKeys(callback: (Result<List<Any?>>) -> Unit) =
        runOnIoThread { fetchDigitalKeys(this, callback) }

    override fun getFirmwareSupport(
        appBrand: EvreZaAppBrand,
        callback: (Result<EvreZaFirmwareSupport>) -> Unit
    ) = runOnIoThread { queryFirmwareSupport(this, callback) }

    /**
     * Has no callback, so a failure to show the key is only logged.
     */
    override fun openInWallet(carReaderId: String) {
        runOnIoThread { openInWalletAsync(this, carReaderId) }
    }

    override fun phoneSupportsUwb(callback: (Result<Boolean>) -> Unit) =
        runOnIoThread { queryUwbSupport(this, callback) }

    private fun openInWalletAsync(
        listener: BmwEvreZaWalletWrapperListener,
        carReaderId: String
    ) {
        try {
            listener.logger.info("EvreZa: openInWallet for a evreZa with readerId: {}", carReaderId)
            listener.evreZaClient.showEvreZaInNativeApp(carReaderId)
        } catch (e: Exception) {
            listener.logger.error("EvreZa: Exception while trying to show the digital key: {}", e.message)
        }
    }



    /**
     * A TimeoutException becomes API_TEMPORARY_NOT_AVAILABLE and any other exception becomes
     * DIGITAL_KEY_CREATION_NOT_SUPPORTED, which separates a transient failure from a lasting one.
     */
    private fun queryFirmwareSupport(listener: BmwEvreZaWalletWrapperListener, callback: (Result<EvreZaFirmwareSupport>) -> Unit) {
        val firmwareSupport = runCatching {
            listener.evreZaClient.isCreateEvreZaPossible()
        }.getOrElse{
            if (it is TimeoutException){
                listener.logger.error("EvreZa: TimeoutException while getting the support. Returning EVREZA_CREATION_NOT_SUPPORTED ", it)
                EvreZaFirmwareSupport.API_TEMPORARY_NOT_AVAILABLE
            }else{
                listener.logger.error("EvreZa: Exception while getting the support. Returning EVREZA_CREATION_NOT_SUPPORTED ", it)
                EvreZaFirmwareSupport.DIGITAL_KEY_CREATION_NOT_SUPPORTED
            }


        }
        callback(Result.success(firmwareSupport))
    }

    private fun fetchDigitalKeys(listener: BmwEvreZaWalletWrapperListener, callback: (Result<List<EvreZaMessage>>) -> Unit) {
        // Only active keys come back, since loadDigitalKeys filters them; an error yields an empty
        // list rather than a failed Result.
        val activeDigitalKeys: List<EvreZaMessage> = try {
            listener.loadDigitalKeys()
        } catch (e: Exception) {
            listener.logger.error("EvreZa: Exception while getting the digital keys: {}", e.message)
            listOf()
        }
        callback(Result.success(activeDigitalKeys))
    }

    private fun queryPairingStateForReader(
        listener: BmwEvreZaWalletWrapperListener,
        callback: (Result<EvreZaPairingState>) -> Unit,
        carReaderId: String
    ) {
        // A reader id with no active key, or a key getEvreZa now returns null for, yields
        // KEY_NOT_FOUND_ON_THIS_DEVICE. The state is read again from the provider, so it can
        // differ from the one used when filtering.
        val activeState = listener.loadDigitalKeys()
            .find { it.carReaderId == carReaderId }
            ?.let { key ->
                listener.evreZaClient.getEvreZa(key.keyId)?.pairingStatus
                    ?: EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
            }
            ?: EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
        // Re-checks the freshly read state. For example, a key listed as ACTIVE whose getEvreZa
        // now reports NOT_PAIRED is answered as KEY_NOT_FOUND_ON_THIS_DEVICE.
        callback(
            Result.success(
                if (listener.isActiveState(activeState)) {
                    activeState
                }else {
                    EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE
                }
            )
        )
    }

    // Extracts the value of tag 0x9E from the signature TLV, falling back to the raw signature.
    private fun parseSignatureTlv(response: EvreZaSignResponse) =
        response.signature.getTlvValue(0x9E) ?: run {
            logger.debug("Failed to parse signature TLV or find Tag 0x9E")
            response.signature
        }

    /**
     * Keys for which getEvreZa returns null are dropped. An exception for any single key
     * empties the whole result instead of skipping that key.
     */
    private fun loadDigitalKeys(): List<EvreZaMessage> = try {
        // Each id is cast to String; a non-String id throws ClassCastException, which the catch
        // below turns into an empty list.
        evreZaClient.listEvreZaIds()
            .mapNotNull { evreZaClient.getEvreZa(it as String) }
            .filter { isActiveState(it.pairingStatus) }
            .map {
                // Maps provider fields onto the pigeon message: evreZaId becomes keyId and
                // vehicleId becomes carReaderId, the two fields that sign and passActivationState
                // match against.
                EvreZaMessage(
                    keyId = it.evreZaId,
                    carReaderId = it.vehicleId,
                    evreZaType = it.keyType,
                    isDefaultKey = it.isDefaultKey,
                    wirelessCapabilities = it.wirelessCapabilities.map(::EvreZaWirelessCapability),
                    pairingState = it.pairingStatus
                )
            }
    } catch (e: Exception) {
        logger.error("EvreZa: Exception while getting the digital keys: {},", e.message)
        emptyList()
    }

    /**
     * REQUIRES_ACTIVATION counts as active, so keys still awaiting activation are listed, reported
     * by passActivationState and passed on to sign.
     */
    private fun isActiveState(it: EvreZaPairingState) =
        it == EvreZaPairingState.ACTIVE || it == EvreZaPairingState.ACTIVE_UNTRACKED || it == EvreZaPairingState.REQUIRES_ACTIVATION

}
