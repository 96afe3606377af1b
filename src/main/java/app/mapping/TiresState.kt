/*
 * Groups four nullable tire values, one for each wheel position.
 */
package app.mapping

data class TiresState(
    val leftFront: VehicleTire?,
    val leftRear: VehicleTire?,
    val rightFront: VehicleTire?,
    val rightRear: VehicleTire?,
)
