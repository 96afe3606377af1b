package wifi

/**
 * An update of a vehicle Wi-Fi connection: from the network request (available, unavailable, lost)
 * or from the add-network dialog (available, already known, rejected, failed).
 */
sealed class WifiEvent {
    object Idle : WifiEvent()
    object Connecting : WifiEvent()
    object Available : WifiEvent()
    data class Unavailable(val vehicleAccessPointCredentials: VehicleAccessPointCredentials) : WifiEvent()
    object NetworkLost : WifiEvent()
    object CancelledByNewRequest : WifiEvent()
    object Disconnected : WifiEvent()
    object AlreadyExists : WifiEvent()
    data class Rejected(val vehicleAccessPointCredentials: VehicleAccessPointCredentials) : WifiEvent()
    data class Failed(val vehicleAccessPointCredentials: VehicleAccessPointCredentials) : WifiEvent()
}
