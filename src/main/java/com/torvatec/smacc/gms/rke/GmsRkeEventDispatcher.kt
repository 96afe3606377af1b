/*
 * Relays remote keyless entry events from the native listener interface to the Flutter side
 * through the generated bridge API. Each listener callback posts its work to the main thread.
 * There a private send method hands the payload to the matching bridge message, and a completion
 * callback logs that it was sent. The handler is the only shared state, and it runs posted blocks
 * in order, so events reach the bridge in the order they were posted.
 */
package com.torvatec.smacc.gms.rke

import android.os.Handler
import android.os.Looper
import com.torvatec.evreza.rke.PgnRkeActionExecutionStatus
import com.torvatec.evreza.rke.PgnRkeResponse
import com.torvatec.evreza.rke.PgnRkeVehicleConnectionState
import com.torvatec.evreza.rke.PgnRkeVehicleReport
import com.torvatec.smacc.RkeEventListener
import app.evreza.LoggerProvider
import app.pigeon.FlutterRemoteKeylessEntryApi

class GmsRkeEventDispatcher(
    val bridge: FlutterRemoteKeylessEntryApi,
) : RkeEventListener {
    val logger = LoggerProvider.getLogger()

    /**
     * Bound to the main looper, so bridge messages always go out from the main thread, as Flutter
     * platform channels expect, whatever thread the listener callback arrives on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onStatusChanged(executionStatus: PgnRkeActionExecutionStatus) {
        // Posting means this method returns at once; the status is sent later, when the main
        // looper reaches this block.
        mainHandler.post { sendExecutedActionStatus(executionStatus) }
    }

    private fun sendExecutedActionStatus(executionStatus: PgnRkeActionExecutionStatus) {
        // The trailing lambda is the bridge's completion callback, run once the send finishes; the
        // status is captured so that it can be logged.
        bridge.sendExecutedActionStatus(executionStatus) { res ->
            onExecutionStatusSent(executionStatus, res)
        }
    }

    private fun onExecutionStatusSent(executionStatus: PgnRkeActionExecutionStatus, result: Result<Unit>) {
        // The result is not inspected, so a failed delivery logs the same line as a successful
        // one.
        logger.debug("sendExecutedActionStatus message {} sent", executionStatus)
    }

    /**
     * The listener methods are named differently from the bridge messages: onResult sends a
     * stop-session response, onError a vehicle report, onCommandResult a stop-enduring-action
     * response and onEvreZaEvent a start-session response.
     */
    override fun onResult(executionStatus: PgnRkeResponse) {
        mainHandler.post { sendStopSessionResponse(executionStatus)}
    }

    override fun onError(vehicleReport: PgnRkeVehicleReport) {
        mainHandler.post { sendVehicleReport(vehicleReport)}
    }

    override fun onLockStateChanged(isActive: Boolean) {
        // The lock-state flag is forwarded unchanged as the active-session update, so true reports
        // an active session.
        mainHandler.post { sendActiveSessionUpdated(isActive)}
    }
    override fun onVehicleEvent(rkeVehicleConnectionState: PgnRkeVehicleConnectionState) {
        mainHandler.post { sendVehicleConnectionStates(rkeVehicleConnectionState)}
    }

    override fun onCommandResult(executionStatus: PgnRkeResponse) {
        mainHandler.post { sendStopEnduringActionResponse(executionStatus)}    }

    override fun onEvreZaEvent(response: PgnRkeResponse) {
        mainHandler.post { sendStartSessionResponse(response)}
    }

    override fun onDataReceived(passthroughData: ByteArray) {
        mainHandler.post { sendPassthroughData(passthroughData)}

    }

    private fun sendPassthroughData(passthroughData: ByteArray) {
        bridge.sendPassthroughDataFromVehicle(passthroughData) { res ->
            onPassthroughDataSent(res)
        }
    }

    private fun onPassthroughDataSent(result: Result<Unit>) {
    }

    private fun sendStartSessionResponse(rkeEvreZaEvent: PgnRkeResponse) {
        bridge.sendStartSessionResponse(rkeEvreZaEvent) { res ->
            onStartSessionResponseSent(res)
        }
    }

    private fun onStartSessionResponseSent(result: Result<Unit>) {
        logger.debug("sendStartSessionResponse: RkeSuccessResponse message sent")
    }

    private fun sendStopEnduringActionResponse(rkeEvreZaSession: PgnRkeResponse) {
        bridge.sendStopEnduringActionResponse(rkeEvreZaSession) { res ->
            onStopEnduringActionResponseSent(res)
        }
    }

    private fun onStopEnduringActionResponseSent(result: Result<Unit>) {
        logger.debug("sendStopEnduringActionResponse: RkeSuccessResponse message sent")
    }

    private fun sendStopSessionResponse(rkeEvreZaSession: PgnRkeResponse) {
        bridge.sendStopSessionResponse(rkeEvreZaSession) { res ->
            onStopSessionResponseSent(res)
        }
    }

    private fun onStopSessionResponseSent(result: Result<Unit>) {
        logger.debug("sendStopSessionResponse: RkeSuccessResponse message sent")
    }

    private fun sendVehicleConnectionStates(rkeVehicleConnectionState: PgnRkeVehicleConnectionState) {
        // The bridge message takes a list, so the single state S is sent as the one-element list
        // [S].
        bridge.sendVehicleConnectionStates(listOf(rkeVehicleConnectionState)) { res ->
            onVehicleConnectionStatesSent(res)
        }
    }

    private fun onVehicleConnectionStatesSent(result: Result<Unit>) {
        logger.debug("sendVehicleConnectionStates message sent")
    }

    private fun sendVehicleReport(vehicleReport: PgnRkeVehicleReport) {
        bridge.sendVehicleReport(vehicleReport) { res ->
            onVehicleReportSent(res)
        }
    }

    private fun onVehicleReportSent(result: Result<Unit>) {
        logger.debug("sendVehicleReport message sent")
    }

    private fun sendActiveSessionUpdated(status: Boolean) {
        bridge.sendActiveSessionUpdated(status) { res ->
            onActiveSessionUpdatedSent(status, res)
        }
    }


    private fun onActiveSessionUpdatedSent(status: Boolean, result: Result<Unit>) {
        logger.debug("sendActiveSessionUpdated message {} sent", status)
    }
}
