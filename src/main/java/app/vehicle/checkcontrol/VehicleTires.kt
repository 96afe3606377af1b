/*
 * Groups the four optional tires of a vehicle by position.
 */
package app.vehicle.checkcontrol

data class VehicleTires(
    val frontLeft: VehicleTire?,
    val frontRight: VehicleTire?,
    val rearLeft: VehicleTire?,
    val rearRight: VehicleTire?
)
