/*
 * One wheel's tire, whose status may be absent.
 */
package app.vehicle.status

data class VehicleTire(
    val status: TireStatus?
)
