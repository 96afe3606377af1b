package app.logging

import android.util.Log
import app.bridge.NativeLogSink
import com.torvatec.welnonix.flutterplugin.LogLevel
import com.torvatec.welnonix.flutterplugin.LogMessage
import timber.log.Timber

/**
 * Forwards each Timber call to the sink under the fixed tag "Timber".
 */
class TimberLogTree(private val service: NativeLogSink) : Timber.Tree() {
    private val levelMap =
        mapOf(
            Log.VERBOSE to LogLevel.TRACE,
            Log.DEBUG to LogLevel.DEBUG,
            Log.INFO to LogLevel.INFO,
            Log.WARN to LogLevel.WARN,
            Log.ERROR to LogLevel.ERROR,
            Log.ASSERT to LogLevel.FATAL
        )

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
//        Note: when using Timber the callers class and file,linenumber etc can not be added to the native logging wrapper. Only the Timber tag
        val logLevel =
            levelMap[priority]?: LogLevel.ERROR
        val threadName = Thread.currentThread().name
        // The Timber tag goes in the method-name slot, and file and line are always null.
        // Priorities missing from the map become ERROR.
        val msg = LogMessage("Timber", logLevel, message, null, tag, null, threadName)
        service.dispatch(msg)
    }
}
