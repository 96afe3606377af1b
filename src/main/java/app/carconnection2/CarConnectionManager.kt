/*
 * Turns events from a car connection into calls on registered ConnectionCallbacks listeners and
 * forwards consent and Wi-Fi credential requests to that connection. Construction registers the
 * manager as the connection's listener, so every car event arrives at onCarConnectionEvent.
 * Hello-service events update a shared connected flag and broadcast connect or disconnect through
 * the notifier. Response events carry an integer code, which the companion maps to a result enum
 * before it is broadcast. A new listener is first told the current state and then added, all under
 * the lock that guards the flag.
 */
package app.carconnection2

import app.support.Logger2
import com.sysalio.carconnection.connection.UserConsentResult
import com.sysalio.carconnection.connection.WiFiCredentialsExchangeResult
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionListener
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider

class CarConnectionManager(mguConnection: CarConnection, logger: Logger2) : HelloProtocolService,
    CarConnectionListener {

    companion object {
        /**
         * Overwritten by each constructed manager, so the static mappers log through the most
         * recent instance's logger; while no manager exists it is null and unknown codes are
         * mapped silently.
         */
        private var sharedLogger: Logger2? = null
        fun getSharedLogger(): Logger2? = sharedLogger

        /**
         * Example: 3 gives NOT_ALLOWED, and 9 logs an error and gives INTERNAL_ERROR. This table
         * differs from the Wi-Fi one, where 1 means INTERNAL_ERROR, not INVALID_ARGUMENTS.
         */
        fun toUserConsentResult(resultCode: Int): UserConsentResult {
            return when (resultCode) {
                0 -> UserConsentResult.OK
                1 -> UserConsentResult.INVALID_ARGUMENTS
                2 -> UserConsentResult.INTERNAL_ERROR
                3 -> UserConsentResult.NOT_ALLOWED
                4 -> UserConsentResult.TOO_MANY_REQUESTS
                5 -> UserConsentResult.USER_REJECTED
                6 -> UserConsentResult.USER_DOES_NOT_REACT
                7 -> UserConsentResult.ACKNOWLEDGE
                else -> {
                    getSharedLogger()?.error(
                        "Could not map UserConsentResult with value $resultCode. Will return INTERNAL_ERROR"
                    )
                    UserConsentResult.INTERNAL_ERROR
                }
            }
        }

        /**
         * The codes are offset from the consent table: 4 gives USER_REJECTED here but
         * TOO_MANY_REQUESTS there, so the two mappers are not interchangeable.
         */
        fun toWifiCredentialsExchangeResult(resultCode: Int): WiFiCredentialsExchangeResult {
            return when (resultCode) {
                0 -> WiFiCredentialsExchangeResult.OK
                1 -> WiFiCredentialsExchangeResult.INTERNAL_ERROR
                2 -> WiFiCredentialsExchangeResult.NOT_ALLOWED
                3 -> WiFiCredentialsExchangeResult.TOO_MANY_REQUESTS
                4 -> WiFiCredentialsExchangeResult.USER_REJECTED
                5 -> WiFiCredentialsExchangeResult.USER_DOES_NOT_REACT
                6 -> WiFiCredentialsExchangeResult.WIFI_HOTSPOT_COULD_NOT_BE_STARTED
                7 -> WiFiCredentialsExchangeResult.ACKNOWLEDGE
                else -> {
                    getSharedLogger()?.error(
                        "Could not map WiFiCredentialsExchangeResult " +
                                "with value $resultCode. Will return INTERNAL_ERROR"
                    )
                    WiFiCredentialsExchangeResult.INTERNAL_ERROR
                }
            }
        }

        /**
         * These helpers give the notifier lambdas one fixed callback per event type.
         */
        private fun notifyConnected(connectionCallbacks: ConnectionCallbacks): Unit =
            connectionCallbacks.onConnected()

        private fun notifyDisconnected(connectionCallbacks: ConnectionCallbacks): Unit =
            connectionCallbacks.onDisconnected()

        private fun notifyUserConsentResult(
            result: UserConsentResult,
            connectionCallbacks: ConnectionCallbacks
        ): Unit = connectionCallbacks.onUserConsentResult(result)

        private fun notifyWifiCredentialsResult(
            result: WiFiCredentialsExchangeResult,
            connectionCallbacks: ConnectionCallbacks
        ): Unit = connectionCallbacks.onWifiCredentialsResult(result)
    }

    private var listenerNotifier =
        CallbackNotifierProvider.createSingleThreadCallbackNotifier<ConnectionCallbacks>()
    private val carConnection: CarConnection = mguConnection
    private val logger: Logger2 = logger

    /**
     * Starts false, so listeners added before HELLO_SERVICE_CONNECTED are told they are
     * disconnected. It is written only inside the lock.
     */
    @Volatile
    private var connected = false
    private val lock = Any()

    init {
        sharedLogger = logger
        // From here on, car events reach this manager through onCarConnectionEvent.
        carConnection.registerCarConnectionListener(this)
    }

    /**
     * The connection lifecycle callbacks do nothing. Connected state follows only the
     * hello-service events.
     */
    override fun onConnectionError(e: CarConnectionError?) {}
    override fun onConnecting() {}
    override fun onConnected() {}
    override fun onDisconnected() {}

    override fun requestUserConsent(
        appName: String?,
        deviceName: String?,
        force: Boolean,
        clientType: String
    ) {
        // No result is returned here. The answer comes back later as SDIP_USER_CONSENT_RESPONSE in
        // onCarConnectionEvent.
        carConnection.triggerUserConsentRequest(
            appName,
            deviceName,
            force,
            clientType
        )
    }

    override fun requestWifiCredentialsExchange() {
        // The outcome comes back later as SDIP_WIFI_CREDENTIALS_EXCHANGE_RESPONSE.
        carConnection.triggerWifiCredentialsExchangeRequest()
    }

    override fun registerListener(listener: ConnectionCallbacks) {
        // Holding the lock across both steps keeps setConnectionState from changing the flag
        // between reporting the state and registering the listener. The nested lock in
        // notifyCurrentState is reentrant.
        synchronized(lock) {
            notifyCurrentState(listener)
            listenerNotifier.register(listener)
        }
    }

    override fun unregisterListener(listener: ConnectionCallbacks) {
        listenerNotifier.unregister(listener)
    }

    /**
     * Broadcasts on every call, even when the value is unchanged, so two true calls in a row send
     * onConnected twice.
     */
    fun setConnectionState(isConnected: Boolean) {
        synchronized(lock) {
            connected = isConnected
            if (connected) {
                listenerNotifier.notifyListeners(
                    CallbackNotifier.SubscriptionListenerAction<ConnectionCallbacks> {
                        notifyConnected(it)
                    })
            } else {
                listenerNotifier.notifyListeners(
                    CallbackNotifier.SubscriptionListenerAction<ConnectionCallbacks> {
                        notifyDisconnected(it)
                    })
            }
        }
    }

    /**
     * Calls the listener directly on the caller's thread instead of going through
     * listenerNotifier.
     */
    fun notifyCurrentState(connectionCallbacks: ConnectionCallbacks) {
        synchronized(lock) {
            if (connected) {
                connectionCallbacks.onConnected()
            } else {
                connectionCallbacks.onDisconnected()
            }
        }
    }

    override fun onCarConnectionEvent(
        carConnectionEvent: CarConnectionEvent?,
        params: Map<String?, Any?>?
    ) {
        logger.debug(
            "CarConnection: onCarConnectionEvent: event = $carConnectionEvent, params = $params"
        )
        // A null event or any other event type falls through to the empty else branch.
        when (carConnectionEvent) {
            CarConnectionEvent.HELLO_SERVICE_CONNECTED -> setConnectionState(true)
            CarConnectionEvent.HELLO_SERVICE_DISCONNECTED -> setConnectionState(false)
            CarConnectionEvent.SDIP_USER_CONSENT_RESPONSE -> {
                if (params == null) {
                    logger.error(
                        "CarConnectionEvent.SDIP_USER_CONSENT_RESPONSE: parameters are null"
                    )
                    return
                }
                // The parameters must hold an Int under this key. For example, 5 is mapped to
                // USER_DOES_NOT_REACT and sent to every listener.
                val responseCode =
                    params["EXTRA_SDIP_RESPONSE_CODE"] as Int
                val result = toUserConsentResult(responseCode)
                listenerNotifier.notifyListeners(
                    CallbackNotifier.SubscriptionListenerAction<ConnectionCallbacks> {
                        notifyUserConsentResult(result, it)
                    }
                )
            }
            CarConnectionEvent.SDIP_WIFI_CREDENTIALS_EXCHANGE_RESPONSE -> {
                if (params == null) {
                    logger.error(
                        "CarConnectionEvent.SDIP_WIFI_CREDENTIALS_EXCHANGE_RESPONSE: parameters are null"
                    )
                    return
                }
                val responseCode =
                    params["EXTRA_SDIP_RESPONSE_CODE"] as Int
                // For example, 6 is mapped to WIFI_HOTSPOT_COULD_NOT_BE_STARTED.
                val result = toWifiCredentialsExchangeResult(responseCode)
                listenerNotifier.notifyListeners(
                    CallbackNotifier.SubscriptionListenerAction<ConnectionCallbacks> {
                        notifyWifiCredentialsResult(result, it)
                    }
                )
            }
            else -> {}
        }
    }
}
