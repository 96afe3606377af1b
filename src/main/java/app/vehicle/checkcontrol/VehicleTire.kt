/*
 * Wraps one tire's optional status for use inside VehicleTires.
 */
package app.vehicle.checkcontrol

data class VehicleTire(
    val status: TireStatus?
)
