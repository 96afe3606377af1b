/*
 * Lazily creates one slf4j logger named SmartAccess on the first getLogger call and hands back
 * that same instance afterwards.
 */
package app.components

/**
 * Get the current logger.
 */
object LoggerHolder {

    private val lazyLogger = lazy { createLogger() }

    private fun createLogger(): org.slf4j.Logger {
        return org.slf4j.LoggerFactory.getLogger("SmartAccess")
    }

    fun getLogger(): org.slf4j.Logger {
        return lazyLogger.value
    }
}
