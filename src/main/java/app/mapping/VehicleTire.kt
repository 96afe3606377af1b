/*
 * Wraps a single nullable tire status.
 */
package app.mapping

data class VehicleTire(
    val status: VehicleTireStatus?,
)
