/*
 * Forwards user-consent and Wi-Fi credentials requests from Flutter to a car connection service
 * and sends results and connection state back to Flutter. Each request looks up the service
 * through the provider. If none is available, the request is answered at once with INTERNAL_ERROR.
 * The service start and stop callbacks drive register and unregister, which share a lock-guarded
 * flag. Every outbound Flutter call is posted to mainHandler, and its completion result is passed
 * to LogHelper.
 */
package app.allato

import android.os.Handler
import android.os.Looper
import app.connection.CarConnectionApi
import app.connection.ConnectionStateListener2
import bridge.HelloProtocolFlutterApi
import bridge.HelloProtocolNativeApi
import cds.CdsService
import com.torvatec.car_connection.BridgeHelloProtocolConnectionState
import com.torvatec.car_connection.BridgeUserConsentResult
import com.torvatec.car_connection.BridgeWiFiCredentialsExchangeResult
import com.torvatec.car_connection.service.CarConnectionManager
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.connection.UserConsentResult
import com.sysalio.carconnection.connection.WiFiCredentialsExchangeResult
import logging.LogHelper

/**
 * The provider runs on every lookup rather than once, so a service that appears after construction
 * is still found. mainHandler defaults to the main looper.
 */
class HelloProtocolBridge(
    private val mainHandler: Handler = Handler(Looper.getMainLooper()),
    private val helloProtocolServiceProvider: () -> CarConnectionApi? = { CdsService.getInstance().carConnectionApi },
    private val helloProtocolFlutterApi: HelloProtocolFlutterApi,
) : HelloProtocolNativeApi, ConnectionStateListener2, CarConnectionManager.StateListener {
    private val logger = SLF4jLogger()
    // True only between a successful register and a successful unregister. It is read and written
    // only inside synchronized(this).
    private var registered = false

    companion object {
        /**
         * The tag is CarConnectionApi's simple name, not this class's, so every log line here
         * carries that prefix.
         */
        private val TAG = CarConnectionApi::class.java.simpleName
    }

    override fun requestUserConsent(
        appName: String,
        deviceName: String,
        isRemote: Boolean,
        clientType: String
    ) {
        logger.verbose("$TAG bridgeRequestUserConsent($appName,$deviceName,$isRemote, $clientType)")
        val service = getService()
        if (service != null) {
            service.requestUserConsent(appName, deviceName, isRemote, clientType)
        } else {
            logger.log("$TAG bridgeRequestUserConsent: HelloProtocolService is null")
            postUserConsentResult(UserConsentResult.INTERNAL_ERROR)
        }
    }

    override fun requestWiFiCredentialsExchange() {
        logger.verbose("$TAG bridgeRequestWiFiCredentialsExchange()")
        val service = getService()
        if (service != null) {
            service.requestWiFiCredentialsExchange()
        } else {
            logger.log("$TAG bridgeRequestWiFiCredentialsExchange: HelloProtocolService is null")
            postWiFiCredentialsResult(WiFiCredentialsExchangeResult.INTERNAL_ERROR)
        }
    }

    override fun onServiceStarted() {
        register()
    }

    override fun onWiFiCredentialsResult(result: WiFiCredentialsExchangeResult) {
        postWiFiCredentialsResult(result)
    }

    override fun onServiceStopped() {
        unregister()
    }

    override fun onUserConsentResult(result: UserConsentResult) {
        postUserConsentResult(result)
    }

    // Returns the provider's result unchanged. A null result is only logged, and each caller
    // decides how to handle it.
    fun getService(): CarConnectionApi? {
        val service = helloProtocolServiceProvider()
        if (service == null) {
            logger.log("$TAG Could not get HelloProtocolService. Is the CarConnection configured for MGU and IDC HeadUnits?")
        }
        return service
    }

    override fun onConnected() {
        notifyConnectionChanged(true)
    }

    override fun onDisconnected() {
        notifyConnectionChanged(false)
    }

    // Registers this bridge as listener on the service at most once.
    fun register() {
        synchronized(this) {
            if (!registered) {
                // If the service is null, the flag stays false, so a later onServiceStarted
                // retries registration.
                getService()?.let {
                    it.register(this)
                    registered = true
                }
            }
        }
    }

    fun unregister() {
        synchronized(this) {
            if (registered) {
                // If the service is null here, the flag stays true and the unregister can be
                // repeated once a service is available.
                getService()?.let {
                    it.unregister(this)
                    registered = false
                }
            }
        }
    }

    // For example, onConnected gives CONNECTED and onDisconnected gives DISCONNECTED. The state is
    // computed before posting, and only the Flutter call runs on mainHandler's looper.
    fun notifyConnectionChanged(isConnected: Boolean) {
        val state = if (isConnected) {
            BridgeHelloProtocolConnectionState.CONNECTED
        } else {
            BridgeHelloProtocolConnectionState.DISCONNECTED
        }
        mainHandler.post {
            helloProtocolFlutterApi.sendConnectionStateChanged(state) {
                LogHelper.log(logger, it, TAG)
            }
        }
    }

    fun postUserConsentResult(result: UserConsentResult) {
        mainHandler.post {
            helloProtocolFlutterApi.sendUserConsentResult(result.toBridgeUserConsentResult()) {
                LogHelper.log(logger, it, TAG)
            }
        }
    }

    fun postWiFiCredentialsResult(result: WiFiCredentialsExchangeResult) {
        mainHandler.post {
            helloProtocolFlutterApi.sendWifiCredentialsExchangeResult(result.toBridgeWiFiCredentialsResult()) {
                LogHelper.log(logger, it, TAG)
            }
        }
    }

    // An exhaustive when with no else branch, so a new UserConsentResult constant fails
    // compilation until it is mapped. ACKNOWLEDGE maps to ACKNOWLEDGED.
    fun UserConsentResult.toBridgeUserConsentResult(): BridgeUserConsentResult =
        when (this) {
            UserConsentResult.OK -> BridgeUserConsentResult.OK
            UserConsentResult.INVALID_ARGUMENTS -> BridgeUserConsentResult.INVALID_ARGUMENTS
            UserConsentResult.INTERNAL_ERROR -> BridgeUserConsentResult.INTERNAL_ERROR
            UserConsentResult.NOT_ALLOWED -> BridgeUserConsentResult.NOT_ALLOWED
            UserConsentResult.TOO_MANY_REQUESTS -> BridgeUserConsentResult.TOO_MANY_REQUESTS
            UserConsentResult.USER_REJECTED -> BridgeUserConsentResult.USER_REJECTED
            UserConsentResult.USER_DOES_NOT_REACT -> BridgeUserConsentResult.USER_DOES_NOT_REACT
            UserConsentResult.ACKNOWLEDGE -> BridgeUserConsentResult.ACKNOWLEDGED
        }

    // Exhaustive like the consent mapping. ACKNOWLEDGE becomes ACKNOWLEDGED, and every other
    // constant keeps its name.
    fun WiFiCredentialsExchangeResult.toBridgeWiFiCredentialsResult(): BridgeWiFiCredentialsExchangeResult =
        when (this) {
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
