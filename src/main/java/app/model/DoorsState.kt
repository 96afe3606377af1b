/*
 * Per-door, hood and trunk open states plus combined open and security states, all nullable.
 */
package app.model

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
