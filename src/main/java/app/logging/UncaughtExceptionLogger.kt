/*
 * Uncaught exception handler that sends a single FATAL log with thread name and stack trace
 * through FlutterLogBridge, then defers to the handler it replaced.
 */
package app.logging

import app.logbridge.FlutterLogBridge
import com.torvatec.welnonix.flutterplugin.LogLevel

class UncaughtExceptionLogger(private val loggingService: FlutterLogBridge, private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    /**
     * Set before logging, so only the first exception is logged, even if logging throws.
     */
    private var eventSent = false

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        try {
            if (eventSent) {
                return
            }
            eventSent = true
            val description = exception.stackTraceToString()
            val sb = StringBuilder("Uncaught exception caught on thread: ${thread.name} \n\r")
            sb.append(description)
            loggingService.log(LogLevel.FATAL, sb.toString())
        } catch (ee: Exception) {
            // failures while logging are ignored
        }
        // Outside the try, so the previous handler runs for every exception, logged or not.
        defaultHandler?.uncaughtException(thread, exception)
    }
}
