package com.torvatec.carconnectionevo

/**
 * Extended pairing information of a vehicle.
 *
 * @property headUnitId The head unit id of the vehicle.
 * @property vin The vehicle identification number of the vehicle.
 */
data class BridgeExtendedPairingInformation (
  val headUnitId: String,
  val vin: String
)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BridgeExtendedPairingInformation {
      val headUnitId = pigeonVar_list[0] as String
      val vin = pigeonVar_list[1] as String
      // Both strings are required, and a null or missing entry throws.
      return BridgeExtendedPairingInformation(headUnitId, vin)
    }
  }
  /**
   * The order is headUnitId then vin, as fromList reads them.
   */
  fun toList(): List<Any?> {
    return listOf(
      headUnitId,
      vin,
    )
  }
}
