/*
 * Pairs outgoing intent requests with their activity results by request code. dispatch stores the
 * handler under a new code from an atomic counter and publishes an IntentRequest on the shared
 * flow. emit later removes the handler for the result's code and calls it, with the map guarded by
 * lock.
 */
package app.intent

import timber.log.Timber
import events.ActivityResult
import events.FlowRepository
import events.IntentRequest
import events.IntentRequestCode
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class EvoActivityResultDispatcher : FlowRepository, IntentDispatcher {

    private val mutableEvents = MutableSharedFlow<IntentRequest>()
    override fun asFlow(): Flow<IntentRequest> = mutableEvents
    private var requestCounter = AtomicInteger(0)

    private val lock = Any()
    private val handlers: MutableMap<IntentRequestCode, IntentHandler> = mutableMapOf()

    override suspend fun emit(result: ActivityResult) {
        Timber.d("EVO: handleActivityResult(result=$result)")

        synchronized(lock) {
            // Removing the handler instead of reading it means each handler gets at most one
            // result; a repeated code is only logged.
            val handler = handlers.remove(result.requestCode)
            if (handler == null) {
                Timber.d("EVO: could not find IntentHandler for IntentRequestCode=${result.requestCode}")
            } else {
                handler.handleActivityResult(result)
            }
        }
    }

    override fun unregister(intentHandler: IntentHandler) {
        synchronized(lock) {
            val remove = handlers.values.remove(intentHandler)
            Timber.d("EVO: unregister intentHandler=$intentHandler with result $remove")
        }
    }

    override suspend fun dispatch(intentHandler: IntentHandler) {
        val requestCode = IntentRequestCode(requestCounter.incrementAndGet())
        Timber.d("EVO: dispatch(intentHandler=$intentHandler) with requestCode=$requestCode")

        synchronized(lock) {
            // The handler is registered before the request is emitted, so a result cannot arrive
            // before its handler is in the map.
            handlers.put(requestCode, intentHandler)
        }

        mutableEvents.emit(
            IntentRequest(
                requestCode,
                intentHandler.intent
            )
        )
    }

}
