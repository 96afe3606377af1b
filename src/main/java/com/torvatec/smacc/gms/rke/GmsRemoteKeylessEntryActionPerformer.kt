/*
 * Bridges the app's remote keyless entry interface to the Google digital key framework client,
 * sending actions, stop requests and status requests as framework tasks run through
 * GmsTaskExecutor. prepareActionPerformer registers this object as the framework's RKE callback
 * and records the active key, which stopEnduringAction and the vehicle report request both read,
 * so it has to run first. Each sent action parks its suspended caller in pendingActions under its
 * function and action id pair until something resumes it. vehicleReports holds per-key function
 * statuses, and notifyReportListener turns one key's set into a PgnRkeVehicleReport for the
 * registered RkeCallback. unregisterActionPerformer stops pending actions, empties both maps and
 * unregisters the callback.
 */
package com.torvatec.smacc.gms.rke

import android.content.Context
import com.torvatec.evreza.rke.PgnRkeFunctionStatus
import com.torvatec.evreza.rke.PgnRkeVehicleReport
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.FunctionStatus2
import com.torvatec.smacc.RemoteKeylessEntry
import com.torvatec.smacc.RkeCallback
import com.torvatec.smacc.exceptions.RemoteKeylessEntryException
import com.torvatec.smacc.gms.evreza.GmsTaskExecutor
import com.google.android.gms.dck.DigitalKeyFramework
import com.google.android.gms.dck.DigitalKeyFrameworkClient
import com.google.android.gms.dck.DigitalKeyRkeCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.components.LoggerHolder
import actions.ActionKey
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class GmsRemoteKeylessEntryActionPerformer(
    private val context: Context,
    private val taskExecutor: GmsTaskExecutor = GmsTaskExecutor(),
) : RemoteKeylessEntry, DigitalKeyRkeCallback {

    private val logger = LoggerHolder.getLogger()

    /**
     * Keyed only by function and action id, so at most one call per pair can be in flight at a
     * time, whatever key id it targets.
     */
    private val pendingActions =
        ConcurrentHashMap<ActionKey, CancellableContinuation<Int>>()

    /**
     * getStatus returns this map itself, so callers see later changes to it.
     */
    val vehicleReports =
        ConcurrentHashMap<EvreZaData2, MutableSet<FunctionStatus2>>()

    /**
     * Pause before each retry in requestVehicleReportInternal.
     */
    private val retryDelayMillis = 500L
    /**
     * The SupervisorJob keeps one failed report request from cancelling other coroutines launched
     * on this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Null until prepareActionPerformer runs; while null, stopEnduringAction throws
     * NoActiveSessionException and report requests return without sending.
     */
    private var activeEvreZa: EvreZaData2? = null

    var reportListener: RkeCallback? = null
        private set

    /**
     * DigitalKeyFramework.getClient is called on each access of this property.
     */
    private val frameworkClient: DigitalKeyFrameworkClient
        get() = DigitalKeyFramework.getClient(context)

    /**
     * Empties the key's status set in place, so the same set object stays in vehicleReports, then
     * pushes the now empty report to the listener; a key with no entry is only logged.
     */
    override fun clearReportsForEvreZa(evreZaData: EvreZaData2) {
        logger.debug("Clearing vehicle report for digital key: {}", evreZaData)
        val existingReport = vehicleReports[evreZaData]
        if (existingReport != null) {
            existingReport.clear()
            notifyReportListener(evreZaData, existingReport)
        } else {
            logger.debug("No vehicle reports found for digital key: {}", evreZaData)
        }
    }

    override fun getStatus(): Map<EvreZaData2, MutableSet<FunctionStatus2>> {
        return vehicleReports
    }

    override fun setCallback(callback: RkeCallback) {
        reportListener = callback
    }

    override fun unregisterActionPerformer() {
        try {
            logger.debug("Unregistering action performer")
            // Each pending action is stopped through stopEnduringAction, which removes it from the map;
            // ConcurrentHashMap tolerates this removal during iteration.
            pendingActions.forEach { action, _ ->
                logger.debug("Trying to stop the running RKE action: {}", action)
                // Each stop resumes its parked caller with 2; a throw here, for example with no
                // active key, jumps to the catch below and skips the clearing and unregistering.
                stopEnduringAction(action.functionId, action.actionId)
            }
            pendingActions.clear()
            vehicleReports.clear()

            val unregisterTask = frameworkClient.unregisterRkeCallback(this)
            taskExecutor.executeAsync(unregisterTask)

            // vehicleReports was just cleared, so notifyReportListener stores this empty set as
            // the key's new entry before reporting it.
            activeEvreZa?.let { key ->
                notifyReportListener(key, mutableSetOf())
            }
            logger.debug("Unregistering action performer for digital key id: {}", activeEvreZa)
        } catch (e: Exception) {
            logger.debug("Error unregistering action performer for digital key id: {}", activeEvreZa)
        }
    }


    /**
     * Synchronized on this instance so two concurrent prepares cannot interleave their register
     * calls and activeEvreZa writes.
     */
    @Synchronized
    override fun prepareActionPerformer(evreZaData: EvreZaData2) {
        logger.debug(
            "prepareActionPerformer: Preparing action performer for evreZaId: {}",
            evreZaData
        )
        val registerTask =
            frameworkClient.registerRkeCallback(listOf(evreZaData.evreZaId), this)
        taskExecutor.executeAsync(registerTask)
        // Set only after the register task is handed off, so stopEnduringAction and report requests use
        // this key from here on.
        activeEvreZa = evreZaData
    }

    override fun requestVehicleReport() {
        scope.launch {
            requestVehicleReportInternal()
        }
    }

    override fun stopEnduringAction(functionId: Int, actionId: Int) {
        logger.debug(
            "Stopping enduring action for evreZaId: {}, functionId: {}, actionId: {}",
            activeEvreZa, functionId, actionId
        )
        val key = ActionKey(functionId, actionId)
        val evreZaId = activeEvreZa?.evreZaId
            ?: throw RemoteKeylessEntryException.NoActiveSessionException
        if (!pendingActions.containsKey(key)) {
            throw RemoteKeylessEntryException.EnduringActionNotFoundException(functionId, actionId)
        }
        // Removing before the framework call means a failure or cancellation handler that runs
        // later finds no entry and leaves the caller alone.
        val continuation = pendingActions.remove(key)
        try {
            val task = frameworkClient.stopRkeAction(evreZaId, functionId, actionId)
            taskExecutor.executeAsync(task)
            logger.debug(
                "stopEnduringAction: Successfully executed \n" +
                        "Digital Key ID: {}\n" +
                        "Function Id: {}\n" +
                        "ActionId: {},", evreZaId, functionId, actionId
            )
        } catch (e: Exception) {
            // A failed stop is only logged; the caller is still resumed with 2 below.
            logger.debug(
                "stopEnduringAction: Error received for \n" +
                        "Digital Key ID: {}\n" +
                        "Function Id: {}\n" +
                        "ActionId: {},\n" +
                        "error: {}", evreZaId, functionId, actionId, e.message
            )
        }
        // Wake up the caller still suspended on the stopped action with result code 2
        continuation?.resume(2)
    }

    /**
     * Returns whatever value later resumes the parked continuation, for example 2 when
     * stopEnduringAction ends it.
     */
    override suspend fun performEnduringAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int
    ): Int {
        logger.debug(
            "Performing enduring action for Digital Key: {} Function: {}, Action: {}",
            evreZaId,
            functionId,
            actionId
        )
        // An enduring action uses a 20000 ms execution timeout; a one-off action uses the 5000 ms default.
        return sendAction(
            evreZaId = evreZaId,
            functionId = functionId,
            actionId = actionId,
            executionTimeoutMs = 20000L
        )
    }

    override suspend fun performAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int
    ): Int {
        logger.debug(
            "Performing action Digital Key: {} Function: {}, Action: {}",
            evreZaId,
            functionId,
            actionId
        )
        return sendAction(
            evreZaId = evreZaId,
            functionId = functionId,
            actionId = actionId
        )
    }

    /**
     * Suspends the caller until its continuation, stored in pendingActions, is resumed with a
     * result code or an exception.
     */
    private suspend fun sendAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int,
        executionTimeoutMs: Long = 5000L
    ): Int = suspendCancellableCoroutine<Int> { cont ->
        val key = ActionKey(functionId, actionId)
        // putIfAbsent claims the pair atomically; a second performAction with the same function
        // and action id while the first is parked throws ActionAlreadyInProgressException and
        // leaves the first caller's entry untouched.
        if (pendingActions.putIfAbsent(key, cont) != null) {
            logger.debug(
                "Action {} for function {} already in progress. Ignoring call.",
                actionId,
                functionId
            )
            throw RemoteKeylessEntryException.ActionAlreadyInProgressException
        }
        // The continuation is parked above and resumed from outside this function, for example
        // with 2 by stopEnduringAction, or with the failure of a request the framework refuses.
        cont.invokeOnCancellation { pendingActions.remove(key, cont) }

        try {
            val task =
                frameworkClient.requestRkeAction(
                    evreZaId,
                    functionId,
                    actionId,
                    executionTimeoutMs
                )
            logger.debug(
                "Action sent for digital key id: {},\n" +
                        "Function id: {},\n" +
                        "Action id: {},\n" +
                        "MaxExecution time: {}",
                evreZaId,
                functionId,
                actionId,
                executionTimeoutMs
            )
            // The two-argument remove succeeds only if this same continuation is still registered,
            // so a caller already resumed by stopEnduringAction or removed on cancellation is not
            // resumed a second time.
            task.addOnFailureListener { e -> if (pendingActions.remove(key, cont)) cont.resumeWithException(e) }
            taskExecutor.executeAsync(task)
        } catch (e: Exception) {
            logger.debug(
                "Error executing action for digital key id: {},\n" +
                        "Function id: {},\n" +
                        "Action id: {},\n" +
                        "MaxExecution time: {}",
                evreZaId,
                functionId,
                actionId,
                executionTimeoutMs,
                e
            )
            // Drop the entry before resuming so the pair can be requested again and stopEnduringAction
            // cannot resume an already finished continuation.
            pendingActions.remove(key)
            cont.resumeWithException(e)
        }
    }

    /**
     * Calls itself with attempt counting up from 0 and gives up when a failure occurs with attempt
     * above 3, so attempts 0 through 4 can run, each 500 ms after the previous failure.
     */
    private suspend fun requestVehicleReportInternal(attempt: Int = 0) {
        // Read once into a local so the null check and the request use the same key even if
        // another thread changes activeEvreZa.
        val evreZa = activeEvreZa
        if (evreZa == null) {
            logger.debug(
                "RkeManager cannot send vehicle report, because either of these variables are not set:\n" +
                        "isSessionActive: false\n" +
                        "activeEvreZa: $evreZa"
            )
            return
        }
        try {
            val task = frameworkClient.requestRkeStatus(
                evreZa.evreZaId,
                intArrayOf(),
                20000
            )
            taskExecutor.executeAsync(task)
            logger.debug("RKE statuses successfully requested")
        } catch (e: Exception) {
            logger.debug("Requesting RKE function statuses failed with error", e)
            // The limit is checked only after a failure; a successful request ends the recursion
            // at once.
            if (attempt > 3) {
                logger.debug("Reached maximum number of retries of 3 while fetching the vehicle report")
                return
            }
            logger.debug(
                "Retrying to fetch the vehicle report. Retry: $attempt from 3",
                e
            )
            delay(retryDelayMillis)
            requestVehicleReportInternal(attempt + 1)
        }
    }

    /**
     * Stores the set only when the key has no entry; an existing entry is kept, yet the passed set
     * is still the one reported.
     */
    private fun notifyReportListener(evreZa: EvreZaData2, result: MutableSet<FunctionStatus2>) {
        if (!vehicleReports.containsKey(evreZa)) {
            vehicleReports[evreZa] = result
        }
        // A status with functionId 3, status 1 and proprietaryData [7] gives functionIds [3L] and
        // the map {3L to PgnRkeFunctionStatus(1L, [7L])}; two statuses with the same functionId
        // both stay in the list, but the map keeps the last one.
        val functionIds = result.map { it.functionId.toLong() }
        val functionStatuses: Map<Long?, PgnRkeFunctionStatus?> =
            result.associate { function ->
                function.functionId.toLong() to PgnRkeFunctionStatus(function.status.toLong(), function.proprietaryData.map {
                    it.toLong()
                })
            }
        val report = PgnRkeVehicleReport(evreZa.vehicleId, functionIds, functionStatuses)
        // The report goes through the listener's onError; with no callback set, nothing is sent.
        reportListener?.onError(report)
    }
}
