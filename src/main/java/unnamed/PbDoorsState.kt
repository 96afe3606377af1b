/*
 * Holds open states for the four doors, hood and trunk, plus combined open and security states and
 * a required update timestamp, all flattened to a nine-element list in declaration order.
 */
package unnamed

/** Pigeon class for PbDoorsState */
data class PbDoorsState (
  val leftFront: PbOpenState? = null,
  val leftRear: PbOpenState? = null,
  val rightFront: PbOpenState? = null,
  val rightRear: PbOpenState? = null,
  val combinedState: PbOpenState? = null,
  val hood: PbOpenState? = null,
  val trunk: PbOpenState? = null,
  val combinedSecurityState: PbSecurityState? = null,
  val lastUpdatedAt: String

) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbDoorsState {

      // Indices 0 to 8 must match the toList order; a list shorter than nine elements, or a null
      // or non-String value at index 8, makes this throw, while the other slots accept null.
      val leftFront = pigeonVar_list[0] as PbOpenState?
      val leftRear = pigeonVar_list[1] as PbOpenState?
      val rightFront = pigeonVar_list[2] as PbOpenState?
      val rightRear = pigeonVar_list[3] as PbOpenState?
      val combinedState = pigeonVar_list[4] as PbOpenState?
      val hood = pigeonVar_list[5] as PbOpenState?
      val trunk = pigeonVar_list[6] as PbOpenState?
      val combinedSecurityState = pigeonVar_list[7] as PbSecurityState?
      val lastUpdatedAt = pigeonVar_list[8] as String
      return PbDoorsState(leftFront, leftRear, rightFront, rightRear, combinedState, hood, trunk, combinedSecurityState, lastUpdatedAt)
    }
  }
  fun toList(): List<Any?> {

    return listOf<Any?>(
      leftFront,
      leftRear,
      rightFront,
      rightRear,
      combinedState,
      hood,
      trunk,
      combinedSecurityState,
      lastUpdatedAt,
    )
  }
}
