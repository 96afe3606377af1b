package app.dependency

/**
 * Makes the instance registered for a type; FactoryRegistry holds one per type.
 */
fun interface Factory {
    fun get(): Any?
}
