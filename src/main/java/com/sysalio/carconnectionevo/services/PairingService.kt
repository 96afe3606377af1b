/*
 * Runs one vehicle pairing session over the streamed session from SdipCoreSessionManager and turns
 * each streamed response into observable state. startPairing launches a coroutine that collects
 * observeSession and passes every response to handlePairingResponse. That method picks a handler
 * by which field the response carries: extension list, pairing success, pairing failure, extended
 * system information or consent change. The handlers write five MutableStateFlows, which the
 * getters expose as read-only types. Consent updates read the head unit id from the identity flow.
 * Stream errors and stream completion clear extensions and credentials and report the end through
 * the caller's callback.
 */
package com.sysalio.carconnectionevo.services

import com.sysalio.carconnectionevo.models.pairing.UserConsentState
import com.sysalio.carconnectionevo.models.pairing.VehicleUserConsentState
import com.sysalio.carconnectionevo.models.wifi.BandSpecificBssid
import com.sysalio.carconnectionevo.models.wifi.BandSpecificBssid.BandFrequency
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import com.sysalio.carconnectionevo.services.wifi.MacAddressParser
import com.sysalio.carconnectionevo.util.toUuid
import com.sysalio.sdip.core.v1.SdipCore
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.ExtendedSystemInformation.ConnectivityInfo.WifiApState
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.ExtendedSystemInformation.ConnectivityInfo.WifiInfo.WifiBand
import com.sysalio.sdip.core.v1.SdipCore.PairingResponse.UserConsentChange.ConsentState
import wifi.Bssid
import wifi.VehicleAccessPointCredentials
import io.grpc.StatusException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import model.ExtensionInfo
import model.ServiceVersion
import model.VehicleIdentification

/**
 * backgroundDispatcher defaults to Dispatchers.IO and is used only for the coroutine that collects
 * the pairing stream, so every callback passed to startPairing runs on it.
 */
internal class PairingService(
    private val sdipCoreService: SdipCoreSessionManager,
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val macAddressParser: MacAddressParser = MacAddressParser(),
) : VehiclePairingService {

    /**
     * Starts as Idle and is written only by updateApState; stream errors and stream completion
     * leave it as it was.
     */
    private val _apState = MutableStateFlow<VehicleActivationState>(VehicleActivationState.Idle)
    private val _extensions = MutableStateFlow<List<ExtensionInfo>>(emptyList())
    private val _vehicleIdentification = MutableStateFlow<VehicleIdentification?>(null)
    /**
     * Starts as UNKNOWN with no head unit id; every later value is built by updateUserConsent.
     */
    private val _userConsentState = MutableStateFlow(
        VehicleUserConsentState(
            UserConsentState.UNKNOWN,
            null
        )
    )
    /**
     * Null means no credentials are known, both before the first system information arrives and
     * after the stream ends; emitWifiCredentials never stores an empty list.
     */
    private val _accessPointCredentials = MutableStateFlow<List<VehicleAccessPointCredentials>?>(null)

    override fun getIpAddress(): String = sdipCoreService.ipAddress

    /**
     * Only this getter wraps its flow with asStateFlow; the other getters return the mutable flow
     * typed as StateFlow or Flow.
     */
    override fun getAccessPointCredentials(): StateFlow<List<VehicleAccessPointCredentials>?> = _accessPointCredentials.asStateFlow()
    override fun getUserConsentState(): StateFlow<VehicleUserConsentState> = _userConsentState
    override fun getActivationState(): StateFlow<VehicleActivationState> = _apState
    override fun getVehicleIdentification(): StateFlow<VehicleIdentification?> = _vehicleIdentification
    override fun getExtensions(): Flow<List<ExtensionInfo>> = _extensions

    /**
     * Returns as soon as the coroutine is launched and does not wait for the stream. Each call
     * creates a new CoroutineScope, and all sessions write into the same state flows.
     */
    override suspend fun startPairing(
        token: String,
        certChain: String,
        isManualConnectionAttempt: Boolean,
        onPairingSuccessfulResult: (PairingSuccessfulResult) -> Unit,
        onPairingFailedResult: (PairingResult.WithReason) -> Unit,
        onPairingEndedResult: (PairingEndedResult) -> Unit
    ) {

        CoroutineScope(backgroundDispatcher).launch {
            // The catch block sets this flag before it reports the end. onCompletion then runs and
            // sees the flag, so the end is reported once.
            var endReported = false
            try {
                sdipCoreService.observeSession(token, certChain, isManualConnectionAttempt)
                    .catch {
                        // The catch operator only sees exceptions from observeSession. An
                        // exception thrown while handling a response goes past it to the try/catch
                        // below.
                        if (it is StatusException) {
                            timber.log.Timber.w("EVO: Pairing Stream received StatusException: $it.")
                        } else {
                            timber.log.Timber.e("EVO: Pairing Stream received unexpected exception: $it")
                        }
                        _extensions.value = listOf()
                        // disconnect only sets consent to GENERIC_ERROR, with the head unit id
                        // resolved at this moment.
                        disconnect()
                        _accessPointCredentials.value = null

                        endReported = true
                        onPairingEndedResult(PairingEndedResult(it))
                    }
                    .onCompletion {
                        // Runs on every kind of termination, including a normal end of the stream
                        // and the end that follows the catch block. Once the stream stops, consent
                        // therefore always ends at GENERIC_ERROR.
                        timber.log.Timber.d("EVO: Pairing Stream closed abruptly: $it")
                        _extensions.value = listOf()
                        updateUserConsent(UserConsentState.GENERIC_ERROR)
                        _accessPointCredentials.value = null
                        if (!endReported) onPairingEndedResult(PairingEndedResult(it))
                    }
                    .collect {
                        handlePairingResponse(
                            it,
                            onPairingSuccessfulResult,
                            onPairingFailedResult
                        )
                    }
            } catch (e: StatusException) {
                timber.log.Timber.e("EVO: StartPairing failed with StatusException $e.")
                _extensions.value = listOf()
                onPairingEndedResult(PairingEndedResult(e))
                disconnect()
            } catch (e: Exception) {
                timber.log.Timber.e("EVO: StartPairing failed with an unexpected exception $e.")
                _extensions.value = listOf()
                onPairingEndedResult(PairingEndedResult(e))
                disconnect()
            }
        }
    }

    /**
     * Changes only the consent flow. It does not cancel the launched coroutine, and it leaves
     * extensions, credentials and AP state untouched.
     */
    override fun disconnect() {
        updateUserConsent(UserConsentState.GENERIC_ERROR)
    }

    /**
     * Only TOO_MANY_REQUESTS gets its own consent state; every other reason becomes GENERIC_ERROR.
     * The callback still receives the detailed reason. Consent is updated first, so the callback
     * already sees the new consent value.
     */
    private fun handlePairingFailed(
        response: SdipCore.PairingResponse,
        onPairingFailedResult: (PairingResult.WithReason) -> Unit
    ) {
        timber.log.Timber.d("EVO: PairingFailed received: ${response.pairingFailed}")
        updateUserConsent(
            when (response.pairingFailed.reason) {
                SdipCore.PairingResponse.PairingFailed.PairingFailedReason.TOO_MANY_REQUESTS -> UserConsentState.TOO_MANY_REQUESTS
                else -> UserConsentState.GENERIC_ERROR
            }
        )
        onPairingFailedResult(response.pairingFailed.reason.toPairingFailedReason())
    }

    private suspend fun handlePairingResponse(
        response: SdipCore.PairingResponse,
        onPairingSuccessfulResult: (PairingSuccessfulResult) -> Unit,
        onPairingFailedResult: (PairingResult.WithReason) -> Unit
    ) {
        // Checks are made in this order, and only the first field present in the response is
        // handled.
        when {
            response.hasExtensionUpdate() -> {
                timber.log.Timber.d("EVO: Extension update received: ${response.extensionUpdate}")
                handleExtensionUpdate(response.extensionUpdate)
            }

            response.hasPairingSuccessful() -> {
                timber.log.Timber.d("EVO: Pairing Successful received")
                // Hands the client key and certificate to the caller without storing them in any
                // flow.
                onPairingSuccessfulResult(
                    PairingSuccessfulResult(
                        response.pairingSuccessful.clientKey,
                        response.pairingSuccessful.clientCert
                    )
                )
            }

            response.hasPairingFailed() -> {
                handlePairingFailed(response, onPairingFailedResult)
            }

            response.hasExtendedSystemInformation() -> {
                timber.log.Timber.d("EVO: Extended SystemInformation received")
                // Identity is emitted first so that later consent updates can take its head unit
                // id from _vehicleIdentification.
                with(response.extendedSystemInformation) {
                    emitIdentity(this)
                    // emitWifiCredentials and updateApState each call extractIdentity again rather
                    // than reading the flow that was just written.
                    emitWifiCredentials(this)
                    updateApState(this)
                }
            }

            // UNRECOGNIZED maps to UNKNOWN. The head unit id is taken from the latest identity,
            // falling back to the session's id.
            response.hasUserConsentChange() -> updateUserConsent(response.userConsentChange.currentState.toUserConsentState())
            else -> timber.log.Timber.w("EVO: startPairing response flow unhandled event received: $response")
        }
    }

    /**
     * Used as a when expression, so every enum constant must be listed. UNRECOGNIZED becomes
     * UNKNOWN, and the result is wrapped in PairingResult.WithReason.
     */
    private fun SdipCore.PairingResponse.PairingFailed.PairingFailedReason.toPairingFailedReason() = when (this) {
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.TOKEN_INVALID -> PairingFailedReason.TOKEN_INVALID
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.TOKEN_FOR_DIFFERENT_VEHICLE -> PairingFailedReason.TOKEN_FOR_DIFFERENT_VEHICLE
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.TOKEN_EXPIRED -> PairingFailedReason.TOKEN_EXPIRED
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.CERTCHAIN_INVALID -> PairingFailedReason.CERTCHAIN_INVALID
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.REQUEST_ABORTED -> PairingFailedReason.REQUEST_ABORTED
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.TOO_MANY_REQUESTS -> PairingFailedReason.TOO_MANY_REQUESTS
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.UNRECOGNIZED -> PairingFailedReason.UNKNOWN
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.NOT_PAIRABLE -> PairingFailedReason.NOT_PAIRABLE
        SdipCore.PairingResponse.PairingFailed.PairingFailedReason.CLIENT_REMOVED -> PairingFailedReason.CLIENT_REMOVED
    }.let { PairingResult.WithReason(it) }

    /**
     * Replaces the whole extension list rather than merging it with the previous one. An update
     * with no extensions emits an empty list.
     */
    private suspend fun handleExtensionUpdate(extensionUpdate: SdipCore.PairingResponse.ExtensionUpdate) {
        timber.log.Timber.d("EVO: onExtensionUpdate($extensionUpdate)")

        val list = extensionUpdate.availableExtensionsList.map {
            val version = ServiceVersion(
                it.serviceVersion.majorVersion,
                it.serviceVersion.minorVersion,
                it.serviceVersion.specialSuffix
            )

            ExtensionInfo(
                it.serviceName,
                it.serviceType,
                version,
                it.serviceUrlsList
            )
        }

        _extensions.emit(list)
    }

    /**
     * Prefers the head unit id from the latest identity. A VIN-only identity, or no identity at
     * all, falls back to sdipCoreService.headUnitId, which may also be null.
     */
    private fun updateUserConsent(state: UserConsentState) {
        val identityHuid = _vehicleIdentification.value?.headunitId
        val sessionHuid = sdipCoreService.headUnitId
        timber.log.Timber.d("EVO: onUserConsentChange: $state, with pairing huid ${identityHuid}and sdip core huid $sessionHuid")

        _userConsentState.value = VehicleUserConsentState(state, identityHuid ?: sessionHuid)
    }

    /**
     * UNRECOGNIZED maps to BandFrequency.UNRECOGNIZED, which makes emitWifiCredentials drop the
     * BSSID and keep only the SSID and passphrase.
     */
    private fun SdipCore.PairingResponse.ExtendedSystemInformation.ConnectivityInfo.WifiInfo.WifiBand.toBandFrequency() =
        when (this) {
            WifiBand.BAND_2GHZ -> BandFrequency.Ghz24
            WifiBand.BAND_5GHZ -> BandFrequency.Ghz5
            WifiBand.BAND_6GHZ -> BandFrequency.Ghz6
            WifiBand.UNRECOGNIZED -> BandFrequency.UNRECOGNIZED
        }

    private fun SdipCore.PairingResponse.UserConsentChange.ConsentState.toUserConsentState(): UserConsentState =
        when (this) {
            ConsentState.PENDING -> UserConsentState.PENDING
            ConsentState.GRANTED -> UserConsentState.GRANTED
            ConsentState.REJECTED_TEMPORARY -> UserConsentState.CONSENT_REJECTED_TEMPORARY
            ConsentState.REJECTED_PERMANENT -> UserConsentState.CONSENT_REJECTED_PERMANENT
            ConsentState.UNRECOGNIZED -> UserConsentState.UNKNOWN
        }

    // Identity is only known when a head unit id or a non-empty VIN was sent.
    private fun extractIdentity(info: SdipCore.PairingResponse.ExtendedSystemInformation): VehicleIdentification? {
        return if (info.hasExtendedIdentityInfo() && (info.extendedIdentityInfo.hasHeadUnitId() || !info.extendedIdentityInfo.vin.isNullOrEmpty())) {
            val huid = if (info.extendedIdentityInfo.hasHeadUnitId()) info.extendedIdentityInfo.headUnitId.toUuid() else null
            val vin = info.extendedIdentityInfo.vin

            timber.log.Timber.d("EVO: Got headUnitId $huid and VIN $vin from extendedSystemInformation")
            if (huid != null || !vin.isNullOrEmpty()) VehicleIdentification(huid, vin) else null
        } else {
            null
        }
    }

    /**
     * Emits null when the information has no usable identity, which clears any identity stored
     * earlier.
     */
    private suspend fun emitIdentity(info: SdipCore.PairingResponse.ExtendedSystemInformation) {
        _vehicleIdentification.emit(extractIdentity(info))
    }

    private fun updateApState(info: SdipCore.PairingResponse.ExtendedSystemInformation) {
        // Information without connectivity info leaves the AP state unchanged.
        if (info.hasConnectivityInfo()) {
            val connectivityInfo = info.connectivityInfo
            val identityInfo = extractIdentity(info)
            val wifiState = connectivityInfo.wifiApState
            timber.log.Timber.d("received connectivityInfo with WiFi AP state $wifiState")
            // UNRECOGNIZED gives Unset and UNKNOWN gives Idle; neither carries an identity. The
            // four transitional and final states carry the identity, which may be VIN-only or
            // null.
            _apState.value = when (wifiState) {
                null,
                WifiApState.UNRECOGNIZED -> VehicleActivationState.Unset
                WifiApState.UNKNOWN -> VehicleActivationState.Idle
                WifiApState.ENABLING -> VehicleActivationState.Enabling(identityInfo)
                WifiApState.ENABLED -> VehicleActivationState.Enabled(identityInfo)
                WifiApState.DISABLING -> VehicleActivationState.Disabling(identityInfo)
                WifiApState.DISABLED -> VehicleActivationState.Disabled(identityInfo)
            }
        }
    }

    private suspend fun emitWifiCredentials(info: SdipCore.PairingResponse.ExtendedSystemInformation) {
        // Without connectivity info the previous credentials stay as they are. An empty wifi list
        // is only logged, so the flow keeps its previous value.
        if (!info.hasConnectivityInfo()) return

        val connectivityInfo = info.connectivityInfo
        val wifiInfos = connectivityInfo.wifiInfosList
        if (wifiInfos.isEmpty()) timber.log.Timber.d("EVO: received connectivityInfo $connectivityInfo does not contains wifi infos")
        else _accessPointCredentials.emit(wifiInfos.map {
            // An identity is attached only when a head unit id is present, so a VIN-only identity
            // becomes null here, unlike in updateApState. The identity is recomputed for each wifi
            // entry.
            val identityInfo = if (info.extendedIdentityInfo.hasHeadUnitId()) extractIdentity(info) else { null }
            val ssid = it.ssid
            val passphrase = it.passphrase
            val bssid = it.bssid
            val band = it.band
            val bssidBandFrequency = band.toBandFrequency()

            // The passphrase is masked in the log, while the SSID and BSSID are written as
            // received.
            timber.log.Timber.d("EVO: connectivityInfo: WifiInfo(ssid: $ssid, passphrase: ***, bssid: $bssid, bssidBandFrequency: $bssidBandFrequency) with HUID: $identityInfo")
            // A BSSID is built only for a recognized band. A parse failure yields null instead of
            // dropping the entry. For example, a 5 GHz entry with an unparsable BSSID still
            // produces credentials with its SSID and passphrase and a null bandSpecificBssid.
            val parsedBSSID = if (bssidBandFrequency != BandFrequency.UNRECOGNIZED) {
                try {
                    BandSpecificBssid(
                        bssidBandFrequency,
                        Bssid(macAddressParser.parse(bssid))
                    )
                } catch (e: IllegalArgumentException) {
                    timber.log.Timber.e("EVO: Could not parse $bssid to MacAddress. Return SSID + passphrase")
                    null
                }
            } else {
                null
            }

            // One credentials object is produced per wifi info, in the order the list was
            // received.
            VehicleAccessPointCredentials(
                vehicleIdentification = identityInfo,
                ssid = ssid,
                passphrase = passphrase,
                bandSpecificBssid = parsedBSSID
            )
        })
    }
}
