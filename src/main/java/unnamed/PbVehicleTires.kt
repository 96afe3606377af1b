/*
 * Holds four optional tire entries plus the position with the top-ranked issue. It converts them
 * to and from a five-element list in a fixed order, front left first.
 */
package unnamed

data class PbVehicleTires(
  val frontLeft: PbVehicleTire?,
  val frontRight: PbVehicleTire?,
  val rearLeft: PbVehicleTire?,
  val rearRight: PbVehicleTire?,
  val tireWithTopRankedIssue: PbVehicleTirePosition
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbVehicleTires {
      val frontLeft = pigeonVar_list[0] as PbVehicleTire?
      val frontRight = pigeonVar_list[1] as PbVehicleTire?
      val rearLeft = pigeonVar_list[2] as PbVehicleTire?
      val rearRight = pigeonVar_list[3] as PbVehicleTire?
      val tireWithTopRankedIssue = pigeonVar_list[4] as PbVehicleTirePosition
      // The tires at indices 0 to 3 may be null; the position at index 4 may not, or its cast
      // throws.
      return PbVehicleTires(frontLeft, frontRight, rearLeft, rearRight, tireWithTopRankedIssue)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      frontLeft,
      frontRight,
      rearLeft,
      rearRight,
      tireWithTopRankedIssue,
    )
  }
}
