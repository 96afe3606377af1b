/*
 * Bridges a car connection to app-level listeners by forwarding user-consent and Wi-Fi credential
 * requests to the car and turning the car's events back into listener callbacks. The constructor
 * registers the handler as the car connection's listener, so all inbound traffic arrives through
 * onCarConnectionEvent. Numeric response codes in event parameters are mapped to result enums and
 * passed to every registered ConnectionStateListener2 through the notifier. HELLO_SERVICE connect
 * and disconnect events update a shared connected flag under a lock, and registration reads the
 * same flag to give a new listener the current state.
 */
package app.connection

import com.sysalio.carconnection.connection.UserConsentResult
import com.sysalio.carconnection.connection.WiFiCredentialsExchangeResult
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnection
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionListener
import com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent
import com.sysalio.connected.sdk.connectivity.lifecycle.exceptions.CarConnectionError
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider
import app.support.Logger2

//
// CarConnectionHandler manages incoming Car Connection events forwarded by the Car, and also issues Car Connection request events.
//
internal class CarConnectionHandler(
    mguConnection: CarConnection,
    logger: Logger2
) : CarConnectionApi, CarConnectionListener {

    /**
     * Both converters map raw response codes, but the two tables differ: code 1 means
     * INVALID_ARGUMENTS for consent and INTERNAL_ERROR for Wi-Fi. Any unmapped code logs a warning
     * and falls back to INTERNAL_ERROR, so 9 becomes INTERNAL_ERROR in both.
     */
    companion object {
        /**
         * Shared by all instances and overwritten by each constructor, so the converters use the
         * logger of the most recently created handler. Before any handler exists it is null, and
         * fallback warnings are silently skipped.
         */
        var logger: Logger2? = null
                private set
        fun toUserConsentResult(result: Int): UserConsentResult {
            return when (result) {
                0 -> UserConsentResult.OK
                1 -> UserConsentResult.INVALID_ARGUMENTS
                2 -> UserConsentResult.INTERNAL_ERROR
                3 -> UserConsentResult.NOT_ALLOWED
                4 -> UserConsentResult.TOO_MANY_REQUESTS
                5 -> UserConsentResult.USER_REJECTED
                6 -> UserConsentResult.USER_DOES_NOT_REACT
                7 -> UserConsentResult.ACKNOWLEDGE
                else -> {
                    logger?.warn("Could not map UserConsentResult with value $result. Will return INTERNAL_ERROR")
                    UserConsentResult.INTERNAL_ERROR
                }
            }
        }
        /**
         * The same number can mean different things here and in consent results: 6 maps to
         * WIFI_HOTSPOT_COULD_NOT_BE_STARTED here but to USER_DOES_NOT_REACT for consent.
         */
        fun toWifiCredentialsExchangeResult(result: Int): WiFiCredentialsExchangeResult {
            return when (result) {
                0 -> WiFiCredentialsExchangeResult.OK
                1 -> WiFiCredentialsExchangeResult.INTERNAL_ERROR
                2 -> WiFiCredentialsExchangeResult.NOT_ALLOWED
                3 -> WiFiCredentialsExchangeResult.TOO_MANY_REQUESTS
                4 -> WiFiCredentialsExchangeResult.USER_REJECTED
                5 -> WiFiCredentialsExchangeResult.USER_DOES_NOT_REACT
                6 -> WiFiCredentialsExchangeResult.WIFI_HOTSPOT_COULD_NOT_BE_STARTED
                7 -> WiFiCredentialsExchangeResult.ACKNOWLEDGE
                else -> {
                    logger?.warn("Could not map WiFiCredentialsExchangeResult with value $result. Will return INTERNAL_ERROR")
                    WiFiCredentialsExchangeResult.INTERNAL_ERROR
                }
            }
        }
    }

    private val carConnection: CarConnection = mguConnection
    private val logger: Logger2 = logger
    /**
     * Serializes writes to connected with listener registration and state reporting.
     */
    private val lock: Any = Any()
    private val notifier: CallbackNotifier = CallbackNotifierProvider.createSingleThreadCallbackNotifier()
        /**
         * The `CallbackNotifier` works on a separate thread, thus connection state changes for listeners
         * registered through this notifier will be executed asynchronously.
         */

    @Volatile
    // Should only be changed when holding the lock, might be read without holding the lock
    private var connected: Boolean = false

    /**
     * The companion logger is set before the handler registers with the car connection, so an
     * event that arrives straight away can already log mapping warnings.
     */
    init {
        Companion.logger = logger
        mguConnection.registerCarConnectionListener(this)
    }

    override fun requestUserConsent(appName: String?, deviceName: String?, force: Boolean, clientType: String) {
        carConnection.triggerUserConsentRequest(appName, deviceName, force, clientType)
    }

    override fun requestWifiCredentialsExchange() {
        carConnection.triggerWifiCredentialsExchangeRequest()
    }

    /**
     * Sending the current state and registering happen under one lock, so updateConnectionState
     * cannot run between them and the new listener cannot miss a change. The first state arrives
     * synchronously on the caller's thread, and later states arrive through the notifier.
     */
    override fun registerListener(listener: ConnectionStateListener2) {
        synchronized(lock) {
            notifyCurrentState(listener)
            notifier.register(listener)
        }
    }

    override fun unregisterListener(listener: ConnectionStateListener2) {
        notifier.unregister(listener)
    }

    /**
     * Notifying inside the lock queues callbacks in the same order as the writes. Setting the same
     * value twice still notifies twice, so two connect events produce two onConnected calls.
     */
    fun updateConnectionState(state: Boolean) {
        synchronized(lock) {
            connected = state
            if (connected) {
                notifier.notifyListeners<ConnectionStateListener2>({ listener -> listener.onConnected() })
            } else {
                notifier.notifyListeners<ConnectionStateListener2>({ listener -> listener.onDisconnected() })
            }
        }
    }

    /** Synchronously tells [listener] the current connection state. */
    fun notifyCurrentState(listener: ConnectionStateListener2) {
        // Calls the listener directly while holding the lock, so a listener that blocks here also
        // holds up state updates and registrations.
        synchronized(lock) {
            if (connected) {
                listener.onConnected()
            } else {
                listener.onDisconnected()
            }
        }
    }

    /**
     * These lifecycle callbacks are ignored, and the connected state changes only through
     * HELLO_SERVICE events in onCarConnectionEvent.
     */
    override fun onConnected() {}

    override fun onConnecting() {}

    override fun onDisconnected() {}

    override fun onConnectionError(error: CarConnectionError) {}

    /**
     * Retrieve the [com.sysalio.connected.sdk.connectivity.lifecycle.event.CarConnectionEvent]s send by the
     * CarConnection component.
     *
     * @param event the event
     * @param params some parameters
     */
    override fun onCarConnectionEvent(event: CarConnectionEvent?, params: Map<String, Any>?) {
        logger.debug("CarConnection: onCarConnectionEvent: event = $event, params = $params")
        when (event) {
            CarConnectionEvent.SDIP_USER_CONSENT_RESPONSE -> {
                // Without parameters there is no response code, so only a warning is logged and
                // listeners receive no consent result for this response.
                if (params == null) {
                    logger.warn("CarConnectionEvent.SDIP_USER_CONSENT_RESPONSE: parameters are null")
                    return
                }
                // The response code is expected as an Int under EXTRA_SDIP_RESPONSE_CODE and goes
                // through the consent table, not the Wi-Fi one.
                val result = params["EXTRA_SDIP_RESPONSE_CODE"]
                val userConsentResponse = toUserConsentResult(result as Int)
                notifier.notifyListeners<ConnectionStateListener2>({ listener -> listener.onUserConsentResult(userConsentResponse) })
            }
            CarConnectionEvent.SDIP_WIFI_CREDENTIALS_EXCHANGE_RESPONSE -> {
                if (params == null) {
                    logger.warn("CarConnectionEvent.SDIP_WIFI_CREDENTIALS_EXCHANGE_RESPONSE: parameters are null")
                    return
                }
                // The same parameter key carries the code, but it is decoded with the Wi-Fi table,
                // so the numbering depends on the event type.
                val result = params["EXTRA_SDIP_RESPONSE_CODE"]
                val wifiCredentialsExchangeResult = toWifiCredentialsExchangeResult(result as Int)
                notifier.notifyListeners<ConnectionStateListener2>({ listener -> listener.onWifiCredentialsExchangeResult(wifiCredentialsExchangeResult) })
            }
            // These two events are the only source of connected-state changes, and each one
            // notifies listeners even if the state is unchanged.
            CarConnectionEvent.HELLO_SERVICE_DISCONNECTED -> updateConnectionState(false)
            CarConnectionEvent.HELLO_SERVICE_CONNECTED -> updateConnectionState(true)
            else -> { /* CarConnectionEvent not supported */ }
        }
    }
}
