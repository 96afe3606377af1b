/*
 * Sends remote keyless entry requests to a RemoteKeylessEntryClient and turns the client's
 * asynchronous callbacks back into results. prepareActionPerformer must run first: it registers
 * this object for one key and makes that key active, which stopEnduringAction,
 * requestVehicleReport and onFunctionStatus rely on. performAction and performEnduringAction
 * suspend with a continuation kept in pendingActions; onExecutionStatus or stopEnduringAction
 * later removes it and resumes the caller with an int status. Function status updates for the
 * active key are merged into functionStatuses, and each change is sent as a PgnRkeVehicleReport to
 * the registered callback.
 */
package com.torvatec.smacc.cn.rke

import actions.ActionKey
import android.content.Context
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.evreza.rke.PgnRkeFunctionStatus
import com.torvatec.evreza.rke.PgnRkeVehicleReport
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.FunctionStatus2
import com.torvatec.smacc.RemoteKeylessEntry
import com.torvatec.smacc.RkeCallback
import com.torvatec.smacc.exceptions.RemoteKeylessEntryException
import evreza.toHexString
import evreza.factory.EvreZaClientFactory
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.Dispatchers
import app.components.LoggerHolder

/**
 * prepareActionPerformer, onExecutionStatus and onFunctionStatus are synchronized on this
 * instance, so switching the active key cannot interleave with a status update; the other methods
 * rely only on the concurrent maps.
 */
@Suppress("unused")
class CnRemoteKeylessEntryActionPerformer(private val context: Context) : RemoteKeylessEntry,
    com.torvatec.cn.evreza.RkeCallback {
    private val logger = LoggerHolder.getLogger()
    /**
     * Created once from the context at construction; every outgoing request and callback
     * registration goes through this client.
     */
    private val rkeManager: RemoteKeylessEntryClient =
        EvreZaClientFactory.getRemoteKeylessEntryClient(context)
    /**
     * At most one caller can wait per function and action pair, because putIfAbsent refuses a
     * second entry. The key holds no evreZaId, so the same pair on two keys shares one slot.
     * Entries leave on a final execution status, a stop, a failed request or caller cancellation.
     */
    private val pendingActions = ConcurrentHashMap<ActionKey, CancellableContinuation<Int>>()
    /**
     * Receives every vehicle report; while null, reports are still built and logged but delivered
     * nowhere.
     */
    private var callback: com.torvatec.smacc.RkeCallback? = null
    /**
     * Registered under the CoroutineExceptionHandler key so the scope uses it for uncaught
     * failures of launched coroutines. It only logs, and because both launched blocks catch
     * Exception, it sees only other Throwables.
     */
    private class CoroutineErrorHandler(private val performer: CnRemoteKeylessEntryActionPerformer) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            performer.logger.debug(
                "CnRemoteKeylessEntryActionPerformer:kotlin scope exception,localizedMessage: {},message: {}, cause: {}",
                exception.localizedMessage, exception.message, exception.cause
            )
        }
    }

    /**
     * Set by the last prepareActionPerformer and not reset by unregisterActionPerformer; while
     * null, stopEnduringAction throws and requestVehicleReport returns without a request.
     */
    private var activeEvreZa: EvreZaData2? = null
    private val exceptionHandler = CoroutineErrorHandler(this)
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or its other children;
     * launched work runs on the IO dispatcher.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + exceptionHandler)
    /**
     * One status set per key; after onFunctionStatus it holds at most one entry per vehicle and
     * function id.
     */
    private val functionStatuses =
        ConcurrentHashMap<EvreZaData2, MutableSet<FunctionStatus2>>()

    override fun clearReportsForEvreZa(evreZaData: EvreZaData2) {
        logger.debug(
            "CnRemoteKeylessEntryActionPerformer: clearReportsForEvreZa evreZaData: {}",
            evreZaData
        )
        val set = functionStatuses[evreZaData]
        if (set != null) {
            // The set is cleared in place, so the map keeps the same object and later updates for
            // this key add to it; the empty report tells the callback no functions are known.
            set.clear()
            sendVehicleReport(evreZaData, set)
        } else {
            logger.debug(
                "CnRemoteKeylessEntryActionPerformer: clearReportsForEvreZa No vehicle reports found for digital key: {}",
                evreZaData
            )
        }
    }

    override fun setCallback(callback: com.torvatec.smacc.RkeCallback) {
        this.callback = callback
    }

    /**
     * Stops pending actions, drops all statuses, detaches from the client and sends an empty
     * report, in that order; any exception is logged, never thrown.
     */
    override fun unregisterActionPerformer() {
        try {
            logger.debug("CnRemoteKeylessEntryActionPerformer: Unregistering action performer")
            // Each pending action goes through stopEnduringAction, which removes it from the map and
            // resumes it with 2. Removing while iterating is allowed on ConcurrentHashMap. With no
            // active key, stopEnduringAction throws NoActiveSessionException, and the catch below logs it,
            // so the remaining steps are skipped.
            pendingActions.forEach { (actionKey, continuation) ->
                cancelRunningAction(this, actionKey, continuation)
            }
            pendingActions.clear()
            functionStatuses.clear()
            // status was just cleared, so sendVehicleReport stores a fresh empty set for this key
            // and reports no functions. activeEvreZa itself stays set.
            activeEvreZa?.let {
                rkeManager.unregisterRkeCallback(it.evreZaId)
                sendVehicleReport(it, mutableSetOf())
            }

            logger.debug(
                "CnRemoteKeylessEntryActionPerformer: Unregistering action performer for digital key: {}",
                activeEvreZa
            )
        } catch (ex: Exception) {
            logger.debug(
                "CnRemoteKeylessEntryActionPerformer: Error unregistering action performer for digital key: {}",
                activeEvreZa,
                ex
            )
        }
    }

    @Synchronized
    override fun prepareActionPerformer(evreZaData: EvreZaData2) {
        logger.debug(
            "CnRemoteKeylessEntryActionPerformer: prepareActionPerformer for evreZa data: {}",
            evreZaData
        )
        // The callback is registered before activeEvreZa is set. Function statuses arriving in
        // between are treated as belonging to another key and dropped.
        rkeManager.registerRkeCallback(evreZaData.evreZaId, this)
        activeEvreZa = evreZaData
    }

    override fun requestVehicleReport() {
        val evreZa = activeEvreZa
        if (evreZa == null) {
            logger.debug(
                "CnRemoteKeylessEntryActionPerformer: requestVehicleReport\nRkeManager cannot send vehicle report, because either of these variables are not set:\nisSessionActive: false\nactiveEvreZa: null"
            )
            return
        }
        try {
            // The empty IntArray is passed unchanged. The method returns once the request is made,
            // and a client exception is logged and rethrown to the caller.
            rkeManager.requestRkeStatus(
                evreZa.evreZaId,
                IntArray(0)
            )
            logger.debug("CnRemoteKeylessEntryActionPerformer: requestVehicleReport successfully")
        } catch (ex: Exception) {
            logger.debug(
                "CnRemoteKeylessEntryActionPerformer: requestVehicleReport\nError requestVehicleReport: {}," +
                        "",
                evreZa.evreZaId,
                ex
            )
            throw ex
        }
    }

    /**
     * Throws NoActiveSessionException when no key is active and EnduringActionNotFoundException
     * when nothing is pending for the pair.
     */
    override fun stopEnduringAction(functionId: Int, actionId: Int) {
        logger.debug(
            "CnRemoteKeylessEntryActionPerformer: stopEnduringAction for evreZaId: {}, functionId: {}, actionId: {}",
            activeEvreZa, functionId, actionId
        )
        val actionKey = ActionKey(functionId, actionId)
        val evreZaId = activeEvreZa?.evreZaId

        if (evreZaId != null) {
            // The check and the remove are separate steps, so a concurrent onExecutionStatus can
            // take the entry in between; remove then returns null and the ?. call below skips the
            // resume.
            if (!pendingActions.containsKey(actionKey)) {
                throw RemoteKeylessEntryException.EnduringActionNotFoundException(
                    functionId,
                    actionId
                )
            }
            val activeSession = pendingActions.remove(actionKey)
            logger.debug(
                """CnRemoteKeylessEntryActionPerformer:   
stopEnduringAction performer,
evreZaId: {},
functionId: {},
actionId: {},""",
                evreZaId, functionId, actionKey
            )
            try {
                rkeManager.stopRkeAction(evreZaId, functionId, actionId)
                logger.debug(
                    """CnRemoteKeylessEntryActionPerformer:   
stopEnduringAction: Successfully executed 
evreZaId: {},
functionId: {},
actionId: {},""",
                    evreZaId, functionId, actionId
                )
            } catch (ex: Exception) {
                // A failed stop is only logged; the waiting caller is still resumed below.
                logger.debug(
                    """CnRemoteKeylessEntryActionPerformer:
stopEnduringAction: Error received for 
evreZaId: {},
functionId: {},
actionId: {},""", evreZaId, functionId, actionId
                )
            }
            // The suspended performAction or performEnduringAction returns 2, the same value
            // whether or not the stop request succeeded.
            activeSession?.resume(2)
        }
        else{
            throw RemoteKeylessEntryException.NoActiveSessionException
        }


    }

    @Throws(RemoteKeylessEntryException.ActionAlreadyInProgressException::class)
    override suspend fun performEnduringAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int
    ): Int {
        logger.debug(
            """CnRemoteKeylessEntryActionPerformer:
performEnduringAction
evreZaId: {},
functionId: {},
actionId: {},""", evreZaId, functionId, actionId
        )
        // Same path as performAction; the evreZaId argument goes to the client as given and is not
        // checked against activeEvreZa.
        return performActionInternal(evreZaId, functionId, actionId)
    }

    @Throws(RemoteKeylessEntryException.ActionAlreadyInProgressException::class)
    override suspend fun performAction(
        evreZaId: String,
        functionId: Int,
        actionId: Int
    ): Int {
        logger.debug(
            """CnRemoteKeylessEntryActionPerformer:    
performAction
evreZaId: {},
functionId: {},
actionId: {},""", evreZaId, functionId, actionId
        )
        return performActionInternal(evreZaId, functionId, actionId)
    }

    override fun onEnduringConfirmation(
        evreZaId: String?,
        functionId: Int,
        actionId: Int,
        data: ByteArray?
    ) {
        logger.debug(
            """CnRemoteKeylessEntryActionPerformer:
onEnduringConfirmation received for
evreZaId: {},
functionId: {},
actionId: {},
data: {},""", evreZaId, functionId, actionId, data?.let { it.toHexString() }
        )
        confirmEnduringAction(evreZaId, functionId, actionId, data)
    }

    @Synchronized
    override fun onExecutionStatus(
        evreZaId: String?,
        functionId: Int,
        actionId: Int,
        statusId: Int
    ) {
        logger.debug(
            """            CnRemoteKeylessEntryActionPerformer: onExecutionStatus
            Received execution status for:
            evreZaId: {},
            functionId: {},
            actionId: {},
            statusId: {},""",
            evreZaId, functionId, actionId, statusId
        )

        val actionKey = ActionKey(functionId, actionId)
        // A status of 1 leaves the caller waiting; any other value ends the action. For example,
        // statuses 1 then 0 for function 5, action 2 keep the entry through the first call and
        // resume the caller with 0 on the second. A status with no pending entry is ignored.
        if (statusId != 1) {
            val continuation = pendingActions.remove(actionKey)
            continuation?.resume(statusId)
        }
    }

    @Synchronized
    override fun onFunctionStatus(
        evreZaId: String?,
        functionId: Int,
        statusId: Int,
        data: ByteArray?
    ) {
        // Updates for any key other than the active one are dropped. If no key is active and
        // evreZaId is null, this check passes and the next step throws
        // NoActiveSessionException.
        if (evreZaId != activeEvreZa?.evreZaId) {
            logger.debug(
                "CnRemoteKeylessEntryActionPerformer: onFunctionStatus Received function status update for digital key: {}, current digital key is: {}",
                evreZaId, activeEvreZa
            )
            return
        }
        logger.debug(
            """CnRemoteKeylessEntryActionPerformer:
onFunctionStatus invoked with: 
evreZaId: {},
functionId: {},
statusId: {},
data: {},""", evreZaId, functionId, statusId, data?.let { it.toHexString() }
        )


        // activeEvreZa is read several times below; the method's lock keeps prepareActionPerformer
        // from changing it in between.
        val vehicleId = activeEvreZa?.vehicleId ?: throw
        RemoteKeylessEntryException.NoActiveSessionException

        // A key seen for the first time gets a new set, which sendVehicleReport then stores in
        // functionStatuses.
        val currentStatuses = functionStatuses[activeEvreZa!!] ?: mutableSetOf()

        // Replaces any earlier status for the same vehicle and function; the first FunctionStatus2
        // field holds vehicleId, as the add below shows. For example, with an entry for function
        // 0x600 at status 0, an update to status 1 removes it and adds the new one, so the report
        // lists 0x600 once with status 1.
        val removed = currentStatuses.removeIf { existingStatus ->
            existingStatus.evreZaId == vehicleId && existingStatus.functionId == functionId
        }
        logger.debug(
            "CnRemoteKeylessEntryActionPerformer: onFunctionStatus Running function {} removed: {}",
            evreZaId, removed
        )
        // A null payload is stored as an empty array, so report building never sees null data.
        currentStatuses.add(
            FunctionStatus2(
                vehicleId,
                functionId,
                statusId,
                data ?: ByteArray(0)
            )
        )
        sendVehicleReport(
            activeEvreZa ?: throw RemoteKeylessEntryException.NoActiveSessionException,
            currentStatuses
        )
    }

    override fun onSubscriptionStatus(evreZaId: String?, statusId: Int) {
        logger.debug(
            "CnRemoteKeylessEntryActionPerformer: onSubscriptionStatus evreZaId: {}, statusId: {}",
            evreZaId, statusId
        )
        // Only status 0x03 with a non-null key starts a subscription, covering every function id
        // from 0x600 through 0xFFFF inclusive, which is 64000 ids in one request.
        if (evreZaId != null && statusId == 0x03) {
            subscribeToFunctionStatusUpdates(
                evreZaId,
                (0x600..0xFFFF).toList().toIntArray()
            )
        }
    }

    fun confirmEnduringAction(
        evreZaId: String?, functionId: Int, actionId: Int, data: ByteArray?
    ) {
        val actionKey = ActionKey(functionId, actionId)
        // A confirmation is ignored unless an action is pending for this key and evreZaId is
        // non-empty.
        if (!pendingActions.containsKey(actionKey) || evreZaId.isNullOrEmpty()) {
            logger.debug(
                "CnRemoteKeylessEntryActionPerformer: continueRkeActionInternal No running action to confirm found for functionId: {}, actionId {}",
                functionId, actionId
            )
            return
        }
        // The continue request runs off the caller's thread. A failure is only logged, and the
        // pending caller keeps waiting for an execution status or a stop.
        scope.launch {
            try {
                logger.debug(
                    """                        CnRemoteKeylessEntryActionPerformer: 
                        continueRkeActionInternal start sent for
                        evreZaId: {},
                        functionId: {},
                        actionId: {},
                        data: {},""",
                    evreZaId, functionId, actionId,
                    data?.let { it.toHexString() }
                )
                rkeManager.continueRkeAction(
                    evreZaId,
                    functionId,
                    actionId,
                    data ?: ByteArray(0)
                )
                logger.debug(
                    """CnRemoteKeylessEntryActionPerformer:
continueRkeActionInternal successfully sent for 
evreZaId: {},
functionId: {},
actionId: {},
data: {},""",
                    evreZaId,
                    functionId,
                    actionId,
                    data?.let { it.toHexString() }
                )
            } catch (e: Exception) {
                logger.debug(
                    """CnRemoteKeylessEntryActionPerformer: continueRkeActionInternal
Error executing action for evreZaId: {},
functionId: {},
actionId: {},
data: {},""",
                    evreZaId,
                    functionId,
                    actionId,
                    data?.let { it.toHexString() },
                    e
                )
            }
        }
    }

    /**
     * Called only from unregisterActionPerformer; an exception from stopEnduringAction leaves that
     * loop and is logged there.
     */
    private fun cancelRunningAction(
        cnRemoteKeylessEntryActionPerformer: CnRemoteKeylessEntryActionPerformer,
        actionKey: ActionKey,
        continuation: CancellableContinuation<Int>
    ) {
        cnRemoteKeylessEntryActionPerformer.logger.debug(
            "Trying to stop the running RKE action {}",
            actionKey
        )
        // The action is stopped through stopEnduringAction, so its caller resumes with 2 instead of being
        // cancelled.
        cnRemoteKeylessEntryActionPerformer.stopEnduringAction(
            actionKey.functionId, actionKey.actionId
        )
    }

    /**
     * Returns the live map itself, so callers see later updates, and any change they make alters
     * what later reports contain.
     */
    override fun getStatus(): ConcurrentHashMap<EvreZaData2, MutableSet<FunctionStatus2>> = functionStatuses

    @Throws(RemoteKeylessEntryException.ActionAlreadyInProgressException::class)
    suspend fun performActionInternal(evreZaId: String, functionId: Int, actionId: Int): Int {
        // The block runs before suspending. Throwing from it ends the call with that exception, so
        // a duplicate request fails at once while the first one keeps its slot.
        return suspendCancellableCoroutine { continuation ->
            val actionKey = ActionKey(functionId, actionId)
            @Suppress("ReplacePutWithAssignment")
            when {
                pendingActions.putIfAbsent(actionKey, continuation) != null -> {
                    logger.debug("CnRemoteKeylessEntryActionPerformer: performActionInternal Action {} for function {} already in progress. Ignoring call.", actionId, functionId)

                    throw RemoteKeylessEntryException.ActionAlreadyInProgressException
                }

                else -> {
                    // Cancelling the caller removes the entry only if it still maps to this
                    // continuation, so a newer request for the same pair is not dropped.
                    continuation.invokeOnCancellation { pendingActions.remove(actionKey, continuation) }
                    logger.debug("CnRemoteKeylessEntryActionPerformer: performActionInternal\nAction start sent for evreZaId: {},\nfunctionId: {},\nactionId: {},", evreZaId, functionId, actionId)
                    try{
                        rkeManager.requestRkeAction(evreZaId, functionId, actionId)
                        logger.debug("CnRemoteKeylessEntryActionPerformer: performActionInternal\nAction successfully for evreZaId: {},\nfunctionId: {},\nactionId: {},", evreZaId, functionId, actionId)
                    } catch (ex: Exception) {
                        logger.debug("CnRemoteKeylessEntryActionPerformer: performActionInternal\nError executing action for evreZaId: {},\nfunctionId: {},\nactionId: {},", evreZaId, functionId, actionId, ex)
                        // The entry is removed before resuming with the exception, so the same
                        // pair can be requested again.
                        pendingActions.remove(actionKey)
                        continuation.resumeWithException(ex)
                    }
                }
            }
        }
    }
    /**
     * Stores the passed set only for a key that has none yet, so an existing entry is never
     * replaced here.
     */
    fun sendVehicleReport(
        data: EvreZaData2,
        functionStatuses: MutableSet<FunctionStatus2>
    ) {
        if (!this.functionStatuses.containsKey(data)) {
           this.functionStatuses[data] = functionStatuses
        }
        // Function ids are widened to Long in set iteration order. If two entries share a function
        // id, associate keeps the later one while supportedFunctions lists the id twice.
        val supportedFunctions = functionStatuses.map { it.functionId.toLong() }
        val functionStatusesMap: Map<Long?, PgnRkeFunctionStatus?> =
            functionStatuses.associate {
                it.functionId.toLong() to PgnRkeFunctionStatus(
                    rawStatus = it.status.toLong(),
                    proprietaryData = it.proprietaryData.map { byte -> byte.toLong() }
                )
            }

        logger.debug(
            "CnRemoteKeylessEntryActionPerformer: sendVehicleReportForEvreZa vehicleId: {}, supportedFunctions: {}, functionStatuses: {}",
            data.vehicleId, supportedFunctions, functionStatusesMap
        )
        val report = PgnRkeVehicleReport(
            data.vehicleId,
            supportedFunctions,
            functionStatusesMap
        )
        // The report is handed over through the callback's onError; with no callback set, nothing
        // is delivered.
        callback?.onError(report)
    }


    fun subscribeToFunctionStatusUpdates(evreZaId: String, internalFunctionsId: IntArray) {
        logger.debug("CnRemoteKeylessEntryActionPerformer: subscribeToFunctionsStatusUpdates start functionIds: {} for evreZaId: {}", internalFunctionsId, evreZaId)
        scope.launch {
            try {
                // The empty first array and the true flag go to the client unchanged; a failure is
                // only logged and nothing is retried.
                rkeManager.changeRkeStatusSubscription(evreZaId, IntArray(0), internalFunctionsId, true)
                logger.debug("CnRemoteKeylessEntryActionPerformer: subscribeToFunctionsStatusUpdates\nSuccessfully Subscribing to function status: {},\nfunctionIds: {},", evreZaId, internalFunctionsId)
            } catch (e: Exception) {
                logger.debug("CnRemoteKeylessEntryActionPerformer: subscribeToFunctionsStatusUpdates\nError Subscribing to function status: {},\nFunction ids: {},", evreZaId, internalFunctionsId, e)
            }
        }
    }

}
