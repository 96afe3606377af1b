/*
 * Holds three capability flags and round-trips them through a positional list; fromList reads
 * indexes in the same order toList writes them.
 */
package unnamed

/** Supported vehicle capabilities. */
data class PbCapabilities (
  val isSustainabilitySupported: Boolean,
  val isAlarmSystemSupported: Boolean,
  val isPartialArmingSupported: Boolean
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbCapabilities {
      // Casts to non-null Boolean, so a null slot throws rather than reading as false.
      val isSustainabilitySupported = pigeonVar_list[0] as Boolean
      val isAlarmSystemSupported = pigeonVar_list[1] as Boolean
      val isPartialArmingSupported = pigeonVar_list[2] as Boolean
      return PbCapabilities(isSustainabilitySupported, isAlarmSystemSupported, isPartialArmingSupported)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      isSustainabilitySupported,
      isAlarmSystemSupported,
      isPartialArmingSupported,
    )
  }
}
