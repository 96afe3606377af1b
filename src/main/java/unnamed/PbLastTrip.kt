package unnamed

/**
 * Last trip data
 *
 * @property distance Trip distance
 * @property duration Trip duration
 * @property fuelConsumption Trip fuel consumption
 * @property electricConsumption Trip electric consumption
 */
data class PbLastTrip(
  val distance: PbTripDistance? = null,
  val duration: PbTripDuration? = null,
  val fuelConsumption: PbTripConsumption? = null,
  val electricConsumption: PbTripConsumption? = null,
  val id: String? = null
)
{
  /**
   * There are five slots in constructor order, with id last at index 4. fromList reads them back
   * in the same order.
   */
  fun toList(): List<Any?> {
    return listOf(
      distance,
      duration,
      fuelConsumption,
      electricConsumption,
      id,
    )
  }

  companion object {
    /**
     * Every slot is nullable, so null entries pass, but the list must still hold five elements.
     */
    fun fromList(pigeonVar_list: List<Any?>): PbLastTrip {
      val distance = pigeonVar_list[0] as PbTripDistance?
      val duration = pigeonVar_list[1] as PbTripDuration?
      val fuelConsumption = pigeonVar_list[2] as PbTripConsumption?
      val electricConsumption = pigeonVar_list[3] as PbTripConsumption?
      val id = pigeonVar_list[4] as String?
      return PbLastTrip(distance, duration, fuelConsumption, electricConsumption, id)
    }
  }
}
