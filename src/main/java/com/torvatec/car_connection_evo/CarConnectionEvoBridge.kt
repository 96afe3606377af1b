/*
 * Connects a car-connection library, reached through CarConnectionEvoHolder, to a Flutter side
 * through generated bridge APIs. Flutter's calls to configure2, start and stop are passed on to
 * the holder. The holder's flows of access credentials, feature services, Wi-Fi availability and
 * user consent are collected on a background scope, mapped into bridge types and sent to Flutter
 * from a main-dispatcher scope. The class is also the pairing delegate it hands to start: it
 * relays pairing success and failure to Flutter, and it suspends until Flutter answers when
 * pairing needs a token. All five flow subscriptions start in the constructor, so collection
 * begins as soon as the object exists.
 */
package com.torvatec.car_connection_evo

import app.bluetooth.device.NotificationSettingsHolder
import security.codec.toPem
import app.quarozo.BridgeCarConnectionEvoFlutterApi
import app.quarozo.BridgeCarConnectionEvoNativeApi
import logging.Logger
import com.torvatec.car_connection_evo.helper.initialization.CarConnectionEvoHolder
import com.torvatec.carconnectionevo.BridgeAccessCredentials
import com.torvatec.carconnectionevo.BridgeConfiguration
import com.torvatec.carconnectionevo.BridgeExtendedPairingInformation
import com.torvatec.carconnectionevo.BridgeFeatureService
import com.torvatec.carconnectionevo.BridgeFeatureServicesAvailabilityOverWifi
import com.torvatec.carconnectionevo.BridgeFeatureServicesAvailabilityOverWifiStatus
import com.torvatec.carconnectionevo.BridgePairingInformation
import com.torvatec.carconnectionevo.BridgeServerCertificate
import com.torvatec.carconnectionevo.BridgeToken
import com.torvatec.carconnectionevo.BridgeUserConsentState
import com.torvatec.carconnectionevo.BridgeVehicleFeatureServices
import com.torvatec.carconnectionevo.BridgeWifiCredentials
import com.sysalio.carconnectionevo.CarConnectionInitializationException
import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus
import com.sysalio.carconnectionevo.models.pairing.UserConsentState
import wifi.WifiCredentials
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.map
import pairing2.CarConnectionConfiguration
import pairing2.ExtendedPairingInformation
import pairing2.PairingDelegate
import pairing2.PairingInformation
import pairing2.Token
import pairing2.VehicleFeatureServices

/**
 * The two dispatchers back the two scopes below: mainDispatcher for every call into flutterApi,
 * and deprioritizedDispatcher for collecting and mapping the holder's flows.
 */
class CarConnectionEvoBridge(
    private val flutterApi: BridgeCarConnectionEvoFlutterApi,
    private val carConnectionEvo: CarConnectionEvoHolder,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    deprioritizedDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BridgeCarConnectionEvoNativeApi,
    PairingDelegate {

    /**
     * Every flow collector and its mapping runs here, so the mapping work stays off the main
     * dispatcher.
     */
    private val deprioritizedScope = CoroutineScope(deprioritizedDispatcher)
    /**
     * Every call into flutterApi is launched here, including the token request, so Flutter is only
     * ever called from the main dispatcher.
     */
    private val mainScope = CoroutineScope(mainDispatcher)

    init {
        Logger.d("CarConnectionEvoBridge init")

        // Each call launches its own coroutine and returns at once. The five collectors then run
        // independently, so updates from different flows can reach Flutter in any relative order.
        subscribeAndMapAccessCredentials()
        subscribeAndMapFeatureServices()
        subscribeAndMapUserConsentState()
        subscribeAndMapFeatureServicesAvailabilityOverWifi()
        subscribeAndMapFeatureServicesAvailabilityOverWifiByVin()
    }

    override fun pairingDidSucceed(
        pairingInformation: PairingInformation,
        extendedPairingInformation: ExtendedPairingInformation,
        token: Token,
    ) {
        Logger.d("pairingDidSucceed for $pairingInformation extended to $extendedPairingInformation using $token")
        // The conversion happens on the caller's thread before launching, so the launched
        // coroutine only captures the bridge values.
        val bridgePairingInfo = pairingInformation.toBridgePairingInfo()
        val bridgeExtendedPairingInfo = extendedPairingInformation.toBridgeExtendedPairingInfo()
        val bridgeToken = token.toBridgeToken()
        mainScope.launch {
            flutterApi.sendPairingDidSucceed(bridgePairingInfo, bridgeExtendedPairingInfo, bridgeToken) { result ->
                Logger.d("onPairingDidSucceed result: $result")
            }
        }
    }

    /**
     * The caller suspends until Flutter's callback fires. A non-null reply becomes a Token, while
     * a null reply or a failed call both give null, so the caller cannot tell "no token" apart
     * from an error.
     */
    override suspend fun pairingStartRequiresToken(pairingInformation: PairingInformation): Token? {
        Logger.d("pairingStartRequiresToken $pairingInformation")
        val bridgePairingInfo = pairingInformation.toBridgePairingInfo()
        // The Flutter side is asked on the main scope; its callback resumes the waiting coroutine.
        val deferred = mainScope.async {
            // The callback resumes the continuation once per call: onSuccess and onFailure are
            // exclusive, so only one of the three resume branches runs.
            suspendCancellableCoroutine<Token?> { cont ->
                flutterApi.sendPairingStartRequiresToken(bridgePairingInfo) { result ->
                    Logger.d("received token: $result")

                    result.onSuccess {
                        if (it != null) {
                            // The Token is rebuilt from the same two fields that toBridgeToken
                            // copies out. The lambda only logs if the coroutine is cancelled
                            // before the resumed value is delivered.
                            cont.resume(
                                Token(
                                    jsonWebToken = it.jsonWebToken,
                                    certChain = it.certChain,
                                ),
                            ) { cause -> Logger.w("onPairingStartRequiresToken continuation thrown: $cause") }
                        } else {
                            Logger.d("onSuccess: token is null")
                            cont.resume(null) { cause -> Logger.w("onPairingStartRequiresToken continuation thrown: $cause") }
                        }
                    }
                    // A transport or Flutter-side error is logged and turned into a null token
                    // instead of being thrown to the pairing library.
                    result.onFailure {
                        Logger.d("onFailure: $it")
                        cont.resume(null) { cause -> Logger.w("onPairingStartRequiresToken failed to create token: $cause") }
                    }
                }
            }
        }
        // The async lives in mainScope rather than the caller's scope, so cancelling the awaiting
        // caller does not cancel the pending Flutter request.
        val token = deferred.await()
        Logger.d("got token: $token")
        return token
    }

    override fun pairingDidFailDueTo(
        token: Token,
        pairingInformation: PairingInformation,
    ) {
        Logger.d("pairingDidFailDueTo $token for $pairingInformation")
        val bridgeToken = token.toBridgeToken()
        val bridgePairingInfo = pairingInformation.toBridgePairingInfo()
        mainScope.launch {
            flutterApi.sendPairingDidFailDueTo(bridgeToken, bridgePairingInfo) { result ->
                Logger.d("onPairingDidFailDueTo result: $result")
            }
        }
    }

    /**
     * Fails fast with CarConnectionInitializationException when androidConfiguration is null,
     * before the holder is touched.
     */
    override fun configure2(config: BridgeConfiguration) {
        Logger.d("configure($config)")

        val androidConfig = config.androidConfiguration
            ?: throw CarConnectionInitializationException("the provided config does not contain an android configuration")

        // Only the notification translations from the Android configuration reach the holder, as
        // notification settings inside a CarConnectionConfiguration.
        val settings = NotificationSettingsHolder(notificationTranslations = androidConfig.bridgeNotificationTranslations).settings

        carConnectionEvo.configure(
            CarConnectionConfiguration(
                notificationSettings = settings,
            ),
        )
    }

    override fun start() {
        Logger.d("start()")
        // Passing this as the delegate is what routes pairingDidSucceed, pairingStartRequiresToken
        // and pairingDidFailDueTo back into this class.
        carConnectionEvo.start(pairingDelegate = this)
    }

    override fun stop() {
        Logger.d("stop()")
        carConnectionEvo.stop()
    }

    private fun subscribeAndMapAccessCredentials() {
        deprioritizedScope.launch {
            carConnectionEvo.accessCredentials.collect { accessCredentials ->
                val serverCertAsPem = accessCredentials?.serverCertificate?.certificate?.x509Certificate?.toPem()
                Logger.d("Map AccessCredentials: $accessCredentials. ServerCertificate is null? ${serverCertAsPem == null}")
                // Three outcomes: credentials with a PEM server certificate give the
                // three-argument form, credentials without one give the two-argument form, and
                // null credentials send null to Flutter.
                val bridgeAccessCredentials = if (accessCredentials != null && serverCertAsPem != null) {
                    BridgeAccessCredentials(
                        accessCredentials.clientCertificateAsPem,
                        accessCredentials.privateKeyAsPem,
                        BridgeServerCertificate(serverCertAsPem),
                    )
                } else {
                    accessCredentials?.let {
                        BridgeAccessCredentials(
                            accessCredentials.clientCertificateAsPem,
                            accessCredentials.privateKeyAsPem,
                        )
                    }
                }

                // The collector does not wait for Flutter's reply, so it moves on to the next
                // emission while earlier sends may still be pending.
                mainScope.launch {
                    flutterApi.sendAccessCredentialsUpdated(bridgeAccessCredentials) { result ->
                        Logger.d("onAccessCredentialsUpdated result: $result")
                    }
                }
            }
        }
    }

    private fun subscribeAndMapFeatureServices() {
        deprioritizedScope.launch {
            carConnectionEvo.featureServices.wifiAvailability().collect { featureServices ->
                Logger.d("FeatureServices: $featureServices")
                // Each service is copied field by field, and its port is widened with toLong for
                // the bridge type; for example, 8080 becomes 8080L. An empty list is sent as an
                // empty list.
                val bridgeFeatureServices = featureServices.map {
                    BridgeFeatureService(
                        name = it.name,
                        type = it.type,
                        address = it.address,
                        port = it.port.toLong(),
                    )
                }
                mainScope.launch {
                    flutterApi.sendFeatureServiceUpdatedOverWifi(bridgeFeatureServices) { result ->
                        Logger.d("onFeatureServiceUpdatedOverWifi result: $result")
                    }
                }
            }
        }
    }

    /**
     * Each availability value is mapped to a bridge object before collection. Its status is
     * translated one-to-one, and null Wi-Fi credentials stay null in the bridge object.
     */
    private fun subscribeAndMapFeatureServicesAvailabilityOverWifi() {
        deprioritizedScope.launch {
            carConnectionEvo.featureServices
                .availabilityOverWifi.map { featureServicesOverWifiAvailability ->
                    val status = toBridgeAvailabilityStatus(featureServicesOverWifiAvailability.status)
                    BridgeFeatureServicesAvailabilityOverWifi(
                        bridgeWifiCredentials = featureServicesOverWifiAvailability.wifiCredentials?.toBridgeExtendedInfo(),
                        status = status,
                        vin = featureServicesOverWifiAvailability.vin,
                    )
                }.collect { bridgeAvailabilityState ->
                    mainScope.launch {
                        flutterApi.sendAvailabilityOverWifiUpdated(bridgeAvailabilityState) { result ->
                            Logger.d("onAvailabilityOverWifiUpdated result: $result")
                        }
                    }
                }
        }
    }

    private fun subscribeAndMapFeatureServicesAvailabilityOverWifiByVin() {
        deprioritizedScope.launch {
            // A null vehicle availability is passed through as null, so Flutter receives null
            // rather than an empty service list.
            carConnectionEvo.featureServices.vehicleAvailability().map {
                it?.toBridgeFeatureServices()
            }.collect { bridgeFeatureServices ->
                mainScope.launch {
                    flutterApi.sendVehicleFeatureServicesOverWifiUpdated(bridgeFeatureServices) { result ->
                        Logger.d("onVehicleFeatureServicesOverWifiUpdated result: $result")
                    }
                }
            }
        }
    }

    private fun subscribeAndMapUserConsentState() {
        deprioritizedScope.launch {
            carConnectionEvo.userConsentState.map {
                // An exhaustive when with no else branch, so a new UserConsentState constant fails
                // compilation here. The two CONSENT_REJECTED_* values drop their CONSENT_ prefix
                // in the bridge enum.
                when (it.state) {
                    UserConsentState.TOO_MANY_REQUESTS -> BridgeUserConsentState.TOO_MANY_REQUESTS
                    UserConsentState.GENERIC_ERROR -> BridgeUserConsentState.GENERIC_ERROR
                    UserConsentState.UNKNOWN -> BridgeUserConsentState.UNKNOWN
                    UserConsentState.CONSENT_REJECTED_TEMPORARY -> BridgeUserConsentState.REJECTED_TEMPORARY
                    UserConsentState.GRANTED -> BridgeUserConsentState.GRANTED
                    UserConsentState.CONSENT_REJECTED_PERMANENT -> BridgeUserConsentState.REJECTED_PERMANENT
                    UserConsentState.PENDING -> BridgeUserConsentState.PENDING
                }
            }.collect { bridgeUserConsentState ->
                mainScope.launch {
                    flutterApi.sendUserConsentStateUpdated(bridgeUserConsentState) { result ->
                        Logger.d("onUserConsentStateUpdated result: $result")
                    }
                }
            }
        }
    }

    /**
     * Copies all five pairing fields unchanged. pairingDidSucceed, pairingStartRequiresToken and
     * pairingDidFailDueTo all use it.
     */
    private fun PairingInformation.toBridgePairingInfo(): BridgePairingInformation {
        return BridgePairingInformation(
            headUnitTimeIntervalSince1970 = headUnitTimeIntervalSince1970,
            hashedHeadUnitIdString = hashedHeadUnitIdString,
            headUnitLifeCycleId = headUnitLifeCycleId,
            cVIN = cVIN,
            appInstallationId = appInstallationId,
        )
    }

    /**
     * A one-to-one translation of each of the eight library statuses to the bridge status of the
     * same name. There is no else branch, so a new status must be added here before the code
     * compiles.
     */
    private fun toBridgeAvailabilityStatus(status: FeatureServicesAvailabilityStatus): BridgeFeatureServicesAvailabilityOverWifiStatus {
        return when (status) {
            FeatureServicesAvailabilityStatus.AVAILABLE -> BridgeFeatureServicesAvailabilityOverWifiStatus.AVAILABLE
            FeatureServicesAvailabilityStatus.UNAVAILABLE -> BridgeFeatureServicesAvailabilityOverWifiStatus.UNAVAILABLE
            FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_FAILED_CONNECT_TO_WIFI -> BridgeFeatureServicesAvailabilityOverWifiStatus.UNAVAILABLE_BY_FAILED_CONNECT_TO_WIFI
            FeatureServicesAvailabilityStatus.PENDING -> BridgeFeatureServicesAvailabilityOverWifiStatus.PENDING
            FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_SETTINGS -> BridgeFeatureServicesAvailabilityOverWifiStatus.UNAVAILABLE_BY_SETTINGS
            FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_VEHICLE_WIFI_OFF -> BridgeFeatureServicesAvailabilityOverWifiStatus.UNAVAILABLE_BY_VEHICLE_WIFI_OFF
            FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_USER_REJECT -> BridgeFeatureServicesAvailabilityOverWifiStatus.UNAVAILABLE_BY_USER_REJECT
            FeatureServicesAvailabilityStatus.UNAVAILABLE_BY_MISSING_AUTOMATIC_WIFI_CONNECT -> BridgeFeatureServicesAvailabilityOverWifiStatus.UNAVAILABLE_BY_MISSING_AUTOMATIC_WIFI_CONNECT
        }
    }

    /**
     * Copies only the JWT and certificate chain; pairingStartRequiresToken performs the reverse
     * conversion inline.
     */
    private fun Token.toBridgeToken(): BridgeToken {
        return BridgeToken(
            jsonWebToken = this.jsonWebToken,
            certChain = this.certChain,
        )
    }

    /**
     * Uses the same per-service mapping as subscribeAndMapFeatureServices, port widening included,
     * and pairs the result with the vehicle's VIN.
     */
    private fun VehicleFeatureServices.toBridgeFeatureServices(): BridgeVehicleFeatureServices {
        val bridgeFeatureServices = featureServices.map {
            BridgeFeatureService(
                name = it.name,
                type = it.type,
                address = it.address,
                port = it.port.toLong(),
            )
        }
        return BridgeVehicleFeatureServices(
            vin = vin,
            bridgeFeatureServicesByVehicle = bridgeFeatureServices,
        )
    }

    private fun ExtendedPairingInformation.toBridgeExtendedPairingInfo(): BridgeExtendedPairingInformation {
        // The arguments are positional, so their order, headUnitId then vin, must match the bridge
        // constructor's parameter order.
        return BridgeExtendedPairingInformation(
            headUnitId,
            vin,
        )
    }

    /**
     * Copies SSID and passphrase as they are. It is used only for the Wi-Fi availability updates.
     */
    private fun WifiCredentials.toBridgeExtendedInfo(): BridgeWifiCredentials {
        return BridgeWifiCredentials(
            ssid = ssid,
            passphrase = passphrase,
        )
    }
}
