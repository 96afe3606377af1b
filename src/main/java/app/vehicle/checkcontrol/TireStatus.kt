/*
 * Holds a tire's ranked issues, where the list itself may be null.
 */
package app.vehicle.checkcontrol

import app.vehicle.status.TireIssue

data class TireStatus(
    val rankedIssues: List<TireIssue>?
)
