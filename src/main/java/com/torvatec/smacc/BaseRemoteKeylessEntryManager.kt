/*
 * Keeps one remote keyless entry session for one digital key and forwards session, action and
 * report calls to the subclass's RemoteKeylessEntry performer. setVehicleId builds key data
 * through createEvreZaData. startSession hands that data to the performer, and stopSession
 * unregisters the performer and resets both the session flag and the key data. Action calls read
 * the key id, pass it through validateSession and forward it with the function and action ids. The
 * stop on detach and the report request run on a private supervisor scope whose unhandled errors
 * are only logged.
 */
package com.torvatec.smacc

import app.components.LoggerHolder
import com.torvatec.smacc.exceptions.RemoteKeylessEntryException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.slf4j.Logger

/**
 * Manages one remote keyless entry session for one digital key. setVehicleId must run before
 * startSession opens the session, and stopSession closes it and clears the key data. Lock and unlock
 * need a non-empty key id and an open session.
 */
abstract class BaseRemoteKeylessEntryManager(
    private val actionPerformer: RemoteKeylessEntry,
    coroutineScope: CoroutineDispatcher = Dispatchers.IO
) : EvreZaPlugin {
    /**
     * The only session state; isSessionActive and validateSession both read it.
     */
    private var sessionActive = false
    /**
     * Key data built by setVehicleId. It is null before the first call, after createEvreZaData
     * returns null and after stopSession, and any of these makes startSession and the perform
     * calls fail.
     */
    private var evreZaData: EvreZaData2? = null

    private val exceptionHandler = CoroutineErrorHandler(this)
    /**
     * The constructor's dispatcher (Dispatchers.IO by default) joined with a SupervisorJob, so one
     * failing child does not cancel the others, and with the logging handler.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob().plus(coroutineScope).plus(exceptionHandler))

    private val logger: Logger = LoggerHolder.getLogger()

    override fun clearReportsForEvreZa(evreZaData: EvreZaData2) {
        getActionPerformer().clearReportsForEvreZa(evreZaData)
    }

    override fun getStatus(): Map<*, *>? {
        return getActionPerformer().status.toMap()
    }

    override fun isSessionActive(): Boolean {
        return sessionActive
    }

    /**
     * Replaces the key data without checking the session, so a call during an open session changes
     * the id later actions use, but the performer is not prepared again. A null result clears the
     * key.
     */
    override fun setVehicleId(vehicleId: String?) {
        logger.debug("Setting vehicleId to: {}", vehicleId)
        val newKeyData =
            createEvreZaData(vehicleId)
        evreZaData = newKeyData
        logger.debug("Vehicle ID set to {}", newKeyData)
    }

    override suspend fun startSession() {
        startSessionInternal()
    }

    override suspend fun requestVehicleReport() {
        requestVehicleReportInternal()
    }

    /**
     * stopSession runs in an async block on the manager's scope, so this returns at once. The
     * NoActiveSessionException thrown when no session is open is caught and logged, and the
     * Deferred is never awaited.
     */
    override fun onDetachedFromActivity() {
        logger.debug("onDetachedFromActivity called")
        coroutineScope.async {
            try {
                stopSession()
            } catch (ex: Exception) {
                logger.debug("onDetachedFromActivity: Exception received when calling stop", ex)
            }
        }
    }

    override suspend fun checkPassiveEntryAvailable(): Boolean {
        return isPassiveEntryAvailable()
    }

    override fun getActiveKey(): EvreZaData2? {
        return evreZaData
    }

    override suspend fun stopSession() {
        stopSessionInternal()
    }

    override suspend fun stopEnduringAction(functionId: Int, actionId: Int) {
        stopEnduringActionInternal(functionId, actionId)
    }

    @Throws(
        RemoteKeylessEntryException.ActionAlreadyInProgressException::class,
        RemoteKeylessEntryException.NoActiveSessionException::class,
        RemoteKeylessEntryException.NoEvreZaIdSpecifiedException::class
    )
    /**
     * Checks run in this order: no key data gives NoActiveSessionException, an empty id gives
     * NoEvreZaIdSpecifiedException, and a closed session gives NoActiveSessionException.
     */
    override suspend fun performAction(
        functionId: Int,
        actionId: Int
    ): Int {
        return performActionInternal(functionId, actionId)
    }

    @Throws(
        RemoteKeylessEntryException.ActionAlreadyInProgressException::class,
        RemoteKeylessEntryException.NoActiveSessionException::class,
        RemoteKeylessEntryException.NoEvreZaIdSpecifiedException::class
    )
    override suspend fun performEnduringAction(
        functionId: Int,
        actionId: Int
    ): Int {
        return performEnduringActionInternal(functionId, actionId)
    }

    abstract fun getActionPerformer(): RemoteKeylessEntry
    abstract fun createEvreZaData(vehicleId: String?): EvreZaData2?

    fun getLogger(): Logger {
        return logger
    }

    /**
     * Returns false instead of throwing when no key data is set or reading the flag throws.
     * Otherwise it returns the key's flag, whether or not a session is open.
     */
    private fun isPassiveEntryAvailable(): Boolean {
        logger.debug("Will try to get 'isPassiveEntryAvailable' for: {}", getActiveKey())
        val key = evreZaData
        if (key == null) {
            logger.error("No EvreZaData set, cannot get if passiveEntry is available")
            return false
        }
        return try {
            val result = key.isPassiveEntryAvailable
            logger.debug("Successfully got 'isPassiveEntryAvailable': {}", result)
            result
        } catch (error: Throwable) {
            logger.debug("Failed to get 'isPassiveEntryAvailable'", error)
            false
        }
    }

    @Throws(
        RemoteKeylessEntryException.ActionAlreadyInProgressException::class,
        RemoteKeylessEntryException.NoActiveSessionException::class,
        RemoteKeylessEntryException.NoEvreZaIdSpecifiedException::class
    )
    private suspend fun performActionInternal(
        functionId: Int,
        actionId: Int
    ): Int {
        // evreZaId is non-null in EvreZaData, so this throws only when no key data is set.
        // An empty id passes here and is rejected by validateSession.
        val readerId = getActiveKey()?.evreZaId
            ?: throw RemoteKeylessEntryException.NoActiveSessionException
        validateSession(readerId, functionId, actionId)
        // The performer's result is cast to Int, so a result of any other type throws
        // ClassCastException here.
        return getActionPerformer().performAction(readerId, functionId, actionId) as Int
    }

    @Throws(
        RemoteKeylessEntryException.ActionAlreadyInProgressException::class,
        RemoteKeylessEntryException.NoActiveSessionException::class,
        RemoteKeylessEntryException.NoEvreZaIdSpecifiedException::class
    )
    private suspend fun performEnduringActionInternal(
        functionId: Int,
        actionId: Int
    ): Int {
        val readerId = getActiveKey()?.evreZaId
            ?: throw RemoteKeylessEntryException.NoActiveSessionException
        validateSession(readerId, functionId, actionId)
        return getActionPerformer().performEnduringAction(readerId, functionId, actionId) as Int
    }

    @Throws(
        RemoteKeylessEntryException.NoActiveSessionException::class,
        RemoteKeylessEntryException.NoEvreZaIdSpecifiedException::class
    )
    /**
     * The id is checked before the session, so an empty id reports
     * NoEvreZaIdSpecifiedException even when no session is open.
     */
    fun validateSession(
        readerId: String?,
        functionId: Int,
        actionId: Int
    ) {
        // Example: readerId "" fails here whatever the session state, while "K1" with
        // sessionActive false passes this check and fails the next.
        if (readerId.isNullOrEmpty()) {
            logger.error(
                "No reader ID set, cannot execute function {} with {}",
                functionId,
                actionId
            )
            throw RemoteKeylessEntryException.NoEvreZaIdSpecifiedException
        }
        if (!isSessionActive()) {
            logger.error("No active session, aborting")
            throw RemoteKeylessEntryException.NoActiveSessionException
        }
    }

    /**
     * Unlike the perform calls, this checks neither the key data nor the session before
     * forwarding.
     */
    private fun stopEnduringActionInternal(
        functionId: Int,
        actionId: Int
    ) {
        getActionPerformer().stopEnduringAction(functionId, actionId)
    }

    /**
     * If unregisterActionPerformer throws, sessionActive stays true and the key data is kept,
     * because both are reset only after it returns.
     */
    private fun stopSessionInternal() {
        logger.debug("Trying to stop RKE manager for digital key: {}", getActiveKey())
        if (!sessionActive) {
            logger.error("No active session, aborting")
            throw RemoteKeylessEntryException.NoActiveSessionException
        }
        logger.debug("Trying to unregister all action performer")
        getActionPerformer().unregisterActionPerformer()
        sessionActive = false
        // With the key data cleared, setVehicleId must be called again before the next startSession.
        evreZaData = null
    }

    private suspend fun requestVehicleReportInternal() {
        // Lets the caller wait until the request has been handled on the manager's scope
        val completable = CompletableDeferred<Unit>()
        // The caller's coroutineContext is added over the scope's context, so the caller's Job and
        // dispatcher, where present, replace the SupervisorJob and the scope's dispatcher for this
        // coroutine.
        coroutineScope.launch(coroutineContext) {
            logger.debug("requestVehicleReport: Requesting vehicle report")
            if (getActiveKey()?.evreZaId == null) {
                logger.error(
                    "requestVehicleReport: No EvreZaData set, cannot get vehicle report"
                )
                // This makes await rethrow NoEvreZaIdSpecifiedException. The block still goes on
                // to the session check, and the later complete(Unit) has no effect on an already
                // completed deferred.
                completable.completeExceptionally(RemoteKeylessEntryException.NoEvreZaIdSpecifiedException)
            }
            // A closed session is only logged and a performer failure is swallowed, so in both
            // cases the caller returns normally.
            if (!sessionActive) {
                logger.error("requestVehicleReport: No active session, aborting")
            } else {
                try {
                    getActionPerformer().requestVehicleReport()
                } catch (e: Exception) {
                    logger.debug("Failed to get vehicle report, retrying")
                }
            }
            completable.complete(Unit)
        }
        completable.await()
    }

    /**
     * The open session is checked first, so a second call throws SessionAlreadyExistException
     * whatever the key data.
     */
    private fun startSessionInternal() {
        logger.debug("Starting RKE manager")
        if (sessionActive) {
            logger.debug("Session already exist for digital key id: {}", getActiveKey())
            throw RemoteKeylessEntryException.SessionAlreadyExistException
        }
        if (getActiveKey() == null) {
            logger.debug("No Digital key set. Aborting")
            throw RemoteKeylessEntryException.NoEvreZaIdSpecifiedException
        }
        logger.debug("Subscribing on digital key {}", getActiveKey())
        evreZaData?.let {
            // The flag is set before prepareActionPerformer runs. If preparing throws, the session
            // still counts as open, and stopSession is needed before the next start.
            sessionActive = true
            getActionPerformer().prepareActionPerformer(it)
        }
    }

    /**
     * Receives failures of coroutines in the manager's scope that nothing else handles. It only
     * logs their message and cause, and it neither rethrows nor changes the session state.
     */
    class CoroutineErrorHandler(
        private val manager: BaseRemoteKeylessEntryManager
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            manager.getLogger().debug(
                "BaseRemoteKeylessEntryManager:kotlin scope exception," +
                    "localizedMessage: {}," +
                    "message: {}, cause: {}",
                exception.localizedMessage,
                exception.message,
                exception.cause
            )
        }
    }
}
