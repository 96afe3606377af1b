/*
 * Pairs an issue category with an issue type, either of which may be null.
 */
package app.vehicle.tires

data class VehicleTireStatusIssue(
    val category: IssueCategory?,
    val type: IssueType?,
)
