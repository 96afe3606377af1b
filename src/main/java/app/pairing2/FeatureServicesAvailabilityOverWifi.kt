package app.pairing2

import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus
import wifi.WifiCredentials2

/**
 * Credentials default to null, and VIN is nullable here, unlike VehicleFeatureServices.
 */
data class FeatureServicesAvailabilityOverWifi(
    val wifiCredentials: WifiCredentials2? = null,
    val status: FeatureServicesAvailabilityStatus,
    val vin: String?
)
