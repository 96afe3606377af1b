/*
 * Wraps a single tire's status, which may be null.
 */
package app.vehicle.tires

data class VehicleTire(
    val status: VehicleTireStatus?,
)
