/*
 * Derives status figures for a vehicle widget: roof severity, issue counts, door and window bit
 * masks, and localized issue texts. The flag methods pack open doors and windows into bit masks,
 * countDoorAndWindowIssues turns those masks back into a count with countSetBits, and
 * getOpenIssuesText turns that count into text. Counting methods write their inputs or totals to
 * the WidgetLogger.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import app.model.DoorOpenState
import app.model.DoorsState
import app.model.RoofOpenState
import app.model.RoofStateType
import app.model.VehicleRoofState
import app.model.WindowOpenState
import app.model.WindowsState
import app.util.WidgetLogger
import com.torvatec.native_extension_flutter_plugin.ResourceIds

class VehicleStatusIssueProvider2(
    val context: Context,
    val logger: WidgetLogger,
): VehicleStatusIssueProvider{
    /**
     * An open convertible roof gives 1 and any other open roof gives 2; a closed roof or a null
     * state gives 0.
     */
    override fun getSeverityLevel(roofState: VehicleRoofState?): Int {
        return if (roofState?.roofStateType ==  RoofStateType.Convertible){
            if (roofState.roofState == RoofOpenState.Open) 1 else 0
        }else if(roofState?.roofState == RoofOpenState.Open) 2 else 0
    }

    /**
     * When the door and window count is zero, roof issues are ignored; otherwise the roof adds at
     * most one, so 2 open doors with 3 roof issues give 3 and the multiple-issues text.
     */
    override fun getOpenIssuesText(doorAndWindowIssuesCount: Long, roofIssueCount: Long): String {
        return  if (doorAndWindowIssuesCount == 0L) context.getString(ResourceIds.open) else {
            val count = doorAndWindowIssuesCount + if (roofIssueCount == 0L) 0 else 1
            if (count == 1L) context.getString(ResourceIds.one_issue) else String.format(context.getString(ResourceIds.multiple_issues),count)
        }
    }

    override fun getSingleIssueText(
        checkControlMask: Int,
        recallMask: Int,
        requiredServiceMask: Int,
        hasCCMMessage: Boolean,
        hasRecallMessage: Boolean
    ): String {
        // Only non-empty labels are kept, so a text is returned only when exactly one label is
        // non-empty.
        val messages = listOf(
            getIssueLabel(checkControlMask),
            getRecallLabel(recallMask),
            getRequiredServiceLabel(requiredServiceMask),
            if (hasCCMMessage) "" else "",
            if (hasRecallMessage) "" else ""
        ).filter { it.isNotEmpty() }
        return when (messages.size) {
            0 -> ""
            1 -> messages[0]
            else -> ""
        }
    }


    override fun countIssues(
        numberOfCheckControlMessages: Long,
        numberOfRequiredServices: Long,
        numberOfRecallMessages: Long,
        isRsuAvailable: Boolean
    ): Long {
logger.log("VehicleStatusIssueProvider - numberOfCheckControlMessages: $numberOfCheckControlMessages |numberOfRequiredServices: $numberOfRequiredServices |numberOfRecallMessages: $numberOfRecallMessages |isRsuAvailable: $isRsuAvailable")
        // The RSU flag adds one issue on top of the three message counts.
        return numberOfCheckControlMessages + numberOfRecallMessages + numberOfRequiredServices + (if(isRsuAvailable) 1 else 0)
    }

    // One bit per open door
    override fun getStatusFlags(state: DoorsState?): Int {
        var statusFlags = 0
        // Bit layout is left front 8, right front 4, left rear 2 and right rear 1, so both front
        // doors open gives 12; a null state gives 0.
        if(state?.leftFront == DoorOpenState.Open) statusFlags = statusFlags or 0x0008
        if(state?.leftRear == DoorOpenState.Open) statusFlags = statusFlags or 0x0002
        if(state?.rightFront == DoorOpenState.Open) statusFlags = statusFlags or 0x0004
        if(state?.rightRear == DoorOpenState.Open) statusFlags = statusFlags or 0x0001
        return statusFlags
    }

    /**
     * Open hood and open roof count one each, so doorMask 12, windowMask 17 and an open hood give
     * 2 + 2 + 1 = 5.
     */
    override fun countDoorAndWindowIssues(
        doorMask: Int,
        windowMask: Int,
        unspecifiedDoorMask: Int,
        isHoodOpen: Boolean,
        isRoofOpen: Boolean
    ): Long {
        val doorCount = countSetBits(doorMask)
        val windowCount = countSetBits(windowMask)
        val unspecifiedCount = countSetBits(unspecifiedDoorMask)
        val totalCount = doorCount + windowCount + unspecifiedCount + (if (isHoodOpen) 1 else 0) + (if (isRoofOpen) 1 else 0)
        logger.log("VehicleStatusIssueProvider - doorAndWindowIssuesCount: $totalCount")
        return totalCount.toLong()
    }

    // One bit per open window
    override fun getWindowStatusFlags(state: WindowsState?): Int {
        var statusFlags = 0
        // The four side windows use the same bit positions as the doors, and the rear window adds
        // bit 4 (16).
        if (state?.leftRear == WindowOpenState.Open) statusFlags = statusFlags or (1 shl 1)
        if (state?.leftFront == WindowOpenState.Open) statusFlags = statusFlags or (1 shl 3)
        if (state?.rightFront == WindowOpenState.Open) statusFlags = statusFlags or (1 shl 2)
        if (state?.rightRear == WindowOpenState.Open) statusFlags = statusFlags or (1 shl 0)
        if (state?.rear == WindowOpenState.Open) statusFlags = statusFlags or (1 shl 4)
        return statusFlags
    }

    fun countSetBits(n: Int): Int {
        var count = 0
        var num = n
        // The loop runs only while num is positive, so a mask with the sign bit set counts as 0.
        while (num > 0) {
            count += num and 1
            num = num shr 1
        }
        return count
    }

    fun getIssueLabel(controlMask: Int): String {
        // Matches whole mask values, not single bits, so a mask outside 1 to 15 falls through to
        // else.
        return when (controlMask) {
            0x0001 -> ""
            0x0002 -> ""
            0x0003 -> ""
            0x0004 -> ""
            0x0005 -> ""
            0x0006 -> ""
            0x0007 -> ""
            0x0008 -> ""
            0x0009 -> ""
            0x000A -> ""
            0x000B -> ""
            0x000C -> ""
            0x000D -> ""
            0x000E -> ""
            0x000F -> ""
            else -> ""
        }
    }

    fun getRequiredServiceLabel(serviceMask: Int): String {
        return when (serviceMask) {
            0x0001 -> ""
            0x0002 -> ""
            else -> ""
        }
    }

    fun getRecallLabel(recallMask: Int): String {
        // Only single-bit values and zero are listed; a combined mask such as 3 falls through to
        // else.
        return when (recallMask) {
            0x0000 -> ""
            0x0001 -> ""
            0x0002 -> ""
            0x0004 -> ""
            0x0008 -> ""
            0x0010 -> ""
            else -> ""
        }
    }
}
