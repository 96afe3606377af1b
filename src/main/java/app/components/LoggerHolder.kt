package app.components

/**
 * Get the current logger.
 */
object LoggerHolder {

    /**
     * Built on the first getLogger() call, then shared by every caller.
     */
    private val lazyLogger = lazy { createLogger() }

    private fun createLogger(): s40.c_2 {
        return s40.e_2.m("SmartAccess")
    }

    fun getLogger(): s40.c_2 {
        return lazyLogger.value
    }
}
