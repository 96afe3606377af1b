/*
 * Records the open state of five windows plus a combined state, each null when unknown, together
 * with a required last-update time. fromList and toList map these seven values to and from a list
 * in declaration order. equals and hashCode cover all seven, and two nulls count as equal.
 */
package unnamed

/** Window states. */
class WindowsState(
    val leftFront: PbOpenState? = null,
    val leftRear: PbOpenState? = null,
    val rightFront: PbOpenState? = null,
    val rightRear: PbOpenState? = null,
    val rear: PbOpenState? = null,
    val combinedState: PbOpenState? = null,
    val lastUpdatedAt: String
) {
    companion object {
        /**
         * Indices 0 to 5 may hold null. Index 6 must be a non-null string, or the cast fails.
         */
        fun fromList(pigeonVar_list: List<Any?>): WindowsState {
            val leftFront = pigeonVar_list[0] as PbOpenState?
            val leftRear = pigeonVar_list[1] as PbOpenState?
            val rightFront = pigeonVar_list[2] as PbOpenState?
            val rightRear = pigeonVar_list[3] as PbOpenState?
            val rear = pigeonVar_list[4] as PbOpenState?
            val combinedState = pigeonVar_list[5] as PbOpenState?
            val lastUpdatedAt = pigeonVar_list[6] as String

            // All seven arguments are passed by position. Because lastUpdatedAt follows the
            // defaulted parameters, a caller that leaves any of those out must pass lastUpdatedAt
            // by name.
            return WindowsState(leftFront, leftRear, rightFront, rightRear, rear, combinedState, lastUpdatedAt)
        }
    }


    fun toList(): List<Any?> = listOf(
        leftFront,
        leftRear,
        rightFront,
        rightRear,
        rear,
        combinedState,
        lastUpdatedAt
    )


    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is WindowsState) return false
        if (leftFront != other.leftFront) return false
        if (leftRear != other.leftRear) return false
        if (rightFront != other.rightFront) return false
        if (rightRear != other.rightRear) return false
        if (rear != other.rear) return false
        if (combinedState != other.combinedState) return false
        if (lastUpdatedAt != other.lastUpdatedAt) return false
        return true
    }


    override fun hashCode(): Int {
        // Nulls count as 0. So with all six states null, the result stays 0 until the last step
        // and then equals the hash of lastUpdatedAt.
        var result = leftFront?.hashCode() ?: 0
        result = 31 * result + (leftRear?.hashCode() ?: 0)
        result = 31 * result + (rightFront?.hashCode() ?: 0)
        result = 31 * result + (rightRear?.hashCode() ?: 0)
        result = 31 * result + (rear?.hashCode() ?: 0)
        result = 31 * result + (combinedState?.hashCode() ?: 0)
        result = 31 * result + lastUpdatedAt.hashCode()
        return result
    }


    override fun toString(): String =
        "PbWindowsState(leftFront=$leftFront, leftRear=$leftRear, rightFront=$rightFront, rightRear=$rightRear, rear=$rear, combinedState=$combinedState, lastUpdatedAt=$lastUpdatedAt)"
}
