/*
 * Pairs a numeric speed rating with an atLeast flag and round-trips them through a two-slot list.
 */
package unnamed

/** Tire speed rating */
data class PbTireSpeedClassification (
  val speedRating: Long,
  val atLeast: Boolean
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbTireSpeedClassification {
      // A null in either slot throws.
      val speedRating = pigeonVar_list[0] as Long
      val atLeast = pigeonVar_list[1] as Boolean
      return PbTireSpeedClassification(speedRating, atLeast)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      speedRating,
      atLeast,
    )
  }
}
