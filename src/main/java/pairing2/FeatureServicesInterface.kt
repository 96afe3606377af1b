package pairing2

import kotlinx.coroutines.flow.StateFlow

/**
 * The vehicle's feature services: those reachable over Wi-Fi, those of the paired vehicle, and
 * whether they are available over Wi-Fi.
 */
interface FeatureServicesInterface {
    fun vehicleAvailability(): StateFlow<VehicleFeatureServices?>
    fun wifiAvailability(): StateFlow<List<FeatureService>>
    val availabilityOverWifi: StateFlow<FeatureServicesAvailabilityOverWifi>
}
