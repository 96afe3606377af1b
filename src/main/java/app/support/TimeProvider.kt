package app.support

/**
 * The wall clock, as the retry policies read it.
 */
open class TimeProvider {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}
