/*
 * Holds optional climate activity and remaining minutes and round-trips them through a two-slot
 * list.
 */
package unnamed

/**
 * climate details
 */
data class PbClimateControlState (
  val climateControlActivity: PbClimateControlActivity? = null,
  val remainingMinutes: Long? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbClimateControlState {
      // Passed positionally, so activity fills climateControlActivity; both slots may be null.
      val activity = pigeonVar_list[0] as PbClimateControlActivity?
      val remainingMinutes = pigeonVar_list[1] as Long?
      return PbClimateControlState(activity, remainingMinutes)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      climateControlActivity,
      remainingMinutes,
    )
  }
}
