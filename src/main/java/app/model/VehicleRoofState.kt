/*
 * Roof open state and roof type, both nullable.
 */
package app.model

data class VehicleRoofState(
    val roofState: RoofOpenState?,
    val roofStateType: RoofStateType?,
)
