/*
 * Holds a nullable list of tire status issues for a vehicle.
 */
package app.mapping

data class VehicleTireStatus(
    val rankedIssues: List<VehicleTireStatusIssue>?,
)
