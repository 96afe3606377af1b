/*
 * Holds a car's head unit identity, clock and lifecycle IDs, and converts them to and from a
 * positional list in declaration order.
 */
package com.torvatec.car_connection

/**
 * System Information of a car in its Bridge variant
 */
data class BridgeSystemInformation(
  val headUnitId: String,
  /**
   * Current Date and Time of the car
   */
  val headUnitCurrentTimeInSeconds: Long,
  val lifeCycleId: String,
  val installationId: String? = null
) {
  fun toList(): List<Any?> {
    return listOf<Any?>(
      headUnitId,
      headUnitCurrentTimeInSeconds,
      lifeCycleId,
      installationId,
    )
  }

  companion object {
    fun fromList(__pigeon_list: kotlin.collections.List<Any?>): BridgeSystemInformation {
      val headUnitId = __pigeon_list[0] as String
      // Accepts either an Int or a Long at index 1, widening an Int such as 1700 to 1700L; any
      // other type throws.
      val headUnitCurrentTimeInSeconds = __pigeon_list[1].let { if (it is Int) it.toLong() else it as Long }
      val lifeCycleId = __pigeon_list[2] as String
      // Null is allowed here because installationId is optional.
      val installationId = __pigeon_list[3] as String?
      return BridgeSystemInformation(headUnitId, headUnitCurrentTimeInSeconds, lifeCycleId, installationId)
    }
  }
}
