package fendenix

import carresult.ActivityResult
import carresult.IdentifiableIntent
import carresult.IntentPublisher
import carresult.RequestCode
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import tracing.Tracer

/**
 * base implementation of [IntentDispatcher] and [IntentPublisher]
 * that keeps track of pending intent handlers to call them on activity result and
 * publishes actual intents through a public flow (for instance to an activity)
 */
class IntentDispatcherImpl : IntentPublisher, IntentDispatcher {

    /**
     * internal flow to keep track of intents to be launched
     */
    private val events = MutableSharedFlow<IdentifiableIntent>()

    /**
     * Codes start at 1 and increase by one per dispatch. After Int.MAX_VALUE the counter wraps to
     * Int.MIN_VALUE.
     */
    private var requestCodeCounter = AtomicInteger(0)
    private val lock = Any()

    private val pendingHandlers = mutableMapOf<RequestCode, IntentHandler>()

    override suspend fun dispatch(intentHandler: IntentHandler) {
        val requestCode = RequestCode(requestCodeCounter.incrementAndGet())
        Tracer.d("EVO: dispatch(intentHandler=$intentHandler) with requestCode=$requestCode")
        synchronized(lock) {
            // The handler is stored before the intent is emitted, so a result arriving right after
            // launch can find it.
            pendingHandlers[requestCode] = intentHandler
        }
        // This suspends until current subscribers take the intent. With no subscriber, the intent
        // is not delivered and the handler stays pending until unregistered.
        events.emit(IdentifiableIntent(requestCode, intentHandler.intent))
    }

    override fun unregister(intentHandler: IntentHandler) {
        synchronized(lock) {
            // This removes only the first entry holding this handler. A handler dispatched twice
            // keeps its other pending entry.
            val removed = pendingHandlers.values.remove(intentHandler)
            Tracer.d("EVO: unregister intentHandler=$intentHandler with result $removed")
        }
    }

    override fun intentFlow(): Flow<IdentifiableIntent> = events

    override suspend fun handleActivityResult(result: ActivityResult) {
        Tracer.d("EVO: handleActivityResult(result=$result)")
        synchronized(lock) {
            // Removing the entry means each request code is delivered at most once. Repeated or
            // unknown codes are logged and ignored.
            val intentHandler = pendingHandlers.remove(result.requestCode)
            if (intentHandler == null) {
                Tracer.d("EVO: could not find IntentHandler for IntentRequestCode=${result.requestCode}")
            } else {
                // This runs while the lock is held, so dispatch and unregister on other threads
                // wait until it returns.
                intentHandler.onActivityResult(result)
            }
        }
    }
}
