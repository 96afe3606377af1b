/*
 * Pairs an optional issue category with an optional issue type.
 */
package app.mapping

data class VehicleTireStatusIssue(
    val category: IssueCategory?,
    val type: IssueType?
)
