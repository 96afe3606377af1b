/*
 * Holds one nullable tire per wheel, front and rear on each side.
 */
package app.vehicle.tires

data class TiresState(
    val leftFront: VehicleTire?,
    val leftRear: VehicleTire?,
    val rightFront: VehicleTire?,
    val rightRear: VehicleTire?,
)
