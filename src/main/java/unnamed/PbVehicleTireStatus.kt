/*
 * Describes one tire's pressure and wear state along with its ranked issues, and converts it to
 * and from a five-element list in constructor order. The issues stay as PbVehicleTireStatusIssue
 * objects inside that list, because toList does not flatten them with their own toList.
 */
package unnamed

data class PbVehicleTireStatus(
    val rankedIssues: List<PbVehicleTireStatusIssue>,
    val currentPressure: Long?,
    val targetPressure: Long?,
    val pressureStatus: PbVehicleTireStatusIssueSeverity,
    val wearStatus: PbVehicleTireStatusIssueSeverity?,
) {
    fun toList(): List<Any?> {
        return listOf(
            rankedIssues,
            currentPressure,
            targetPressure,
            pressureStatus,
            wearStatus,
        )
    }

    override fun toString(): String {
        return "PbVehicleTireStatus(rankedIssues=$rankedIssues, currentPressure=$currentPressure, targetPressure=$targetPressure, pressureStatus=$pressureStatus, wearStatus=$wearStatus)"
    }

    companion object {
        fun fromList(pigeonVar_list: List<Any?>): PbVehicleTireStatus {
            // The cast checks only that index 0 is a List. Element types are erased at runtime, so
            // a wrong element fails later, when an issue is read.
            val rankedIssues = pigeonVar_list[0] as List<PbVehicleTireStatusIssue>
            val currentPressure = pigeonVar_list[1] as Long?
            val targetPressure = pigeonVar_list[2] as Long?
            val pressureStatus = pigeonVar_list[3] as PbVehicleTireStatusIssueSeverity
            val wearStatus = pigeonVar_list[4] as PbVehicleTireStatusIssueSeverity?
            return PbVehicleTireStatus(
                rankedIssues,
                currentPressure,
                targetPressure,
                pressureStatus,
                wearStatus,
            )
        }
    }
}
