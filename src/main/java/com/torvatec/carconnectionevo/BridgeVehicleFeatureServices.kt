/*
 * Groups a VIN with its list of feature services, which may hold null entries, and converts them
 * to a two-element list and back.
 */
package com.torvatec.carconnectionevo

data class BridgeVehicleFeatureServices (
  val vin: String,
  val bridgeFeatureServicesByVehicle: List<BridgeFeatureService?>
)
{
  fun toList(): List<Any?> {
    return listOf(
      vin,
      bridgeFeatureServicesByVehicle,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgeVehicleFeatureServices {
      val vin = list[0] as String
      // The nested list is passed through unchanged, so its order and any null entries are kept.
      val bridgeFeatureServicesByVehicle = list[1] as List<BridgeFeatureService?>
      return BridgeVehicleFeatureServices(vin, bridgeFeatureServicesByVehicle)
    }
  }
}
