package app.bridge

import com.torvatec.welnonix.flutterplugin.LogLevel
import com.torvatec.welnonix.flutterplugin.LogMessage

/**
 * Where the native loggers (Logback, Timber) hand their messages on the way to Flutter.
 */
interface NativeLogSink {
    /**
     * Logs a message of the sink itself.
     */
    fun log(logLevel: LogLevel, message: String)

    fun dispatch(message: LogMessage)

    /**
     * The frame of the call stack that made the log call.
     */
    fun findCaller(callStack: Array<StackTraceElement>): StackTraceElement?
}
