/*
 * Carries a device id, a signal value, a discovery time, an optional head unit id and a paired
 * flag, and converts them to and from a five-slot positional list in the same order.
 */
package com.torvatec.carconnectionevo

data class BridgeConnectableBleDevice (
  val deviceId: String,
  val rssi: Long,
  val lastDiscovered: BridgeDateTime,
  val headUnitId: BridgeUuid?,
  val wasPairedBefore: Boolean

)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BridgeConnectableBleDevice {
      val deviceId = pigeonVar_list[0] as String
      // The value may arrive as Int or Long
      val rssi = pigeonVar_list[1].let { if (it is Int) it.toLong() else it as Long }
      val lastDiscovered = pigeonVar_list[2] as BridgeDateTime
      // Only headUnitId may be null; every other slot is cast to a non-null type and fails on
      // null.
      val headUnitId = pigeonVar_list[3] as BridgeUuid?
      val wasPairedBefore = pigeonVar_list[4] as Boolean
      return BridgeConnectableBleDevice(deviceId, rssi, lastDiscovered, headUnitId, wasPairedBefore)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      deviceId,
      rssi,
      lastDiscovered,
      headUnitId,
      wasPairedBefore,
    )
  }
}
