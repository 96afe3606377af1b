/*
 * Holds an optional trip distance and unit, round-tripped through a two-slot list.
 */
package unnamed

data class PbTripDistance (
  val distance: Double? = null,
  val distanceUnit: PbDistanceUnit? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbTripDistance {
      // Both slots accept null; the local unit fills distanceUnit positionally.
      val distance = pigeonVar_list[0] as Double?
      val unit = pigeonVar_list[1] as PbDistanceUnit?
      return PbTripDistance(distance, unit)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      distance,
      distanceUnit,
    )
  }
}
