/*
 * Builds connect attempts that request the network directly. createAttempt hands the credentials,
 * the Wi-Fi credential flow and the credential store from the resolver to
 * ValidNetworkRequestConnectAttempt.
 */
package wificonnect

import app.dependency.DependencyResolver
import app.settings.WifiCredentialsStore
import attempt.ConnectAttempt
import com.sysalio.carconnectionevo.services.wifi.CredentialFlowProvider
import com.sysalio.carconnectionevo.services.wifi.connectattempt.platformdependent.ValidNetworkRequestConnectAttempt
import idle.NoConnectAttempt
import wifi.VehicleAccessPointCredentials

/**
 * Outside Android 12 and 13 the vehicle's network is requested directly.
 */
class NetworkRequestConnectAttemptFactory(private val dependencyContainer: DependencyResolver) : PlatformApiGateway {
    /**
     * Unlike the intent factory, this passes no intent dispatcher or coroutine dispatcher, and it
     * fixes manualConnect to false for every attempt it makes.
     */
    override fun createAttempt(credentials: VehicleAccessPointCredentials): ConnectAttempt =
        ValidNetworkRequestConnectAttempt(
            wifiService = dependencyContainer.resolve(CredentialFlowProvider::class.java),
            vehicleAccessPointCredentials = credentials,
            wifiCredentialsRepository = dependencyContainer.resolve(WifiCredentialsStore::class.java),
            manualConnect = false,
        )

    /**
     * Null credentials are allowed here, and nothing is resolved from the container.
     */
    override fun createEmptyAttempt(credentials: VehicleAccessPointCredentials?): ConnectAttempt =
        NoConnectAttempt(credentials)
}
