/*
 * Optional duration amount and unit string, mapped to and from a two-element list with the
 * duration at index 0.
 */
package unnamed

/** Pigeon class for PbTripDuration */
data class PbTripDuration (
  val duration: Long? = null,
  val durationUnit: String? = null

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbTripDuration {

      val duration = pigeonVar_list[0] as Long?
      val durationUnit = pigeonVar_list[1] as String?
      return PbTripDuration(duration, durationUnit)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      duration,
      durationUnit,
    )
  }
}
