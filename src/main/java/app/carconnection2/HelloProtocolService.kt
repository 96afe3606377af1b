package app.carconnection2

/**
 * The hello protocol with the head unit: asks for the user's consent and for the Wi-Fi
 * credentials exchange; the results and the protocol's connection reach the registered callbacks.
 */
interface HelloProtocolService {
    fun requestUserConsent(appName: String?, deviceName: String?, force: Boolean, clientType: String)

    fun requestWifiCredentialsExchange()

    fun registerListener(listener: ConnectionCallbacks)

    fun unregisterListener(listener: ConnectionCallbacks)
}
