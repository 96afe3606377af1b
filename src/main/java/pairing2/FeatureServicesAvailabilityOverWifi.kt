/*
 * Reports feature service availability status with an optional VIN; the Wi-Fi credentials default
 * to null.
 */
package pairing2

import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus
import wifi.WifiCredentials

data class FeatureServicesAvailabilityOverWifi(
    val wifiCredentials: WifiCredentials? = null,
    val status: FeatureServicesAvailabilityStatus,
    val vin: String?,
)
