/*
 * Groups trip data, namely update time, status, last trip, monthly statistics, first trip date and
 * last journey, all nullable, exchanged as a six-element list in declaration order; nested objects
 * go into the list as they are, not flattened.
 */
package unnamed

/** Pigeon class for PbTrips */
data class PbTrips (
  val lastUpdatedAt: String? = null,
  val status: PbTripStatus? = null,
  val lastTrip: PbLastTrip? = null,
  val monthly: PbMonthlyStatistics? = null,
  val firstTripDate: String? = null,
  val lastJourney: PbLastTrip? = null

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbTrips {

      // Every slot may be null, but the list still needs at least six elements or indexing throws.
      val lastUpdatedAt = pigeonVar_list[0] as String?
      val status = pigeonVar_list[1] as PbTripStatus?
      val lastTrip = pigeonVar_list[2] as PbLastTrip?
      val monthly = pigeonVar_list[3] as PbMonthlyStatistics?
      val firstTripDate = pigeonVar_list[4] as String?
      val lastJourney = pigeonVar_list[5] as PbLastTrip?
      return PbTrips(lastUpdatedAt, status, lastTrip, monthly, firstTripDate, lastJourney)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      lastUpdatedAt,
      status,
      lastTrip,
      monthly,
      firstTripDate,
      lastJourney,
    )
  }
}
