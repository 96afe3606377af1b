/*
 * Sealed set of three data objects; each prints its own name.
 */
package app.vehicle.tires

sealed interface IssueCategory {
    data object CategoryUnknown : IssueCategory
    data object CategoryCheckControlMessage : IssueCategory
    data object CategoryTire : IssueCategory
}
