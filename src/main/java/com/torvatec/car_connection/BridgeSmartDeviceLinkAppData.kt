/*
 * Describes a linked device by service, id, name and capabilities, converting to and from a
 * four-element list in constructor order.
 */
package com.torvatec.car_connection

data class BridgeSmartDeviceLinkAppData (
  val serviceName: String,
  val deviceId: String,
  val deviceName: String,
  val capabilities: BridgeSmartDeviceLinkCapabilities
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeSmartDeviceLinkAppData {
      val serviceName = list[0] as String
      val deviceId = list[1] as String
      val deviceName = list[2] as String
      // Index 3 must already hold a decoded capabilities object, since toList keeps it nested.
      val capabilities = list[3] as BridgeSmartDeviceLinkCapabilities
      return BridgeSmartDeviceLinkAppData(serviceName, deviceId, deviceName, capabilities)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      serviceName,
      deviceId,
      deviceName,
      capabilities,
    )
  }
}
