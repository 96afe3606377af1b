/*
 * Pairs a keyed byte payload with the DeviceLink app it is for. The app travels as a nested object
 * in the list, not flattened into its fields.
 */
package com.torvatec.car_connection

data class BridgeDeviceLinkData(
  val key: String,
  val data: ByteArray,
  val app: BridgeDeviceLinkApp
) {
  fun toList(): List<Any?> {
    return listOf(
      key,
      data,
      app,
    )
  }

  companion object {
    fun fromList(__pigeon_list: List<Any?>): BridgeDeviceLinkData {
      val key = __pigeon_list[0] as String
      val data = __pigeon_list[1] as ByteArray
      val app = __pigeon_list[2] as BridgeDeviceLinkApp
      return BridgeDeviceLinkData(key, data, app)
    }
  }
}
