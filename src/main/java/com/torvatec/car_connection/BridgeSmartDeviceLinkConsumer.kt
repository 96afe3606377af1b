/*
 * Pairs a consumer id with a name, converting to and from a two-element list whose order must
 * match the constructor.
 */
package com.torvatec.car_connection

data class BridgeSmartDeviceLinkConsumer (
  val id: String,
  val name: String
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeSmartDeviceLinkConsumer {
      val id = list[0] as String
      val name = list[1] as String
      return BridgeSmartDeviceLinkConsumer(id, name)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      id,
      name,
    )
  }
}
