package app.evreza

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Provider for the logger.
 */
object LoggerProvider {
    /**
     * The default lazy is synchronized, so concurrent first calls still create exactly one logger.
     */
    private val lazyLogger = lazy { createSmartAccessLogger() }

    /**
     * Get smart access logger instance
     * @return [Logger] instance.
     */
    fun getLogger() = lazyLogger.value

    /**
     * Creates the logger named `SmartAccess` using the logger factory.
     * @return [Logger] implementation.
     */
    private fun createSmartAccessLogger(): Logger {
        return LoggerFactory.getLogger("SmartAccess")
    }
}
