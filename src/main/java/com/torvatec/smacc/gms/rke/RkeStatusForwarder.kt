/*
 * Implements RkeCallback by posting each event to the main looper and handing it to one bridge
 * send method, whose completion handler only logs. The mapping follows the code, not the names:
 * onAuthResult sends an executed-action status, onStatusChanged a stop-session response, onError a
 * vehicle report, onLockChanged an active-session update, onVehicleInfo connection states,
 * onCommandSent a stop-enduring-action response, onCommandFailed a start-session response and
 * onResponse passthrough data. Check this mapping before changing any callback.
 */
package com.torvatec.smacc.gms.rke

import android.os.Handler
import android.os.Looper
import app.components.LoggerHolder
import app.rke.FlutterRemoteKeylessEntryApi
import com.torvatec.evreza.rke.PgnRkeActionExecutionStatus
import com.torvatec.evreza.rke.PgnRkeSuccessResponse
import com.torvatec.evreza.rke.PgnRkeVehicleConnectionState
import com.torvatec.evreza.rke.PgnRkeVehicleReport
import com.torvatec.smacc.RkeCallback
import org.slf4j.Logger

/**
 * Forwards RKE events to the bridge, posting each send on the main thread.
 */
class RkeStatusForwarder(
    private val bridge: FlutterRemoteKeylessEntryApi
) : RkeCallback {

    private val logger: Logger = LoggerHolder.getLogger()

    /**
     * Whatever thread calls a callback, every bridge send runs on the main thread, one at a time
     * and in the order the events were posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onAuthResult(executionStatus: PgnRkeActionExecutionStatus) {
        // post only queues the send, so the callback returns before the bridge is called.
        mainHandler.post {
            sendExecutedActionStatus(executionStatus)
        }
    }

    override fun onStatusChanged(executionStatus: PgnRkeSuccessResponse) {
        mainHandler.post {
            sendStopSessionResponse(executionStatus)
        }
    }

    override fun onError(vehicleReport: PgnRkeVehicleReport) {
        mainHandler.post {
            sendVehicleReport(vehicleReport)
        }
    }

    /**
     * The unlocked flag is passed on unchanged as the active-session value.
     */
    override fun onLockChanged(unlocked: Boolean) {
        mainHandler.post {
            sendActiveSessionUpdated(unlocked)
        }
    }

    override fun onVehicleInfo(rkeVehicleConnectionState: PgnRkeVehicleConnectionState) {
        mainHandler.post {
            sendVehicleConnectionStates(rkeVehicleConnectionState)
        }
    }

    override fun onCommandSent(executionStatus: PgnRkeSuccessResponse) {
        mainHandler.post {
            sendStopEnduringActionResponse(executionStatus)
        }
    }

    override fun onCommandFailed(response: PgnRkeSuccessResponse) {
        mainHandler.post {
            sendStartSessionResponse(response)
        }
    }

    override fun onResponse(passthroughData: ByteArray) {
        mainHandler.post {
            sendPassthroughData(passthroughData)
        }
    }

    // ----- RKE sending ------------------------------------------------------

    private fun sendExecutedActionStatus(executionStatus: PgnRkeActionExecutionStatus) {
        // The Result is not inspected, so the debug line below is written whether delivery
        // succeeded or failed.
        bridge.sendExecutedActionStatus(executionStatus) { result: Result<Unit> ->
            onExecutedActionStatusSent(executionStatus, result)
        }
    }

    private fun onExecutedActionStatusSent(
        executionStatus: PgnRkeActionExecutionStatus,
        result: Result<Unit>
    ) {
        // The status object is rendered through its toString in the placeholder.
        logger.debug("sendExecutedActionStatus message {} sent", executionStatus)
    }

    private fun sendPassthroughData(passthroughData: ByteArray) {
        bridge.sendPassthroughDataFromVehicle(passthroughData) { result: Result<Unit> ->
            onPassthroughDataSent(result)
        }
    }

    private fun onPassthroughDataSent(result: Result<Unit>) {

    }

    private fun sendStartSessionResponse(response: PgnRkeSuccessResponse) {
        bridge.sendStartSessionResponse(response) { result: Result<Unit> ->
            onStartSessionResponseSent(result)
        }
    }

    /**
     * Like the other completion handlers, the result is ignored and only a fixed message is
     * logged.
     */
    private fun onStartSessionResponseSent(result: Result<Unit>) {
        logger.debug("sendStartSessionResponse: RkeSuccessResponse message sent")
    }

    private fun sendStopEnduringActionResponse(
        executionStatus: PgnRkeSuccessResponse
    ) {
        bridge.sendStopEnduringActionResponse(executionStatus) { result: Result<Unit> ->
            onStopEnduringActionResponseSent(result)
        }
    }

    private fun onStopEnduringActionResponseSent(result: Result<Unit>) {
        logger.debug("sendStopEnduringActionResponse: RkeSuccessResponse message sent")
    }

    private fun sendStopSessionResponse(executionStatus: PgnRkeSuccessResponse) {
        bridge.sendStopSessionResponse(executionStatus) { result: Result<Unit> ->
            onStopSessionResponseSent(result)
        }
    }

    private fun onStopSessionResponseSent(result: Result<Unit>) {
        logger.debug("sendStopSessionResponse: RkeSuccessResponse message sent")
    }

    private fun sendVehicleConnectionStates(
        rkeVehicleConnectionState: PgnRkeVehicleConnectionState
    ) {
        // The bridge takes a list, so the single state is wrapped in a one-element list on each
        // call.
        bridge.sendVehicleConnectionStates(listOf(rkeVehicleConnectionState)) { result: Result<Unit> ->
            onVehicleConnectionStatesSent(result)
        }
    }

    private fun onVehicleConnectionStatesSent(result: Result<Unit>) {
        logger.debug("sendVehicleConnectionStates message sent")
    }

    private fun sendVehicleReport(vehicleReport: PgnRkeVehicleReport) {
        bridge.sendVehicleReport(vehicleReport) { result: Result<Unit> ->
            onVehicleReportSent(result)
        }
    }

    private fun onVehicleReportSent(result: Result<Unit>) {
        logger.debug("sendVehicleReport message sent")
    }

    private fun sendActiveSessionUpdated(unlocked: Boolean) {
        bridge.sendActiveSessionUpdated(unlocked) { result: Result<Unit> ->
            onActiveSessionUpdatedSent(unlocked, result)
        }
    }

    private fun onActiveSessionUpdatedSent(unlocked: Boolean, result: Result<Unit>) {
        // Logs the flag value that was sent, for success and failure alike.
        logger.debug("sendActiveSessionUpdated message {} sent", unlocked)
    }
}
