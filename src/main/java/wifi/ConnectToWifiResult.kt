/*
 * Connection states for joining a vehicle Wi-Fi network; the unavailable, failed and user-rejected
 * outcomes carry the access point credentials, while the other states are singletons.
 */
package wifi

sealed class   ConnectToWifiResult {
    object Idle : ConnectToWifiResult()
    data class Unavailable(val vehicleAccessPointCredentials: VehicleAccessPointCredentials) : ConnectToWifiResult()
    object Connecting : ConnectToWifiResult()
    object Connected : ConnectToWifiResult()
    object Stopped : ConnectToWifiResult()
    data class Failed(val vehicleAccessPointCredentials: VehicleAccessPointCredentials) : ConnectToWifiResult()
    data class RejectedByUser(val vehicleAccessPointCredentials: VehicleAccessPointCredentials) : ConnectToWifiResult()
}
