package app.carconnection2

import com.sysalio.carconnection.connection.UserConsentResult
import com.sysalio.carconnection.connection.WiFiCredentialsExchangeResult

/**
 * Told when the hello protocol connects or disconnects, and of the results of its requests.
 */
interface ConnectionCallbacks {
    fun onConnected()

    fun onDisconnected()

    fun onUserConsentResult(result: UserConsentResult)

    fun onWifiCredentialsResult(result: WiFiCredentialsExchangeResult)
}
