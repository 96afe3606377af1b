package idle

import attempt.ConnectAttempt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import wifi.ConnectToWifi
import wifi.VehicleAccessPointCredentials

/**
 * The attempt made while there is nothing to connect to: it connects nowhere.
 */
class NoConnectAttempt(
    override val vehicleAccessPointCredentials: VehicleAccessPointCredentials? = null,
) : ConnectAttempt {
    override fun tryConnect(isManualConnectInitiated: Boolean): Flow<ConnectToWifi> = emptyFlow()
}
