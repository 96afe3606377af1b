/*
 * Links an id and service name to a consumer; the consumer stays nested as one list element, so
 * index 2 must hold an already decoded consumer object.
 */
package com.torvatec.car_connection

data class BridgeSmartDeviceLinkData (
  val id: String,
  val serviceName: String,
  val consumer: BridgeSmartDeviceLinkConsumer
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeSmartDeviceLinkData {
      val id = list[0] as String
      val serviceName = list[1] as String
      val consumer = list[2] as BridgeSmartDeviceLinkConsumer
      return BridgeSmartDeviceLinkData(id, serviceName, consumer)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      id,
      serviceName,
      consumer,
    )
  }
}
