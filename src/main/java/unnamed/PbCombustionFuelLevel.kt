/*
 * Describes fuel level as a required range plus optional percent, liters and gallons, kept in a
 * fixed four-slot list order.
 */
package unnamed

data class PbCombustionFuelLevel (
  val range: PbDistance,
  val remainingFuelPercent: Long? = null,
  val remainingFuelLiters: Long? = null,
  val remainingFuelGallons: Long? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbCombustionFuelLevel {
      // Only range is cast non-null, so a null first slot throws; each amount slot may be null.
      val range = pigeonVar_list[0] as PbDistance
      val remainingFuelPercent = pigeonVar_list[1] as Long?
      val remainingFuelLiters = pigeonVar_list[2] as Long?
      val remainingFuelGallons = pigeonVar_list[3] as Long?
      return PbCombustionFuelLevel(range, remainingFuelPercent, remainingFuelLiters, remainingFuelGallons)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      range,
      remainingFuelPercent,
      remainingFuelLiters,
      remainingFuelGallons,
    )
  }
}
