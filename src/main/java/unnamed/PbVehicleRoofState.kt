package unnamed

/**
 * Vehicle roof state
 *
 * @property roofState The roof open state
 * @property roofStateType The roof state type
 * @property lastUpdatedAt When the roof state was last updated
 */
data class PbVehicleRoofState(
  val roofState: PbOpenState? = null,
  val roofStateType: PbRoofStateType? = null,
  val lastUpdatedAt: String
)
{
  /**
   * Keep this order in step with fromList.
   */
  fun toList(): List<Any?> {
    return listOf(
      roofState,
      roofStateType,
      lastUpdatedAt,
    )
  }

  companion object {
    /**
     * Both states are optional, but lastUpdatedAt at index 2 is required, and a null there makes
     * the cast throw.
     */
    fun fromList(pigeonVar_list: List<Any?>): PbVehicleRoofState {
      val roofState = pigeonVar_list[0] as PbOpenState?
      val roofStateType = pigeonVar_list[1] as PbRoofStateType?
      val lastUpdatedAt = pigeonVar_list[2] as String
      return PbVehicleRoofState(roofState, roofStateType, lastUpdatedAt)
    }
  }
}
