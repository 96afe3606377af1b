/*
 * Describes a discovered head unit with four optional fields and two required flags, converted to
 * and from a six-element list in declaration order.
 */
package com.torvatec.carconnectionevo

data class BridgeSdipCoreDiscoveryInfo (
  val brand: BridgeVehicleBrand? = null,
  val generation: BridgeVehicleGeneration? = null,
  val huId: BridgeUuid? = null,
  val version: String? = null,
  val isRemoved: Boolean,
  val isStopped: Boolean
)
{
  fun toList(): List<Any?> {
    return listOf(
      brand,
      generation,
      huId,
      version,
      isRemoved,
      isStopped,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgeSdipCoreDiscoveryInfo {
      // The first four casts let null through, but the Boolean flags at indices 4 and 5 must be
      // present or their casts throw.
      val brand = list[0] as BridgeVehicleBrand?
      val generation = list[1] as BridgeVehicleGeneration?
      val huId = list[2] as BridgeUuid?
      val version = list[3] as String?
      val isRemoved = list[4] as Boolean
      val isStopped = list[5] as Boolean
      return BridgeSdipCoreDiscoveryInfo(brand, generation, huId, version, isRemoved, isStopped)
    }
  }
}
