/*
 * Bundles an app name, three numeric limits and two level values; fromList widens each numeric
 * entry to Long, so the list may carry Int or Long, and toList returns fields in the same order.
 */
package com.torvatec.car_connection

data class BridgeSmartDeviceLinkCapabilities (
  val appName: String,
  val bandWidth: Long,
  val bufferSize: Long,
  val capacity: Long,
  val priority: BridgeSmartDeviceLinkLevel,
  val severity: BridgeSmartDeviceLinkLevel
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeSmartDeviceLinkCapabilities {
      val appName = list[0] as String
      // An Int such as 512 becomes 512L; any other non-Long value throws ClassCastException.
      val bandWidth = list[1].let { num -> if (num is Int) num.toLong() else num as Long }
      val bufferSize = list[2].let { num -> if (num is Int) num.toLong() else num as Long }
      val capacity = list[3].let { num -> if (num is Int) num.toLong() else num as Long }
      val priority = list[4] as BridgeSmartDeviceLinkLevel
      val severity = list[5] as BridgeSmartDeviceLinkLevel
      return BridgeSmartDeviceLinkCapabilities(appName, bandWidth, bufferSize, capacity, priority, severity)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      appName,
      bandWidth,
      bufferSize,
      capacity,
      priority,
      severity,
    )
  }
}
