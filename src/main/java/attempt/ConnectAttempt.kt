package attempt

import kotlinx.coroutines.flow.Flow
import wifi.ConnectToWifi
import wifi.VehicleAccessPointCredentials

/**
 * One attempt to join a vehicle's Wi-Fi with the given credentials.
 */
interface ConnectAttempt {
    val vehicleAccessPointCredentials: VehicleAccessPointCredentials?
    fun tryConnect(isManualConnectInitiated: Boolean): Flow<ConnectToWifi>
}
