package app.vehicle.checkcontrol

/**
 * rankedIssues may be null, and mergeTire treats null as empty.
 */
data class TireStatus(
    val rankedIssues: List<TireIssue>?
)
