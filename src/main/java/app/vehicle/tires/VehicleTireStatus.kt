/*
 * Holds a tire's status issues as a list that may be null.
 */
package app.vehicle.tires

data class VehicleTireStatus(
    val rankedIssues: List<VehicleTireStatusIssue>?,
)
