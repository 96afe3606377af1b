package app.logging

import app.bridge.NativeLogBridge
import com.torvatec.welnonix.flutterplugin.LogLevel

class UncaughtLogHandler(
    private val service: NativeLogBridge,
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    private var reporting: Boolean = false

    /**
     * Logs the exception as FATAL and then hands it to the handler that was the default before
     * this one.
     */
    override fun uncaughtException(thread: Thread, exception: Throwable) {
        try {
            // only the first uncaught exception is reported and passed on
            if (reporting) {
                return
            }
            // Never reset, so every later exception returns before logging.
            reporting = true

            val stackTrace = exception.stackTraceToString()
            val message = StringBuilder("Uncaught exception caught on thread: ${thread.name} \n\r").append(stackTrace)
                .toString()
            service.log(LogLevel.FATAL, message)
        } catch (e: Exception) {
            // a failure while logging must not keep the previous handler from running
        }
        previousHandler?.uncaughtException(thread, exception)
    }
}
