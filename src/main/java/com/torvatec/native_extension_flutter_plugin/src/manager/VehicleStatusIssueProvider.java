/*
 * Turns vehicle state into issue counts and status text. getStatusFlags, getWindowStatusFlags and
 * getSeverityLevel return ints, matching the int doorFlags, windowFlags and roofLevel parameters.
 * countDoorAndWindowIssues and getSingleIssueText take those parameters along with the hood and
 * trunk flags.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import app.state.DoorsState;
import app.state.VehicleRoofState;
import app.state.WindowsState;

public interface VehicleStatusIssueProvider {

    String getOpenIssuesText(long issueCount, long openingsCount);

    String getSingleIssueText(int doorFlags, int windowFlags, int roofLevel, boolean isHoodOpen, boolean isTrunkOpen);

    long countIssues(long numberOfCheckControlMessages, long numberOfRequiredServices, long numberOfRecallMessages, boolean isRsuAvailable);

    int getSeverityLevel(VehicleRoofState roofState);

    int getStatusFlags(DoorsState doorsState);

    long countDoorAndWindowIssues(int doorFlags, int windowFlags, int roofLevel, boolean isHoodOpen, boolean isTrunkOpen);

    int getWindowStatusFlags(WindowsState windowsState);
}
