/*
 * Identifies a DeviceLink app by host, name and version, passed as a three-element list.
 */
package com.torvatec.car_connection

/**
 * A DeviceLink app on the head unit. appVersion carries the app's port.
 */
data class BridgeDeviceLinkApp(
  val hostName: String,
  val appName: String,
  val appVersion: Long
) {
  fun toList(): List<Any?> {
    return listOf(
      hostName,
      appName,
      appVersion,
    )
  }

  companion object {
    fun fromList(__pigeon_list: List<Any?>): BridgeDeviceLinkApp {
      val hostName = __pigeon_list[0] as String
      val appName = __pigeon_list[1] as String
      // The number may arrive as Int or Long, because the standard codec sends small numbers as
      // Int. Either way it is widened, so 5 becomes 5L.
      val appVersion = __pigeon_list[2].let { if (it is Int) it.toLong() else it as Long }
      return BridgeDeviceLinkApp(hostName, appName, appVersion)
    }
  }
}
