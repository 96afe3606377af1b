/*
 * Builds connect attempts that go through a dispatched intent. createAttempt hands the credentials
 * to ValidIntentConnectAttempt, together with the Wi-Fi credential flow, intent dispatcher and
 * credential store taken from the resolver, and passes Dispatchers.IO as its dispatcher.
 */
package wificonnect

import app.dependency.DependencyResolver
import app.intent.IntentDispatcher
import app.settings.WifiCredentialsStore
import attempt.ConnectAttempt
import com.sysalio.carconnectionevo.services.wifi.CredentialFlowProvider
import com.sysalio.carconnectionevo.services.wifi.connectattempt.platformdependent.ValidIntentConnectAttempt
import idle.NoConnectAttempt
import kotlinx.coroutines.Dispatchers
import wifi.VehicleAccessPointCredentials

/**
 * On Android 12 and 13 the vehicle's network is added through the add-network dialog before it is
 * requested.
 */
class IntentConnectAttemptFactory(private val dependencyContainer: DependencyResolver) : PlatformApiGateway {
    /**
     * The three dependencies are resolved on every call, not when the factory is built, so each
     * attempt gets whatever the resolver holds at that moment.
     */
    override fun createAttempt(credentials: VehicleAccessPointCredentials): ConnectAttempt =
        ValidIntentConnectAttempt(
            wifiService = dependencyContainer.resolve(CredentialFlowProvider::class.java),
            vehicleAccessPointCredentials = credentials,
            intentDispatcher = dependencyContainer.resolve(IntentDispatcher::class.java),
            wifiCredentialsRepository = dependencyContainer.resolve(WifiCredentialsStore::class.java),
            dispatcher = Dispatchers.IO,
        )

    /**
     * Accepts null credentials and resolves nothing; it returns the same NoConnectAttempt type as
     * the network-request factory.
     */
    override fun createEmptyAttempt(credentials: VehicleAccessPointCredentials?): ConnectAttempt =
        NoConnectAttempt(credentials)
}
