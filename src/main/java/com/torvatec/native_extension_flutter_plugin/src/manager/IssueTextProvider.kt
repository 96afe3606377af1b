/*
 * Implements VehicleStatusIssueProvider by turning door, window and roof states into small integer
 * codes and building issue counts and status text from them. Door and window states become bit
 * flags, one bit per opening. The roof becomes a level from 0 to 2. countDoorAndWindowIssues
 * counts the set bits, and getSingleIssueText maps the codes through the label tables at the end.
 * The issue counts are written to the logger.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import app.device2.Logger2
import app.state.ContactState
import app.state.DoorsState
import app.state.RoofType
import app.state.DoorOpenState
import app.state.VehicleRoofState
import app.state.WindowOpenState
import app.state.WindowsState
import com.torvatec.native_extension_flutter_plugin.ResourceIds

class IssueTextProvider(
    val context: Context,
    val logger: Logger2
): VehicleStatusIssueProvider {

    override fun getOpenIssuesText(issueCount: Long, openingsCount: Long): String {
        // When issueCount is zero, the "open" text is returned no matter how many openings there
        // are.
        val status = if (issueCount == 0L) {
            context.getString(ResourceIds.open)
        } else {
            // All openings together add at most one issue. For example, issueCount 2 with
            // openingsCount 5 gives 3, which selects multiple_issues; issueCount 1 with no
            // openings gives 1, which selects one_issue.
            val issuesSum = issueCount + (if (openingsCount == 0L) 0 else 1)
            if (issuesSum == 1L) {
                context.getString(ResourceIds.one_issue)
            } else {
                // The resource text is used as a format string with the sum as its single
                // argument.
                context.getString(ResourceIds.multiple_issues).format(issuesSum)
            }
        }

        return status
    }

    /**
     * Door bits are: left front 8, right front 4, left rear 2, right rear 1. A null state gives 0.
     * For example, left front and right rear open gives 9.
     */
    override fun getStatusFlags(value: DoorsState?): Int {
        var bitPosition = 0

        if (value?.leftFront == DoorOpenState.Open.INSTANCE) {
            bitPosition = bitPosition or 8
        }

        if (value?.leftRear == DoorOpenState.Open.INSTANCE) {
            bitPosition = bitPosition or 2
        }

        if (value?.rightFront == DoorOpenState.Open.INSTANCE) {
            bitPosition = bitPosition or 4
        }

        if (value?.rightRear == DoorOpenState.Open.INSTANCE) {
            bitPosition = bitPosition or 1
        }

        return bitPosition
    }

    override fun getSingleIssueText(
        doorFlags: Int,
        windowFlags: Int,
        roofLevel: Int,
        isHoodOpen: Boolean,
        isTrunkOpen: Boolean
    ): String {
        // Door flags go through issueLabel, window flags through serviceLabel, and the roof level
        // through checkControlLabel, then empty labels are dropped.
        val issueValue = listOf(
            issueLabel(doorFlags),
            serviceLabel(windowFlags),
            checkControlLabel(roofLevel),
            if (isHoodOpen) "" else "",
            if (isTrunkOpen) "" else ""
        ).filter { it.isNotEmpty() }.let { nonEmptyIcons ->
            if (nonEmptyIcons.isNotEmpty()) {
                // A label is returned only when exactly one entry is non-empty; zero entries or
                // several entries both give an empty string.
                if (nonEmptyIcons.size == 1) nonEmptyIcons[0] else ""
            } else {
                ""
            }
        }

        return issueValue
    }

    override fun countIssues(
        numberOfCheckControlMessages: Long,
        numberOfRequiredServices: Long,
        numberOfRecallMessages: Long,
        isRsuAvailable: Boolean
    ): Long {
        logger.logInfo("VehicleStatusIssueProvider - numberOfCheckControlMessages: $numberOfCheckControlMessages |numberOfRequiredServices: $numberOfRequiredServices |numberOfRecallMessages: $numberOfRecallMessages |isRsuAvailable: $isRsuAvailable")
        // The RSU flag adds one issue. For example, 2 check-control messages, 1 recall, 0 services
        // and RSU available gives 4.
        return numberOfCheckControlMessages + numberOfRecallMessages + numberOfRequiredServices + (if (isRsuAvailable) 1 else 0)

    }

    /**
     * Windows use the same bit positions as doors, plus 16 for the rear window, so the maximum
     * value is 31. A null state gives 0.
     */
    override fun getWindowStatusFlags(value: WindowsState?): Int {
        var bitPosition = 0

        if (value?.leftRear == WindowOpenState.Open) {
            bitPosition = bitPosition or 2
        }

        if (value?.leftFront == WindowOpenState.Open) {
            bitPosition = bitPosition or 8
        }

        if (value?.rightFront == WindowOpenState.Open) {
            bitPosition = bitPosition or 4
        }

        if (value?.rightRear == WindowOpenState.Open) {
            bitPosition = bitPosition or 1
        }

        if (value?.rear == WindowOpenState.Open) {
            bitPosition = bitPosition or 16
        }

        return bitPosition
    }

    override fun countDoorAndWindowIssues(
        doorFlags: Int,
        windowFlags: Int,
        roofLevel: Int,
        isHoodOpen: Boolean,
        isTrunkOpen: Boolean
    ): Long {
        // Each set bit counts as one issue, and roof level 1 or 2 has one bit. For example, doors
        // 9 (2 bits), windows 16 (1 bit), roof 2 (1 bit) and an open hood gives 5.
        val value = bitCount(doorFlags).toLong() + bitCount(windowFlags).toLong() + bitCount(roofLevel).toLong() + (if (isHoodOpen) 1 else 0) + (if (isTrunkOpen) 1 else 0)

        logger.logInfo("VehicleStatusIssueProvider - doorAndWindowIssuesCount: $value")

        return value
    }

    /**
     * An open convertible roof gives 1, and an open roof of any other type gives 2. A closed roof,
     * a null roof state or a null value gives 0.
     */
    override fun getSeverityLevel(value: VehicleRoofState?): Int {
        var resultValue = 0
        if (value?.roofStateType == RoofType.Convertible.INSTANCE) {
            if (value?.roofState == ContactState.Open.INSTANCE) {
                resultValue = 1
            }
        } else {
            if (value?.roofState == ContactState.Open.INSTANCE) {
                resultValue = 2
            }
        }

        return resultValue
    }

    /**
     * Counts 1 bits by repeatedly taking the lowest binary digit and halving. The loop only runs
     * for positive input, so zero and negative values return 0. For example, 13 (1101) returns 3.
     */
    fun bitCount(source: Int): Int {
        var result = 0
        var sourceValue = source
        while (sourceValue > 0) {
            result = result + sourceValue % 2
            sourceValue /= 2
        }
        return result
    }

    /**
     * Keyed by the door bit combinations 1 to 15 from getStatusFlags.
     */
    fun issueLabel(code: Int): String =
        when (code) {
            1 -> ""
            2 -> ""
            3 -> ""
            4 -> ""
            5 -> ""
            6 -> ""
            7 -> ""
            8 -> ""
            9 -> ""
            10 -> ""
            11 -> ""
            12 -> ""
            13 -> ""
            14 -> ""
            15 -> ""
            else -> ""
        }

    /**
     * Keyed by the roof levels from getSeverityLevel.
     */
    fun checkControlLabel(code: Int): String =
        when (code) {
            1 -> ""
            2 -> ""
            else -> ""
        }

    /**
     * Only no window open or a single open window has an entry; combined window flags fall through
     * to else.
     */
    fun serviceLabel(code: Int): String =
        when (code) {
            0 -> ""
            1 -> ""
            2 -> ""
            4 -> ""
            8 -> ""
            16 -> ""
            else -> ""
        }
}
