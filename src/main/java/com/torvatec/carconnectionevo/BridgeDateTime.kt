package com.torvatec.carconnectionevo

/**
 * An object to represent a point in time.
 *
 * @property millisecondsSinceEpoch Milliseconds since the Unix epoch.
 */
data class BridgeDateTime (
  val millisecondsSinceEpoch: Long

)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BridgeDateTime {
      // The value may arrive as Int or Long
      val millisecondsSinceEpoch = pigeonVar_list[0].let { if (it is Int) it.toLong() else it as Long }
      return BridgeDateTime(millisecondsSinceEpoch)
    }
  }
  /**
   * A Long is always written even if an Int was read, so 1000 arrives as an Int and leaves as
   * 1000L.
   */
  fun toList(): List<Any?> {
    return listOf(
      millisecondsSinceEpoch,
    )
  }
}
