/*
 * Reports whether passive entry is available, with an optional PgnRkeError, exchanged as a
 * two-slot list in declaration order.
 */
package com.torvatec.evreza.rke

data class PgnRkePassiveEntryAvailabilityResponse (
  val isPassiveEntryAvailable: Boolean,
  val error: PgnRkeError?
) {
  fun toList(): List<Any?> {
    return listOf(
      isPassiveEntryAvailable,
      error
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PgnRkePassiveEntryAvailabilityResponse {
      val isPassiveEntryAvailable = pigeonVar_list[0] as Boolean
      // A null entry yields a null error, and a non-null entry must already be a PgnRkeError.
      val error = pigeonVar_list[1] as PgnRkeError?
      return PgnRkePassiveEntryAvailabilityResponse(isPassiveEntryAvailable, error)
    }
  }
}
