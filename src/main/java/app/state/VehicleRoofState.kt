package app.state

/**
 * Holds the roof open state and roof type, each nullable.
 */
data class VehicleRoofState(
    val roofState: ContactState?,
    val roofStateType: RoofType?,
)
