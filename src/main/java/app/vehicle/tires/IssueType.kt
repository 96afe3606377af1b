/*
 * Sealed set of three data objects; each prints its own name.
 */
package app.vehicle.tires

sealed interface IssueType {
    data object IssueUnknown : IssueType
    data object IssueDefect : IssueType
    data object IssueWear : IssueType
}
