/*
 * Pairs an availability status with an optional VIN and Wi-Fi credentials, where the credentials
 * default to null.
 */
package app.pairing2

import com.sysalio.carconnectionevo.api.FeatureServicesAvailabilityStatus
import wifi.WifiCredentials

data class FeatureServicesAvailabilityOverWifi(
    val wifiCredentials: WifiCredentials? = null,
    val status: FeatureServicesAvailabilityStatus,
    val vin: String?
)
