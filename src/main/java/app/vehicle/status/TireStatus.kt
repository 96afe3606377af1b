/*
 * Tire status; a null issue list is read as no issues.
 */
package app.vehicle.status

data class TireStatus(
    val rankedIssues: List<TireIssue>?
)
