/*
 * Decides how many check-control messages are shown by merging two message lists and two tire
 * sets, then filtering each message through isIssueVisible. countVisibleIssues first combines the
 * tire sets with mergeTires, so tire-pressure messages are judged against issues from both
 * sources. It then merges messages by id with mergeIssues and counts what survives the filter. The
 * helpers take nullable inputs and fall back to empty lists or false, so missing data lowers the
 * count instead of failing.
 */
package app.vehicle.checkcontrol

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.CheckControlMessageType

/**
 * False for a null receiver; true only when at least one issue exists across the four tires, e.g.
 * one WEAR on rearLeft and empty lists elsewhere gives true.
 */
val VehicleTires?.hasRankedIssues: Boolean
    get() = this
        ?.run {
            listOf(frontLeft, frontRight, rearRight, rearLeft)
                .mapNotNull { vehicleTire ->
                    vehicleTire?.status?.rankedIssues
                }
                .filter { it.isNotEmpty() }
                .flatten()
                .isNotEmpty()
        } ?: false

fun countVisibleIssues(
    messages: List<CheckControlMessage>?,
    compactMessages: List<CheckControlMessage>?,
    apiTires: VehicleTires?,
    compactTires: VehicleTires?,
): Long {
    // The merged result is never null, since mergeTires always builds all four tires even when
    // both inputs are null.
    val mergedTires = compactTires.mergeTires(apiTires)
    // For example, two main messages and one compact message with a new id give three candidates;
    // a nameless ENGINE_OIL message among them is dropped, leaving a count of 2.
    return messages.mergeIssues(compactMessages)
        .filter { frontendIssue ->
            frontendIssue.isIssueVisible(mergedTires)
        }
        .count()
        .toLong()
}

fun CheckControlMessage.isIssueVisible(tireList: VehicleTires?): Boolean =
    when {
        name != null -> true
        type == CheckControlMessageType.ENGINE_OIL -> false
        type == CheckControlMessageType.TIRE_PRESSURE -> tireList.hasRankedIssues
        else -> true
    }

/**
 * Compares ids only, so two messages whose ids are both null count as the same.
 */
infix fun CheckControlMessage.hasSameId(otherIssue: CheckControlMessage): Boolean = id == otherIssue.id

// Messages of the second list are only added when no message of the first list has the same id.
fun List<CheckControlMessage>?.mergeIssues(
    compactMessages: List<CheckControlMessage>?,
): Set<CheckControlMessage> =
    mutableSetOf<CheckControlMessage>().apply {
        this@mergeIssues?.let { addAll(it) }
        // The filter runs on the compact list before any of it is added, so two compact messages
        // with the same new id are both kept; ids [1,2] and [2,3] give messages with ids 1, 2 from
        // the first list and 3 from the second.
        compactMessages?.filter { compactIssue ->
            none { mainIssue -> mainIssue hasSameId compactIssue }
        }?.let { addAll(it) }
    }

/**
 * Each position always gets a VehicleTire whose status holds the joined issues, possibly empty, so
 * the result never keeps a null tire or status.
 */
fun VehicleTires?.mergeTires(otherTires: VehicleTires?): VehicleTires =
    VehicleTires(
        frontLeft = VehicleTire(status = this?.frontLeft mergeTire otherTires?.frontLeft),
        frontRight = VehicleTire(status = this?.frontRight mergeTire otherTires?.frontRight),
        rearLeft = VehicleTire(status = this?.rearLeft mergeTire otherTires?.rearLeft),
        rearRight = VehicleTire(status = this?.rearRight mergeTire otherTires?.rearRight),
    )

/**
 * Concatenates rather than deduplicates, receiver first: [WEAR] merged with [DEFECT] gives [WEAR,
 * DEFECT], and two nulls give an empty list.
 */
infix fun VehicleTire?.mergeTire(other: VehicleTire?): TireStatus =
    TireStatus(
        rankedIssues = (this?.status?.rankedIssues ?: emptyList()) + (other?.status?.rankedIssues ?: emptyList())
    )
