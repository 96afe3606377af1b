/*
 * Holds a required status plus an optional Wi-Fi credentials object and VIN, and converts them to
 * and from a positional list whose order in toList must match the indices that fromList reads.
 */
package com.torvatec.carconnectionevo

data class BridgeFeatureServicesAvailabilityOverWifi (
  val bridgeWifiCredentials: BridgeWifiCredentials? = null,
  val status: BridgeFeatureServicesAvailabilityOverWifiStatus,
  val vin: String? = null
)
{
  fun toList(): List<Any?> {
    return listOf(
      bridgeWifiCredentials,
      status,
      vin,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgeFeatureServicesAvailabilityOverWifi {
      val bridgeWifiCredentials = list[0] as BridgeWifiCredentials?
      val status = list[1] as BridgeFeatureServicesAvailabilityOverWifiStatus
      // Index 0 and index 2 may be null, but a null or wrongly typed status at index 1 makes its
      // cast throw.
      val vin = list[2] as String?
      return BridgeFeatureServicesAvailabilityOverWifi(bridgeWifiCredentials, status, vin)
    }
  }
}
