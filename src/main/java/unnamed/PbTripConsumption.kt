/*
 * Holds an optional average consumption and its unit, kept in a fixed two-slot list order.
 */
package unnamed

data class PbTripConsumption (
  val averageConsumption: Double? = null,
  val averageUnit: PbTripConsumptionUnit? = null
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbTripConsumption {
      // Either slot may be null independently of the other.
      val averageConsumption = pigeonVar_list[0] as Double?
      val averageUnit = pigeonVar_list[1] as PbTripConsumptionUnit?
      return PbTripConsumption(averageConsumption, averageUnit)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      averageConsumption,
      averageUnit,
    )
  }
}
