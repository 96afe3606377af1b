/*
 * Holds the open state of five windows, plus a combined state and a timestamp, and moves them to
 * and from a seven-element list. fromList reads in the order that toList writes.
 */
package unnamed

data class PbWindowsState(
  val leftFront: PbOpenState?,
  val leftRear: PbOpenState?,
  val rightFront: PbOpenState?,
  val rightRear: PbOpenState?,
  val rear: PbOpenState?,
  val combinedState: PbOpenState?,
  val lastUpdatedAt: String
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbWindowsState {
      val leftFront = pigeonVar_list[0] as PbOpenState?
      val leftRear = pigeonVar_list[1] as PbOpenState?
      val rightFront = pigeonVar_list[2] as PbOpenState?
      val rightRear = pigeonVar_list[3] as PbOpenState?
      val rear = pigeonVar_list[4] as PbOpenState?
      val combinedState = pigeonVar_list[5] as PbOpenState?
      val lastUpdatedAt = pigeonVar_list[6] as String
      // Indices 0 to 5 accept null; only lastUpdatedAt at index 6 is required, so a null there or
      // a shorter list throws before this constructor runs.
      return PbWindowsState(leftFront, leftRear, rightFront, rightRear, rear, combinedState, lastUpdatedAt)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      leftFront,
      leftRear,
      rightFront,
      rightRear,
      rear,
      combinedState,
      lastUpdatedAt,
    )
  }
}
