/*
 * Tires at the four wheel positions, each possibly null.
 */
package app.vehicle.status

data class VehicleTires(
    val frontLeft: VehicleTire?,
    val frontRight: VehicleTire?,
    val rearLeft: VehicleTire?,
    val rearRight: VehicleTire?
)
