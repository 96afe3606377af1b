/*
 * Holds the open state of each door, hood and trunk, a combined state and a security state, each
 * nullable.
 */
package app.state

data class DoorsState(
    val leftFront: DoorOpenState?,
    val leftRear: DoorOpenState?,
    val rightFront: DoorOpenState?,
    val rightRear: DoorOpenState?,
    val combinedState: DoorOpenState?,
    val hood: DoorOpenState?,
    val trunk: DoorOpenState?,
    val combinedSecurityState: SecurityState?,
)
