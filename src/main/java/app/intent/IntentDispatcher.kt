package app.intent

/**
 * Starts the intent of a handler and routes its result back to it.
 */
interface IntentDispatcher {
    suspend fun dispatch(intentHandler: IntentHandler)
    fun unregister(intentHandler: IntentHandler)
}
