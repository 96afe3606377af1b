/*
 * Logging contract: implementers supply logMessage and logError, and logInfo forwards to
 * logMessage.
 */
package app.device2

interface Logger2 {
    fun logMessage(message: String)
    fun logError(message: String, e: Throwable? = null)
    fun logInfo(message: String) {
        logMessage(message)
    }

    /** A plain message, as logMessage. */
    fun log(message: String) {
        logMessage(message)
    }
}
