/*
 * Holds one month's trip totals and moves them to and from a positional list: fromList reads six
 * slots by index, and toList writes the same fields back in the same order, so a list made by
 * toList rebuilds an equal object. Every field is nullable, so a missing value travels as a null
 * slot rather than a shorter list. equals and hashCode cover the same six fields, so equal objects
 * get equal hashes.
 */
package unnamed

data class PbMonthlyStatistics (
  val totalTrips: Long?,
  val totalDistance: Double?,
  val totalDistanceUnit: PbDistanceUnit? = null,
  val totalCombustionConsumption: PbTripConsumption?,
  val totalElectricConsumption: PbTripConsumption?,
  val eDriveShare: PbEDriveShare?
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbMonthlyStatistics {
      // Indices 0 to 5 must match the toList order. A list with fewer than six entries throws
      // IndexOutOfBoundsException, and an entry of another type fails its cast.
      val totalTrips = pigeonVar_list[0] as Long?
      val totalDistance = pigeonVar_list[1] as Double?
      val totalDistanceUnit = pigeonVar_list[2] as PbDistanceUnit?
      val totalCombustionConsumption = pigeonVar_list[3] as PbTripConsumption?
      val totalElectricConsumption = pigeonVar_list[4] as PbTripConsumption?
      val eDriveShare = pigeonVar_list[5] as PbEDriveShare?
      return PbMonthlyStatistics(totalTrips, totalDistance, totalDistanceUnit, totalCombustionConsumption, totalElectricConsumption, eDriveShare)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      totalTrips,
      totalDistance,
      totalDistanceUnit,
      totalCombustionConsumption,
      totalElectricConsumption,
      eDriveShare,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is PbMonthlyStatistics) {
      return false
    }
    if (totalTrips != other.totalTrips) {
      return false
    }
    if (totalDistance != other.totalDistance) {
      return false
    }
    if (totalDistanceUnit != other.totalDistanceUnit) {
      return false
    }
    if (totalCombustionConsumption != other.totalCombustionConsumption) {
      return false
    }
    if (totalElectricConsumption != other.totalElectricConsumption) {
      return false
    }
    if (eDriveShare != other.eDriveShare) {
      return false
    }
    return true
  }
  override fun hashCode(): Int {
    // hashCode on a null field returns 0, so an object whose fields are all null hashes to 0.
    var result = totalTrips.hashCode()
    result = 31 * result + totalDistance.hashCode()
    result = 31 * result + totalDistanceUnit.hashCode()
    result = 31 * result + totalCombustionConsumption.hashCode()
    result = 31 * result + totalElectricConsumption.hashCode()
    result = 31 * result + eDriveShare.hashCode()
    return result
  }
}
