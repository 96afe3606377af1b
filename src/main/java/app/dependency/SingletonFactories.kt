package app.dependency

/**
 * Wraps the given factory so that it is only called until it returns a value,
 * and that same value is handed to all later callers.
 */
fun memoize(factory: Factory): Factory {
    var instance: Any? = null

    return Factory {
        // Null results aren't cached, so the wrapped factory runs again next call.
        if (instance == null) {
            instance = factory.get()
        }
        instance
    }
}
