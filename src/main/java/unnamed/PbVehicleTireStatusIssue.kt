/*
 * Describes one ranked tire issue: its category, type, state, optional timestamps kept as strings,
 * mileage figures, display texts and a suggested action. toList lays the fifteen fields out in
 * constructor order and fromList reads the same indices 0 to 14. Adding or moving a field
 * therefore means changing the constructor, both methods and whatever builds these lists, all
 * together.
 */
package unnamed

data class PbVehicleTireStatusIssue(
    val rank: PbVehicleTireIssueRank,
    val category: PbVehicleTireStatusIssueCategory,
    val type: PbVehicleTireStatusIssueType,
    val createdAt: String?,
    val lastUpdatedAt: String?,
    val distance: Long?,
    val dueMileage: Long?,
    val issueId: Long?,
    val status: PbVehicleTireStatusIssueStatus,
    val severity: PbVehicleTireStatusIssueSeverity,
    val originalStatus: PbVehicleTireStatusIssueStatus?,
    val originalSeverity: PbVehicleTireStatusIssueSeverity?,
    val ccmTitle: String?,
    val ccmDescription: String?,
    val action: PbVehicleTireStatusIssueAction,
) {
    fun toList(): List<Any?> {
        return listOf(
            rank,
            category,
            type,
            createdAt,
            lastUpdatedAt,
            distance,
            dueMileage,
            issueId,
            status,
            severity,
            originalStatus,
            originalSeverity,
            ccmTitle,
            ccmDescription,
            action,
        )
    }

    override fun toString(): String {
        return "PbVehicleTireStatusIssue(rank=$rank, category=$category, type=$type, createdeAt=$createdAt, lastUpdatedAt=$lastUpdatedAt, distance=$distance, dueMileage=$dueMileage, id=$issueId, status=$status, severity=$severity, originalStatus=$originalStatus, originalSeverity=$originalSeverity, ccmTitle=$ccmTitle, ccmDescription=$ccmDescription, action=$action)"
    }

    companion object {
        /**
         * Six entries are cast to non-null types (indices 0, 1, 2, 8, 9 and 14), so a null at any
         * of them throws, and a value of another type throws ClassCastException. The other nine
         * entries may be null.
         */
        fun fromList(pigeonVar_list: List<Any?>): PbVehicleTireStatusIssue {
            val rank = pigeonVar_list[0] as PbVehicleTireIssueRank
            val category = pigeonVar_list[1] as PbVehicleTireStatusIssueCategory
            val type = pigeonVar_list[2] as PbVehicleTireStatusIssueType
            val createdAt = pigeonVar_list[3] as String?
            val lastUpdatedAt = pigeonVar_list[4] as String?
            val distance = pigeonVar_list[5] as Long?
            val dueMileage = pigeonVar_list[6] as Long?
            val issueId = pigeonVar_list[7] as Long?
            val status = pigeonVar_list[8] as PbVehicleTireStatusIssueStatus
            val severity = pigeonVar_list[9] as PbVehicleTireStatusIssueSeverity
            // The original status and severity at indices 10 and 11 are independent of the current
            // pair at 8 and 9, and each may be null even when the current one is set.
            val originalStatus = pigeonVar_list[10] as PbVehicleTireStatusIssueStatus?
            val originalSeverity = pigeonVar_list[11] as PbVehicleTireStatusIssueSeverity?
            val ccmTitle = pigeonVar_list[12] as String?
            val ccmDescription = pigeonVar_list[13] as String?
            val action = pigeonVar_list[14] as PbVehicleTireStatusIssueAction
            return PbVehicleTireStatusIssue(
                rank,
                category,
                type,
                createdAt,
                lastUpdatedAt,
                distance,
                dueMileage,
                issueId,
                status,
                severity,
                originalStatus,
                originalSeverity,
                ccmTitle,
                ccmDescription,
                action,
            )
        }
    }
}
