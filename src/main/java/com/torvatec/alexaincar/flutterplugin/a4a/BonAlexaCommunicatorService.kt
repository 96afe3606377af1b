/*
 * Connects a CDS data hub to the Alexa BON app. highFive hooks the API registry, the ipaThirdParty
 * property and the vehicle VIN, and mopUp tears these hooks down again. Each incoming event passes
 * through handleBonEvent, which drops our own echoes and back-to-back repeats. It then turns
 * directives into DirectivePayloadId emissions, and it answers status, token and user agent
 * requests by writing JSON back to that same property. Every outgoing message carries an id built
 * from a per-instance UUID and a rising counter, which is how echoes are recognised.
 * serviceIsReady gates setup and teardown, and all hooks live in one CompositeDisposable, so the
 * hooks become active only once highFive has run.
 */
package com.torvatec.alexaincar.flutterplugin.a4a

import com.torvatec.alexaincar.flutterplugin.a4a.factory.IAlexaBonEventFactoryProvider
import com.torvatec.alexaincar.flutterplugin.a4a.model.ApiRegistryClientCountChanged
import com.torvatec.alexaincar.flutterplugin.a4a.model.ApiRegistryFieldRegistration
import com.torvatec.alexaincar.flutterplugin.a4a.model.CdsError
import com.torvatec.alexaincar.flutterplugin.a4a.model.ICdsWithMessageId
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaDirective
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaError
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaHello
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaMobileClientUserAgent
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaPrepareDirective
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaStatus
import com.torvatec.alexaincar.flutterplugin.a4a.model.IpaTokenRequest
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.AccountInfoSource
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.VehicleJsonInfoSource
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.AccountInfo
import com.sysalio.connected.car.BaseCarDataValue
import com.google.gson.JsonObject
import com.jakewharton.rxrelay3.PublishRelay
import de.torvatec.connected.lib.alexa_in_car.directives.DirectivePayloadId
import de.torvatec.connected.lib.audio.source.IAudioOutputHandler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class BonAlexaCommunicatorService(
    private val accountInfoSource: AccountInfoSource,
    private val alexaBonEventFactoryProvider: IAlexaBonEventFactoryProvider,
    private val cdsDataHub: ICdsDataHub,
    private val bonAlexaCommunicationEventParser: IBonAlexaCommunicationEventParser,
    private val audioOutputHandler: IAudioOutputHandler,
    private val vehicleJsonInfoSource: VehicleJsonInfoSource
) :
    IBonAlexaCommunicatorService {
    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")
    /**
     * Carries directives parsed from the BON property to subscribers, exposed read-only through
     * directivesObservable.
     */
    private val directivesRelay = PublishRelay.create<DirectivePayloadId>()
    /**
     * Supplies the last segment of each message id; getAndIncrement keeps ids distinct within this
     * instance even when called from several threads.
     */
    private val requestId = AtomicInteger(0)
    /**
     * Fixed for the lifetime of the instance; any received message id containing it is treated as
     * our own echo and dropped.
     */
    private val senderId = UUID.randomUUID()
    /**
     * Hook interval for the BON property, lowered by getUpdateFrequency each time the property is
     * hooked or re-hooked.
     */
    private var updateFrequency = ICdsDataHub.Frequency.UPDATE_NORMAL.intervalMillis
    private val disposables = CompositeDisposable()
    /**
     * Last client count seen on the API registry; null makes the next count event trigger a hello
     * whatever its value.
     */
    private var clientCount: Int? = null
    /**
     * Held apart from the composite so that the BON property subscription alone can be dropped and
     * recreated without touching the registry or VIN hooks.
     */
    private var apiThirdPartySubscription: Disposable? = null
    /**
     * Only the most recent id is remembered, so a duplicate is caught only when no other id
     * arrived in between.
     */
    private var lastMessageIdReceived: String? = null
    private var serviceIsReady = false

    /**
     * Does nothing unless highFive ran; clear disposes the hooks but leaves the composite usable,
     * so a later highFive can set everything up again.
     */
    override fun mopUp() {
        if (!serviceIsReady) {
            return
        }
        logger.debug("Shutting down communication with the Alexa Bon App")
        // Stops account updates from pushing tokens once communication is shut down.
        accountInfoSource.accountInfoUpdateHandler = null
        disposables.clear()
        serviceIsReady = false
    }

    override fun directivesObservable(): Observable<DirectivePayloadId> =
        directivesRelay.hide()

    override fun clearUserAuthentication(): Completable {
        return sendValue(
            alexaBonEventFactoryProvider.ipaTokenFactory.makeTokenReset(
                createMessageId()
            )
        )
    }

    /**
     * Runs on subscription. Without a token it requests a refresh but still sends the current
     * tokenless info right away; the refreshed token reaches the BON app later through the update
     * handler set in highFive.
     */
    override fun sendUserAuthentication(): Completable = Completable.fromRunnable {
        val omcToken = accountInfoSource.accountInfo
        if (omcToken.token == null) {
            logger.debug("Sending user authentication requires refresh")
            performTokenRefresh()
        }
        sendOmcToken(omcToken)
        sendMobileClientUserAgent()
    }

    /**
     * The flag is set before any hook is made, so a second call while running is ignored.
     * Resetting clientCount ensures the first registry count after setup sends a hello.
     */
    override fun highFive() {
        if (serviceIsReady) {
            logger.warn("Ignoring high five because it was already done")
            return
        }
        logger.debug("Setting up communication with the Alexa Bon App")
        clientCount = null
        serviceIsReady = true
        // Every later account change pushes its token to the BON app unprompted.
        accountInfoSource.accountInfoUpdateHandler = { accountInfo -> sendOmcToken(accountInfo) }
        prepareCommunication()
        subscribeToVehicleJsonInfo()
    }

    private fun prepareCommunication() {
        disposables.add(
            subscribeToCdsProperty(
                BON_API_REGISTRY_PROPERTY,
                apiRegistryObservable()
            )
        )
        // This also sends the first hello, which is followed by user authentication.
        subscribeToIpaThirdParty()
    }

    /**
     * Retries exactly once when hooking fails; if the second hook also fails, the error reaches
     * the error handler in subscribeToCdsProperty.
     */
    private fun apiRegistryObservable() =
        cdsDataHub.hook(BON_API_REGISTRY_PROPERTY, ICdsDataHub.Frequency.UPDATE_NORMAL.intervalMillis)
            .onErrorResumeNext { throwable: Throwable ->
                logger.warn("Failed hooking on $BON_API_REGISTRY_PROPERTY. Retrying once again", throwable)
                cdsDataHub.hook(BON_API_REGISTRY_PROPERTY, ICdsDataHub.Frequency.UPDATE_NORMAL.intervalMillis)
            }

    /**
     * The first hook and the retry each call getUpdateFrequency, so the retry asks for an interval
     * 50 ms shorter.
     */
    private fun bonPropertyObservable(): Observable<CdsDataEvent> =
        cdsDataHub.hook(BON_ALEXA_PROPERTY, getUpdateFrequency()).onErrorResumeNext { throwable: Throwable ->
            logger.warn("Failed hooking on $BON_ALEXA_PROPERTY. Retrying once again", throwable)
            cdsDataHub.hook(BON_ALEXA_PROPERTY, getUpdateFrequency())
        }

    override fun resetVolumeWarning(): Completable {
        return sendValue(
            alexaBonEventFactoryProvider.ipaExternalErrorFactory.makeResetError(
                createMessageId()
            )
        )
    }

    override fun sendLowVolumeWarning(deviceName: String): Completable {
        return sendValue(
            alexaBonEventFactoryProvider.ipaExternalErrorFactory.makeLowVolumeError(
                createMessageId(),
                deviceName
            )
        )
    }

    override fun sendVeryLowVolumeWarning(deviceName: String): Completable {
        return sendValue(
            alexaBonEventFactoryProvider.ipaExternalErrorFactory.makeVeryLowVolumeError(
                createMessageId(),
                deviceName
            )
        )
    }

    override fun sendNoBluetoothAudioFound(): Completable {
        return sendValue(
            alexaBonEventFactoryProvider.ipaExternalErrorFactory.makeNoBluetoothError(
                createMessageId()
            )
        )
    }

    /**
     * Example: with the counter at 7 the id is the UUID followed by ".1.7", and the next id ends
     * in ".1.8".
     */
    private fun createMessageId(): String =
        "$senderId.1.${requestId.getAndIncrement()}"

    // Lowers the hook interval by 50 ms on each call, falling back to the normal interval below one second
    private fun getUpdateFrequency(): Int {
        // Example: from 1_100 successive calls return 1_050, then 1_000, then the normal interval,
        // because 950 falls below the limit.
        updateFrequency -= 50
        if (updateFrequency < 1_000) {
            updateFrequency = ICdsDataHub.Frequency.UPDATE_NORMAL.intervalMillis
        }
        return updateFrequency
    }

    private fun handleBonEvent(carDataEvent: CdsDataEvent) {
        val propertyName = carDataEvent.propertyName
        var cdsEvent: BaseCarDataValue? = null
        // VIN events skip parsing and the echo checks; the raw value is wrapped as a JSON object
        // under the key VIN and stored as a string.
        if (propertyName == BON_VEHICLE_VIN) {
            logger.debug("Received vehicle vin : ${carDataEvent.value}")
            val vehicleJsonInfo = JsonObject()
            vehicleJsonInfo.addProperty(VIN, carDataEvent.value)
            vehicleJsonInfoSource.vehicleJsonInfo = vehicleJsonInfo.toString()

        } else {
            cdsEvent = bonAlexaCommunicationEventParser.parse(carDataEvent.value)
            if (cdsEvent == null) {
                logger.error("Unsupported CDS event received on field $propertyName with content: ${carDataEvent.value}")
                return
            }
            if (cdsEvent is ICdsWithMessageId) {
                val messageId = cdsEvent.messageId
                if (messageId != null) {
                    // Uses containment rather than equality because our own ids begin with the
                    // UUID and end with the counter.
                    if (messageId.contains(senderId.toString())) {
                        logger.info("Ignoring CDS sent by ourselves to $propertyName: $cdsEvent")
                        return
                    }
                    if (messageId == lastMessageIdReceived) {
                        logger.info("Ignoring CDS sent twice to $propertyName: $cdsEvent")
                        return
                    }
                    // Updated only for ids that pass both checks; events without an id bypass
                    // deduplication entirely.
                    lastMessageIdReceived = messageId
                }
            }

            logger.debug("Received event on field $propertyName: $cdsEvent")
            // Plain directives are emitted with the flag false and prepare directives with true;
            // both convert the Alexa language through toLocale.
            when (cdsEvent) {
                is IpaDirective -> directivesRelay.accept(
                    DirectivePayloadId(
                        cdsEvent.ipaThirdParty.directivePayload.id,
                        toLocale(cdsEvent.ipaThirdParty.directivePayload.alexaLanguage),
                        false
                    )
                )
                is IpaPrepareDirective -> directivesRelay.accept(
                    DirectivePayloadId(
                        cdsEvent.prepareDirective.directivePayload.id,
                        toLocale(cdsEvent.prepareDirective.directivePayload.alexaLanguage),
                        true
                    )
                )
                is IpaTokenRequest -> performTokenRefresh()
                is IpaError -> logger.error("Error received from the BON app. Error: $cdsEvent")
                is IpaStatus -> sendStatusMessage()
                is ApiRegistryClientCountChanged -> handleClientCountChanged(cdsEvent)
                is IpaMobileClientUserAgent -> sendMobileClientUserAgent()
                is CdsError -> handlePropertyNotRegistered(propertyName, cdsEvent)
                is ApiRegistryFieldRegistration -> handlePropertyRegistration(cdsEvent)
                is IpaHello -> { /* ignore */
                }
                else -> logger.error("Unsupported CDS event received on field $propertyName as object: $cdsEvent")
            }
        }
    }

    /**
     * Sends a hello on the first count after highFive and whenever the count differs from the last
     * one; a repeated equal count does nothing.
     */
    private fun handleClientCountChanged(clientCountChangedEvent: ApiRegistryClientCountChanged) {
        val clientCount = clientCountChangedEvent.apiRegistry.value
        if (this.clientCount == null || this.clientCount != clientCount) {
            logger.debug("ApiRegistry client count changed from ${this.clientCount} to $clientCount")
            this.clientCount = clientCount
            sendHello()
        }
    }

    private fun handlePropertyNotRegistered(fieldName: String, cdsError: CdsError) {
        // Only error code 400 drops the BON property subscription; the property is re-hooked when
        // the registry later reports it registered.
        if (cdsError.error == CDS_NOT_REGISTERED_ERROR_CODE) {
            logger.error("CDS field $fieldName not registered: $cdsError")
            unsubscribeFromBonProperty()
        } else {
            logger.warn("Received unknown CDS error: $cdsError")
        }
    }

    private fun handlePropertyRegistration(apiRegistryField: ApiRegistryFieldRegistration) {
        val propertyName = apiRegistryField.apiRegistry.name
        // Matches only the short property name; other registrations are ignored.
        if (propertyName == BON_ALEXA_PROPERTY_SHORT) {
            logger.info("Received a registration of the CDS property $propertyName -> resubscribing")
            // Removing the old subscription first prevents two live hooks on the same property,
            // which would deliver each event twice.
            unsubscribeFromBonProperty()
            subscribeToIpaThirdParty()
        }
    }

    private fun performTokenRefresh() {
        accountInfoSource.requestTokenRefresh()
    }

    private fun sendHello() {
        val ipaHello = alexaBonEventFactoryProvider.ipaHelloFactory.make(createMessageId())
        // The hello is written first, and authentication runs only if that write completes; a
        // failure in either step is logged once.
        disposables.add(sendValue(ipaHello)
            .andThen(sendUserAuthentication())
            .subscribe(
                { logger.info("IpaHello sent") },
                { throwable -> logger.error("Error sending IpaHello", throwable) }
            ))
    }

    private fun sendMobileClientUserAgent() {
        logger.debug("Sending MobileClientUserAgent")
        val accountInfo = accountInfoSource.accountInfo
        val mobileClientUserAgent = accountInfo.mobileClientUserAgent

        val ipaMobileClientUserAgent =
            alexaBonEventFactoryProvider.ipaMobileClientUserAgent.make(
                mobileClientUserAgent,
                createMessageId()
            )

        disposables.add(
            sendValue(ipaMobileClientUserAgent)
                .subscribe(
                    { logger.info("MobileClientUserAgent sent to BON app") },
                    { logger.warn("Error sending MobileClientUserAgent message", it) }
                )
        )
    }

    /**
     * Still sends when no token is held, using an empty string, so the BON app always receives a
     * token message.
     */
    private fun sendOmcToken(accountInfo: AccountInfo) {
        val accessTokenFullMessageString = accountInfo.token
        if (accessTokenFullMessageString == null) {
            logger.warn("No valid token yet")
        }

        // The gcid comes from the source's current account info, not from the passed accountInfo.
        val gcid = accountInfoSource.accountInfo.gcid
        val omcAccessToken =
            alexaBonEventFactoryProvider.ipaTokenFactory.make(
                gcid,
                accountInfo.token ?: "",
                createMessageId()
            )
        disposables.add(
            sendValue(omcAccessToken).subscribe(
                { logger.info("OMC token sent") },
                { error -> logger.error("Error while sending OMC access token", error) }
            ))
    }

    private fun sendStatusMessage() {
        // Reports the device as auto whenever audio is not going out over Bluetooth.
        val isDeviceAuto = !audioOutputHandler.isUsingBluetoothAudio()

        val ipaStatusMessage = alexaBonEventFactoryProvider.ipaStatusFactory.make(
            createMessageId(),
            isDeviceAuto
        )
        disposables.add(
            sendValue(ipaStatusMessage)
                .subscribe(
                    { logger.info("Status sent to BON app") },
                    { logger.warn("Error sending status message", it) }
                )
        )
    }

    /**
     * Every outgoing message goes to the same property that the hook reads, which is why
     * handleBonEvent must filter out our own ids.
     */
    private fun <T : BaseCarDataValue> sendValue(value: T): Completable =
        cdsDataHub.setRaw(
            BON_ALEXA_PROPERTY,
            value.toJSON()
        )

    private fun subscribeToCdsProperty(
        propertyName: String,
        observable: Observable<CdsDataEvent>
    ): Disposable {
        logger.debug("Hooking to CDS property $propertyName")
        // A stream error is only logged; the subscription then ends, and nothing here re-hooks it.
        return observable.subscribe({ carDataEvent ->
            handleBonEvent(carDataEvent)
        }, { error ->
            logger.error("Error while listening to the CDS property $propertyName", error)
        })
    }

    private fun subscribeToIpaThirdParty() {
        val subscription =
            subscribeToCdsProperty(BON_ALEXA_PROPERTY, bonPropertyObservable())
        // Stored so that unsubscribeFromBonProperty can later drop just this hook.
        this.apiThirdPartySubscription = subscription
        disposables.add(subscription)
        // Each (re)subscription sends a hello, so after a re-registration the BON app receives the
        // hello and authentication again.
        sendHello()
    }

    private fun subscribeToVehicleJsonInfo() {
        val subscription =
            subscribeToCdsProperty(BON_VEHICLE_VIN, vehicleVinObservable())
        disposables.add(subscription)
    }

    /**
     * Same retry-once pattern as the registry hook, always at the normal interval.
     */
    private fun vehicleVinObservable(): Observable<CdsDataEvent> =
        cdsDataHub.hook(BON_VEHICLE_VIN, ICdsDataHub.Frequency.UPDATE_NORMAL.intervalMillis)
            .onErrorResumeNext { throwable: Throwable ->
                logger.warn(
                    "Failed hooking on $BON_VEHICLE_VIN. Retrying once again",
                    throwable
                )
                cdsDataHub.hook(
                    BON_VEHICLE_VIN,
                    ICdsDataHub.Frequency.UPDATE_NORMAL.intervalMillis
                )
            }

    /**
     * Accepts underscore tags, so "en_US" yields the same locale as "en-US".
     */
    private fun toLocale(languageTag: String) =
        Locale.forLanguageTag(languageTag.replace('_', '-'))

    private fun unsubscribeFromBonProperty() {
        // Does nothing when the hook is already gone; remove disposes the subscription as it
        // leaves the composite.
        apiThirdPartySubscription?.let {
            apiThirdPartySubscription = null
            disposables.remove(it)
            logger.info("Disposed subscription to $BON_ALEXA_PROPERTY")
        }
    }

    companion object {
        const val BON_PROTOCOL_VERSION = 1
        const val BON_ALEXA_PROPERTY_SHORT = "ipaThirdParty"
        /**
         * Expands to "api.ipaThirdParty", the property both read and written.
         */
        const val BON_ALEXA_PROPERTY = "api.$BON_ALEXA_PROPERTY_SHORT"
        const val BON_API_REGISTRY_PROPERTY = "cds.apiRegistry"
        const val BON_VEHICLE_VIN = "vehicle.VIN"
        const val VIN = "VIN"
        const val CDS_NOT_REGISTERED_ERROR_CODE = 400
    }
}
