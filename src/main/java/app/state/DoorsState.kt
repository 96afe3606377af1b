package app.state

/**
 * combinedSecurityState holds a lock state, while every other field holds an open state.
 */
data class DoorsState(
    val leftFront: ValveState?,
    val leftRear: ValveState?,
    val rightFront: ValveState?,
    val rightRear: ValveState?,
    val combinedState: ValveState?,
    val hood: ValveState?,
    val trunk: ValveState?,
    val combinedSecurityState: SecurityState?,
)
