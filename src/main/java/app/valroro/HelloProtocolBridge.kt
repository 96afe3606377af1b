/*
 * Connects a native hello protocol service to a Flutter API in both directions. Flutter requests
 * for user consent and WiFi credentials exchange are forwarded to the service. Results and
 * connection changes come back through the callback interfaces, are mapped to bridge enums, and
 * are posted through a Handler to the Flutter side. The service is fetched from a provider on each
 * use and may be absent; a request made without a service is answered with INTERNAL_ERROR.
 * Connection start and stop drive listener registration, which a synchronized flag guards.
 */
package app.valroro

import android.os.Handler
import android.os.Looper
import app.carconnection2.HelloProtocolService
import app.carconnection2.ConnectionCallbacks
import car.flutter.bridge.HelloProtocolFlutterApi
import manager.CarConnectionManager
import com.torvatec.car_connection.BridgeHelloProtocolConnectionState
import com.torvatec.car_connection.BridgeUserConsentResult
import com.torvatec.car_connection.BridgeWiFiCredentialsExchangeResult
import com.torvatec.car_connection.HelloProtocolNativeApi
import com.torvatec.car_connection.service.CarConnectionBridge.ConnectionStateListener
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.connection.UserConsentResult
import com.sysalio.carconnection.connection.WiFiCredentialsExchangeResult
import logging.logResult

/**
 * By default, work is posted to the main looper and the service is read from
 * CarConnectionManager.instance on each access; the internal constructor lets both be replaced.
 */
class HelloProtocolBridge internal constructor(
        private val mainHandler: Handler = Handler(Looper.getMainLooper()),
        private val helloProtocolServiceProvider: () -> HelloProtocolService? = {
            getDefaultHelloProtocolService()
        },
        private val helloProtocolFlutterApi: HelloProtocolFlutterApi,
) : HelloProtocolNativeApi, ConnectionCallbacks, ConnectionStateListener {

    companion object {
        /**
         * The log prefix is the service class's simple name, not this bridge's.
         */
        private val TAG = HelloProtocolService::class.java.simpleName

        private fun getDefaultHelloProtocolService(): HelloProtocolService? {
            return CarConnectionManager.instance.helloProtocolService
        }
    }

    private val logger = SLF4jLogger()

    // Calls the provider on every read, so a service that becomes available later is picked up;
    // each read that finds no service logs an error and yields null.
    private val helloProtocolService: HelloProtocolService?
        get() {
            val service = helloProtocolServiceProvider.invoke()
            if (service == null) {
                logger.logError(
                        "$TAG Could not get HelloProtocolService. Is the CarConnection configured for MGU and IDC HeadUnits?"
                )
                return null
            }
            return service
        }

    override fun onConnected() {
        postConnectionState(true)
    }

    override fun onDisconnected() {
        postConnectionState(false)
    }

    // Set only after a registration reached a service and cleared only after an unregistration
    // did; both run under the instance lock.
    private var registered = false

    @Synchronized
    fun registerListener() {
        // With no service the flag stays false, so a later onConnectionStarted can retry.
        if (!registered) {
            helloProtocolService?.let {
                it.registerListener(this)
                registered = true
            }
        }
    }

    @Synchronized
    fun unregisterListener() {
        // With no service the flag stays true and the listener is treated as still registered.
        if (registered) {
            helloProtocolService?.let {
                it.unregisterListener(this)
                registered = false
            }
        }
    }

    // The state is computed on the caller's thread, but the Flutter call runs on the handler's
    // thread; its reply is only logged.
    fun postConnectionState(connected: Boolean) {
        val connectionState = if (connected) {
            BridgeHelloProtocolConnectionState.CONNECTED
        } else {
            BridgeHelloProtocolConnectionState.DISCONNECTED
        }
        mainHandler.post {
            helloProtocolFlutterApi.sendBridgeHelloProtocolConnectionStateChanged(
                    connectionState
            ) { logger.logResult(it, TAG) }
        }
    }

    override fun requestUserConsent(
            appName: String,
            deviceName: String,
            withUserPrompt: Boolean,
            clientType: String
    ) {
        logger.verbose("$TAG bridgeRequestUserConsent($appName,$deviceName,$withUserPrompt, $clientType)")
        // When no service is available, the run block logs and posts INTERNAL_ERROR, so Flutter
        // still receives a consent result.
        helloProtocolService?.requestUserConsent(appName, deviceName, withUserPrompt, clientType)
                ?: run {
                    logger.logError("$TAG bridgeRequestUserConsent: HelloProtocolService is null")
                    postUserConsentResult(UserConsentResult.INTERNAL_ERROR)
                }
    }

    // Used both by the service callback and by the missing-service path in requestUserConsent.
    fun postUserConsentResult(it: UserConsentResult) {
        mainHandler.post {
            helloProtocolFlutterApi.sendUserConsentResultRetrieved(
                    it.asBridgeUserConsentResult()
            ) {
                logger.logResult(it, TAG)
            }
        }
    }

    override fun onUserConsentResult(userConsentResult: UserConsentResult) {
        postUserConsentResult(userConsentResult)
    }

    override fun requestWiFiCredentialsExchange() {
        logger.verbose("$TAG bridgeRequestWiFiCredentialsExchange()")
        // Mirrors requestUserConsent: without a service, Flutter receives INTERNAL_ERROR as the
        // exchange result.
        helloProtocolService?.requestWifiCredentialsExchange() ?: run {
            logger.logError(
                    "$TAG bridgeRequestWiFiCredentialsExchange: HelloProtocolService is null"
            )
            postWiFiCredentialsResult(WiFiCredentialsExchangeResult.INTERNAL_ERROR)
        }
    }

    // Converts to the bridge enum and sends on the handler's thread; the Flutter reply is only
    // logged.
    fun postWiFiCredentialsResult(it: WiFiCredentialsExchangeResult) {
        mainHandler.post {
            helloProtocolFlutterApi.sendWifiCredentialsExchangeResultRetrieved(
                    it.asBridgeWiFiCredentialsExchangeResult()
            ) {
                logger.logResult(it, TAG)
            }
        }
    }

    override fun onWifiCredentialsResult(wiFiCredentialsExchangeResult: WiFiCredentialsExchangeResult) {
        postWiFiCredentialsResult(wiFiCredentialsExchangeResult)
    }

    // Callbacks are received only between connection start and stop, because registration follows
    // this lifecycle.
    override fun onConnectionStarted() {
        registerListener()
    }

    override fun onConnectionStopped() {
        unregisterListener()
    }

    // One-to-one mapping in which only ACKNOWLEDGE changes its name, to ACKNOWLEDGED; the
    // expression form makes a new source constant fail to compile until a branch is added here.
    private fun UserConsentResult.asBridgeUserConsentResult() = when (this) {
        UserConsentResult.OK -> BridgeUserConsentResult.OK
        UserConsentResult.INVALID_ARGUMENTS -> BridgeUserConsentResult.INVALID_ARGUMENTS
        UserConsentResult.INTERNAL_ERROR -> BridgeUserConsentResult.INTERNAL_ERROR
        UserConsentResult.NOT_ALLOWED -> BridgeUserConsentResult.NOT_ALLOWED
        UserConsentResult.TOO_MANY_REQUESTS -> BridgeUserConsentResult.TOO_MANY_REQUESTS
        UserConsentResult.USER_REJECTED -> BridgeUserConsentResult.USER_REJECTED
        UserConsentResult.USER_DOES_NOT_REACT -> BridgeUserConsentResult.USER_DOES_NOT_REACT
        UserConsentResult.ACKNOWLEDGE -> BridgeUserConsentResult.ACKNOWLEDGED
    }

    // Same pattern as the consent mapping, plus the hotspot failure case.
    private fun WiFiCredentialsExchangeResult.asBridgeWiFiCredentialsExchangeResult() = when (this) {
        WiFiCredentialsExchangeResult.OK -> BridgeWiFiCredentialsExchangeResult.OK
        WiFiCredentialsExchangeResult.INTERNAL_ERROR -> BridgeWiFiCredentialsExchangeResult.INTERNAL_ERROR
        WiFiCredentialsExchangeResult.NOT_ALLOWED -> BridgeWiFiCredentialsExchangeResult.NOT_ALLOWED
        WiFiCredentialsExchangeResult.TOO_MANY_REQUESTS -> BridgeWiFiCredentialsExchangeResult.TOO_MANY_REQUESTS
        WiFiCredentialsExchangeResult.USER_REJECTED -> BridgeWiFiCredentialsExchangeResult.USER_REJECTED
        WiFiCredentialsExchangeResult.USER_DOES_NOT_REACT -> BridgeWiFiCredentialsExchangeResult.USER_DOES_NOT_REACT
        WiFiCredentialsExchangeResult.WIFI_HOTSPOT_COULD_NOT_BE_STARTED -> BridgeWiFiCredentialsExchangeResult.WIFI_HOTSPOT_COULD_NOT_BE_STARTED
        WiFiCredentialsExchangeResult.ACKNOWLEDGE -> BridgeWiFiCredentialsExchangeResult.ACKNOWLEDGED
    }
}
