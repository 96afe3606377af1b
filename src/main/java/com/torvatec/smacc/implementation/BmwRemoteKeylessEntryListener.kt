/*
 * Bridges a Flutter host API for remote keyless entry to an EvreZaPlugin, the rkeManager.
 * Construction registers the instance as the handler for calls coming from Dart. Most calls launch
 * a coroutine on scope, call rkeManager, and report the outcome through the RkeCallback given to
 * setCallback. startSession sets the local sessionActive flag, listens for passthrough data on the
 * active key, and subscribes to connection updates, which then start or stop the plugin session as
 * the vehicle connects or disconnects. stopSession undoes these steps. fetchAllVehicleReports and
 * isPassiveEntryAvailable block the calling thread instead of launching.
 */
package com.torvatec.smacc.implementation

import app.components.LoggerHolder
import app.rke.NativeRemoteKeylessHostApi
import com.torvatec.evreza.rke.PgnRkeError
import com.torvatec.evreza.rke.PgnRkeErrorType
import com.torvatec.evreza.rke.PgnRkeExecuteActionMessage
import com.torvatec.evreza.rke.PgnRkeSuccessResponse
import com.torvatec.evreza.rke.PgnRkeFunctionStatus
import com.torvatec.evreza.rke.PgnRkePassiveEntryAvailabilityResponse
import com.torvatec.evreza.rke.PgnRkeStopActionMessage
import com.torvatec.evreza.rke.PgnRkeSupportInfo
import com.torvatec.evreza.rke.PgnRkeVehicleConnectionState
import com.torvatec.evreza.rke.PgnRkeVehicleReport
import com.torvatec.evreza.rke.PgnRkeVehicleReports
import com.torvatec.smacc.EvreZaData2
import com.torvatec.smacc.EvreZaPlugin
import com.torvatec.smacc.FunctionStatus2
import com.torvatec.smacc.KeyChannel
import com.torvatec.smacc.KeyDataListener
import com.torvatec.smacc.RkeCallback
import com.torvatec.smacc.RkeCallbackRegistrar
import com.torvatec.smacc.VehicleConnectionStatusProvider
import com.torvatec.smacc.exceptions.RemoteKeylessEntryException
import com.torvatec.smacc.gms.rke.RkeResponseFactory
import io.flutter.plugin.common.BinaryMessenger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext

/**
 * scope defaults to a new CoroutineScope on coroutineContext, so every launch below runs on
 * Dispatchers.Default unless another context or scope is passed in; messenger is only used during
 * init.
 */
class BmwRemoteKeylessEntryListener(
    messenger: BinaryMessenger,
    coroutineContext: CoroutineContext = Dispatchers.Default,
    private val scope: CoroutineScope = CoroutineScope(coroutineContext),
    val rkeManager: EvreZaPlugin,
    private val vehicleConnectionStatus: VehicleConnectionStatusProvider,
    private val passthroughDataClient: KeyChannel,
) : RkeCallbackRegistrar, KeyDataListener {
    /**
     * Stays null until setCallback runs; every report uses a safe call, so results produced before
     * that are dropped silently.
     */
    private var callback: RkeCallback? = null
    private val logger = LoggerHolder.getLogger()

    init {
        // Registration happens as soon as the object is constructed, so Dart calls can arrive
        // before setCallback has been called.
        NativeRemoteKeylessHostApi.setup(messenger, this)
    }

    /**
     * Replaces any earlier callback; results of coroutines still running are delivered to
     * whichever callback is set when they finish.
     */
    override fun setCallback(callback: RkeCallback) {
        this.callback = callback
    }

    /**
     * Local flag, separate from rkeManager.isSessionActive(): it is true from the start of a
     * startSession coroutine until stopSessionInternal finishes or the start fails, and it gates
     * tryToStartSessionIfPossible.
     */
    private var sessionActive = false

    /**
     * Session handling is launched and the connection state is sent to the callback right away, so
     * Dart may see the new state before the plugin session has started or stopped; errors from
     * session handling are only logged.
     */
    private fun handleConnectionChanges(
        evreZaData: EvreZaData2,
        isConnected: Boolean,
    ) {
        logger.debug("Connection Change received for {}, state: {}", evreZaData, isConnected)
        scope.launch {
            try {
                tryToStartSessionIfPossible(isConnected, evreZaData)
            } catch (e: Exception) {
                logger.debug("Error while processing connection change", e)
            }
        }

        callback?.onVehicleInfo(
            PgnRkeVehicleConnectionState(
                readerId = evreZaData.vehicleId,
                isConnected = isConnected,
            ),
        )
    }

    /**
     * The listener ignores the evreZaId it is given and uses the captured evreZaData, so every
     * update is attributed to the key that was active when the subscription was made.
     */
    private suspend fun subscribeToVehicleConnection(evreZaData: EvreZaData2) {
        vehicleConnectionStatus.requestConnectionUpdates(
            evreZaData,
            object : VehicleConnectionStatusProvider.ConnectionStatusListener {
                override fun onConnectionStatusChanged(
                    evreZaId: String,
                    isConnected: Boolean,
                ) {
                    handleConnectionChanges(evreZaData, isConnected)
                }
            },
        )
    }

    /**
     * Order is: read the active key, stop connection updates, stop the plugin session, then detach
     * passthrough. Without an active key it throws NoActiveSessionException, which stopSession
     * maps to NO_ACTIVE_SESSION, and nothing is torn down.
     */
    private suspend fun stopSessionInternal() {
        val evreZaData = rkeManager.getActiveKey()

        if (evreZaData == null) {
            logger.debug("BmwRemoteKeylessEntryListener: Cannot stop vehicle connection updates, no active digital key set")
            throw RemoteKeylessEntryException.NoActiveSessionException
        }

        logger.debug("Stopping vehicle connection updates")
        vehicleConnectionStatus.stopConnectionUpdates(evreZaData)

        rkeManager.stopSession()

        // The client is cleared first and this listener is then removed from it, so no passthrough
        // data arrives here after the session ends.
        passthroughDataClient.clear()
        passthroughDataClient.removeListener(this)
        // Only reached when every earlier step succeeded; if stopSession throws, sessionActive
        // stays true.
        sessionActive = false
    }

    /**
     * Exceptions outside RemoteKeylessEntryException become CAR_KEY_API_ERROR, and unlisted
     * subclasses such as SessionAlreadyExistException become UNKNOWN_RKE_ERROR.
     */
    private fun mapExceptionToErrorType(e: Exception): PgnRkeErrorType =
        if (e is RemoteKeylessEntryException) {
            when (e) {
                is RemoteKeylessEntryException.NoActiveSessionException -> {
                    PgnRkeErrorType.NO_ACTIVE_SESSION
                }

                is RemoteKeylessEntryException.ActionAlreadyInProgressException -> {
                    PgnRkeErrorType.ACTION_ALREADY_IN_PROGRESS
                }

                is RemoteKeylessEntryException.NoEvreZaIdSpecifiedException -> {
                    PgnRkeErrorType.NO_ACTIVE_VEHICLE
                }

                else -> PgnRkeErrorType.UNKNOWN_RKE_ERROR
            }
        } else {
            PgnRkeErrorType.CAR_KEY_API_ERROR
        }

    /**
     * Converts the status and each proprietary data element to Long; for example status 3 with
     * data [1, 2] gives rawStatus 3L and proprietaryData [1L, 2L].
     */
    private fun convertToRkeMessage(functionStatus: FunctionStatus2) =
        PgnRkeFunctionStatus(
            rawStatus = functionStatus.status.toLong(),
            proprietaryData = functionStatus.proprietaryData.map { it.toLong() },
        )

    // Only acts while a session is active: a connected vehicle becomes the active device,
    // a disconnected one is released.
    private suspend fun tryToStartSessionIfPossible(
        isConnected: Boolean,
        evreZaData: EvreZaData2,
    ) {
        if (!sessionActive) {
            return
        }
        // On disconnect the key's reports are cleared and the plugin session stopped, but
        // sessionActive stays true, so a later reconnect starts the session again.
        if (!isConnected) {
            rkeManager.clearReportsForEvreZa(evreZaData)
            rkeManager.stopSession()
            return
        }
        // The vehicle id is set before startSession, and a report is requested only after the
        // session has started.
        rkeManager.setVehicleId(evreZaData.vehicleId)
        rkeManager.startSession()
        rkeManager.requestVehicleReport()
    }

    /**
     * Data is forwarded raw to onResponse only when evreZaId equals the active key's id; with no
     * active key the comparison is null against a string, so the data is dropped.
     */
    override fun onDataReceived(
        evreZaId: String,
        data: ByteArray,
    ) {
        if (rkeManager.getActiveKey()?.evreZaId != evreZaId) {
            logger.error(
                "BmwRemoteKeylessEntryListener: Received passthrough data for a different digital key. \nActive digital key: {}, message received for {}",
                rkeManager.getActiveKey()?.evreZaId,
                evreZaId,
            )
            return
        }
        callback?.onResponse(data)
    }

    /**
     * The result arrives asynchronously; setVehicleId(null) runs only if stopSessionInternal
     * succeeded, while onLockChanged(false) is sent on both outcomes.
     */
    override fun stopSession(executionId: Long) {
        logger.debug("stopSession called with the executionId: {}", executionId)
        scope.launch {
            val response: PgnRkeSuccessResponse =
                try {
                    stopSessionInternal()
                    rkeManager.setVehicleId(null)
                    RkeResponseFactory.createResponse(executionId, PgnRkeErrorType.NO_ERROR)
                } catch (e: Exception) {
                    logger.error("BmwRemoteKeylessEntryListener: Error stopping the session:", e)
                    RkeResponseFactory.createResponse(
                        executionId,
                        mapExceptionToErrorType(e),
                        e.toString(),
                        e.message,
                    )
                }

            callback?.onLockChanged(false)
            callback?.onStatusChanged(response)
        }
    }

    /**
     * Reflects the plugin's session state, not the local sessionActive flag.
     */
    override fun hasActiveSession(): Boolean = rkeManager.isSessionActive()

    /**
     * The lock covers only the check and the launch; the body inside scope.launch runs after this
     * method has returned.
     */
    @Synchronized
    override fun startSession(executionId: Long) {
        logger.debug("BmwRemoteKeylessEntryListener: startSession called with the executionId: {}", executionId)
        // The check asks rkeManager, so a session that only sessionActive knows about does not
        // block a new start.
        if (rkeManager.isSessionActive()) {
            val response =
                RkeResponseFactory.createResponse(executionId, PgnRkeErrorType.SESSION_ALREADY_EXISTS)
            // When isSessionActive is true, the request is rejected with SESSION_ALREADY_EXISTS and
            // nothing is launched.
            callback?.onLockChanged(sessionActive)
            callback?.onCommandFailed(response)
            return
        }
        scope.launch {
            val response: PgnRkeSuccessResponse =
                try {
                    // With no active key the start fails with NoEvreZaIdSpecifiedException, which
                    // is reported as NO_ACTIVE_VEHICLE.
                    val evreZaData = rkeManager.getActiveKey() ?: throw RemoteKeylessEntryException.NoEvreZaIdSpecifiedException
                    // The flag is set before the listener and subscription are added, so
                    // connection updates arriving during subscribeToVehicleConnection are already
                    // acted on.
                    sessionActive = true
                    passthroughDataClient.setListener(evreZaData.evreZaId, this@BmwRemoteKeylessEntryListener)
                    subscribeToVehicleConnection(evreZaData)
                    RkeResponseFactory.createResponse(executionId, PgnRkeErrorType.NO_ERROR)
                } catch (e: Exception) {
                    logger.error(
                        "BmwRemoteKeylessEntryListener: Can't start session for execution id {} and digital key id: {} because of the error: {}",
                        executionId,
                        rkeManager.getActiveKey()?.evreZaId,
                        e.message,
                    )
                    // After a failed start the plugin session is stopped if needed and the flag is
                    // cleared, so onLockChanged below reports false.
                    forceStopSession(e)
                    sessionActive = false
                    RkeResponseFactory.createResponse(
                        executionId,
                        mapExceptionToErrorType(e),
                        e.toString(),
                        e.localizedMessage,
                    )
                }

            // Both outcomes go through onCommandFailed; the error type in the response, NO_ERROR
            // on success, tells them apart.
            callback?.onCommandFailed(response)
            callback?.onLockChanged(sessionActive)
        }
    }

    /**
     * Called only from the failure path of startSession.
     */
    private suspend fun forceStopSession(e: Exception) {
        try {
            // A session that already existed is left running, and one left open by this failed start
            // is stopped. A failure in stopSession is only logged, so the caller still reports the
            // original exception.
            if (e !is RemoteKeylessEntryException.SessionAlreadyExistException && rkeManager.isSessionActive()) {
                rkeManager.stopSession()
            }
        } catch (ex: Exception) {
            logger.debug("BmwRemoteKeylessEntryListener: Stopping session failed, ${ex.message}")
        }
    }

    override fun fetchAllVehicleReports(): PgnRkeVehicleReports {
        // This blocks the calling thread until requestVehicleReport returns. A failed refresh is only
        // logged, and the report is built from whatever getStatus still holds.
        runBlocking {
            try {
                rkeManager.requestVehicleReport()
            } catch (e: Exception) {
                logger.debug("fetchAllVehicleReports: Exception getting vehicle reports {}", e.message)
            }
        }

        // Each map entry becomes one report keyed by vehicleId; for statuses of functions 1 and 4,
        // supportedFunctions is [1, 4] and functionStatuses maps 1 and 4 to their converted
        // statuses, the last status winning if a function id repeats.
        return PgnRkeVehicleReports(
            (rkeManager.getStatus() as Map<EvreZaData2, Set<FunctionStatus2>>).map { item ->
                PgnRkeVehicleReport(
                    readerId = item.key.vehicleId,
                    supportedFunctions = item.value.map { it.functionId.toLong() },
                    functionStatuses =
                        item.value.associate {
                            it.functionId.toLong() to convertToRkeMessage(it)
                        },
                )
            },
        )
    }

    /**
     * Blocks the caller; an exception from checkPassiveEntryAvailable reaches the caller, so a
     * returned response always carries NO_ERROR with empty exception strings.
     */
    override fun isPassiveEntryAvailable() =
        runBlocking {
            val isPassiveEntryAvailable = rkeManager.checkPassiveEntryAvailable() as Boolean

            PgnRkePassiveEntryAvailabilityResponse(
                isPassiveEntryAvailable = isPassiveEntryAvailable,
                error =
                    PgnRkeError(
                        errorType = PgnRkeErrorType.NO_ERROR,
                        exception = "",
                        exceptionDescription = "",
                    ),
            )
        }

    /**
     * Does nothing on Android apart from logging.
     */
    override fun enableRkeOemSubscription() {
        logger.debug("BmwRemoteKeylessEntryListener: Ignore setting enableRKEOEMSubscription on Android")
    }

    /**
     * isEnduring selects performEnduringAction over performAction; for functionId 2 and actionId 1
     * the plugin is called with (2, 1), and its result is cast to Int and sent as a Long status.
     */
    override fun executeAction(rkeExecuteActionMessage: PgnRkeExecuteActionMessage) {
        scope.launch {
            val statusResult =
                try {
                    val status =
                        when {
                            rkeExecuteActionMessage.isEnduring ->
                                rkeManager.performEnduringAction(
                                    rkeExecuteActionMessage.functionId.toInt(),
                                    rkeExecuteActionMessage.actionId.toInt(),
                                )

                            else ->
                                rkeManager.performAction(
                                    rkeExecuteActionMessage.functionId.toInt(),
                                    rkeExecuteActionMessage.actionId.toInt(),
                                )
                        }

                    RkeResponseFactory.createExecutionStatus(
                        rkeExecuteActionMessage.executionId,
                        (status as Int).toLong(),
                        PgnRkeErrorType.NO_ERROR,
                    )
                } catch (e: Exception) {
                    // On failure the status is 0 and the mapped error type is used, with "No
                    // message given" when the exception has no message; both outcomes go to
                    // onAuthResult.
                    RkeResponseFactory.createExecutionStatus(
                        rkeExecuteActionMessage.executionId,
                        0L,
                        mapExceptionToErrorType(e),
                        e.toString(),
                        e.message ?: "No message given",
                    )
                }

            callback?.onAuthResult(statusResult)
        }
    }

    /**
     * Does nothing on Android apart from logging.
     */
    override fun disableRkeOemSubscription() {
        logger.debug("BmwRemoteKeylessEntryListener: Ignore setting disableRKEOEMSubscription on Android")
    }

    /**
     * The outcome goes to onCommandSent and carries only the error type, without the exception
     * text that the other handlers include.
     */
    override fun stopEnduringAction(stopActionRequest: PgnRkeStopActionMessage) {
        scope.launch {
            val result: PgnRkeSuccessResponse =
                try {
                    rkeManager.stopEnduringAction(
                        stopActionRequest.functionId.toInt(),
                        stopActionRequest.actionId.toInt(),
                    )

                    RkeResponseFactory.createResponse(
                        stopActionRequest.executionId,
                        PgnRkeErrorType.NO_ERROR,
                    )
                } catch (e: Exception) {
                    logger.debug(
                        "Error stopping enduring function: {}, action {}, Error {} ",
                        stopActionRequest.functionId,
                        stopActionRequest.actionId,
                        e.message,
                    )
                    val errorType =
                        if (e is RemoteKeylessEntryException.EnduringActionNotFoundException) {
                            // Report a missing enduring action as successfully stopped
                            PgnRkeErrorType.NO_ERROR
                        } else {
                            mapExceptionToErrorType(e)
                        }

                    RkeResponseFactory.createResponse(stopActionRequest.executionId, errorType)
                }

            callback?.onCommandSent(result)
        }
    }

    /**
     * The parameter callback shadows the field. All four support queries share one try, so a
     * failure in any of them turns the whole answer into a failure.
     */
    override fun checkRkeSupport(callback: (Result<PgnRkeSupportInfo>) -> Unit) {
        scope.launch {
            val result =
                try {
                    Result.success(
                        PgnRkeSupportInfo(
                            osVersionSupport = rkeManager.isRkeSupportedByOSVersion(),
                            manufacturerSupport = rkeManager.isRkeSupportedByPhoneManufacturer(),
                            phoneHardwareSupport = rkeManager.isRkeSupportedByPhoneHardware(),
                            walletVersionSupport = rkeManager.isRkeSupportedByWalletVersion(),
                        ),
                    )
                } catch (e: Exception) {
                    Result.failure(e)
                }
            callback.invoke(result)
        }
    }

    /**
     * Success is reported only after setVehicleId returns; an exception is passed to the callback
     * as a failure instead of being logged.
     */
    override fun setActiveVehicle(
        readerId: String,
        callback: (Result<Unit>) -> Unit,
    ) {
        logger.debug("BmwRemoteKeylessEntryListener: Setting active vehicle to: {}", readerId)
        scope.launch {
            try {
                rkeManager.setVehicleId(readerId)
            } catch (e: Exception) {
                callback.invoke(Result.failure(e))
                return@launch
            }
            logger.debug("BmwRemoteKeylessEntryListener: Setting active vehicle successfully")
            callback.invoke(Result.success(Unit))
        }
    }

    override fun sendPassthroughData(rawData: ByteArray) {
        logger.debug(
            "BmwRemoteKeylessEntryListener: Trying to send passthrough data {} for digital key {}",
            rawData,
            rkeManager.getActiveKey(),
        )
        // The key id is read once on the calling thread and captured; the send later uses that id
        // even if the active key changes before the coroutine runs.
        val evreZaId = rkeManager.getActiveKey()?.evreZaId
        if (evreZaId != null) {
            scope.launch {
                try {
                    // A failed send is only logged, with no callback to Dart.
                    passthroughDataClient.sendData(evreZaId, rawData)
                    logger.debug(
                        "BmwRemoteKeylessEntryListener: Message {} for digital key {} sent",
                        rawData,
                        rkeManager.getActiveKey(),
                    )
                } catch (e: Exception) {
                    logger.error("BmwRemoteKeylessEntryListener: Sending passthrough data for digital key {} failed", evreZaId, e)
                }
            }
        } else {
            logger.debug("BmwRemoteKeylessEntryListener: sendPassthroughData called with no active digital key ID, ignoring call")
        }
    }
}
