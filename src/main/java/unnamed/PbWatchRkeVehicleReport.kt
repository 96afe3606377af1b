/*
 * Converts a reader id and an optional trunk state to and from a two-element list in the same
 * order.
 */
package unnamed

data class PbWatchRkeVehicleReport(
  val readerId: String,
  val trunkState: WatchRkeTrunkState?
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbWatchRkeVehicleReport {
      // A null id throws here.
      val readerId = pigeonVar_list[0] as String
      val trunkState = pigeonVar_list[1] as WatchRkeTrunkState?
      return PbWatchRkeVehicleReport(readerId, trunkState)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      readerId,
      trunkState,
    )
  }
}
