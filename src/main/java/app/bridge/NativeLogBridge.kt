/*
 * Routes native log records to Flutter. Messages come from direct log calls and from a Logback
 * appender and a Timber tree, each given this bridge as its sink. Every record goes through
 * dispatch, which checks the per-plugin minimum level and then sends it over the Flutter channel
 * on the main thread. initialize loads the plugin levels and connects both loggers. Each missing
 * or filtered plugin is reported only once, tracked in two sets.
 */
package app.bridge

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.logging.NativeLogAppender
import app.logging.TimberLogTree
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import com.torvatec.welnonix.flutterplugin.LogLevel
import com.torvatec.welnonix.flutterplugin.LogMessage
import com.torvatec.welnonix.flutterplugin.WelnoNixConfiguration
import io.flutter.plugin.common.BinaryMessenger
import welnonix.channel.WelnoNixFlutterApi
import welnonix.channel.WelnoNixHostApi
import org.slf4j.LoggerFactory
import timber.log.Timber

class NativeLogBridge(messenger: BinaryMessenger) : WelnoNixHostApi, NativeLogSink {
    companion object {
        const val PLUGIN_ID = "WelnoNix"
    }

    private val channel = WelnoNixFlutterApi(messenger)
    /**
     * Minimum level per plugin id; the bridge's own id starts at DEBUG so its messages pass before
     * initialize runs.
     */
    private val levels = mutableMapOf(PLUGIN_ID to LogLevel.DEBUG)
    private val missingConfigPlugins = mutableSetOf<String>()
    private val filteredPlugins = mutableSetOf<String>()

    override fun log(logLevel: LogLevel, message: String) {
        val stackTrace = Throwable().stackTrace
        // Frame 0 is log itself, so it is dropped; findCaller then skips any frames whose class
        // name contains "Logger".
        val caller: StackTraceElement? = findCaller(stackTrace.copyOfRange(1, stackTrace.size))

        // A negative line number means unknown and becomes null.
        val logMessage = LogMessage(
            PLUGIN_ID,
            logLevel,
            message,
            caller?.fileName,
            caller?.methodName,
            caller?.lineNumber?.takeIf { it >= 0 }?.toLong(),
            Thread.currentThread().name
        )

        // Logcat gets every message, even ones that dispatch later filters out.
        Log.d(PLUGIN_ID, "${logLevel.name} - $message")
        dispatch(logMessage)
    }

    override fun initialize(configuration: WelnoNixConfiguration) {
        configuration.pluginConfigurations.filterNotNull().forEach {
            // Null entries are skipped, and a later entry with the same pluginId overwrites an
            // earlier one.
            levels[it.pluginId] = it.minimumLogLevel
        }

        // Each connection has its own try, so Timber is still connected if Logback fails.
        try {
            connectLogback()
        } catch (exception: Exception) {
            log(LogLevel.ERROR, "Could not connect to Logback: $exception")
        }

        try {
            connectTimber()
        } catch (exception: Exception) {
            log(LogLevel.ERROR, "Could not connect to Timber: $exception")
        }

        log(LogLevel.DEBUG, "Connected to the native loggers")
    }

    override fun dispatch(message: LogMessage) {
        val levelFilter = levels[message.pluginId]
        if (levelFilter == null) {
            reportMissingConfig(message.pluginId)
            return
        }

        // A message whose raw value is below the filter's raw value is dropped; an equal value
        // passes.
        if (message.logLevel.raw < levelFilter.raw) {
            reportFiltered(message.pluginId, levelFilter)
            return
        }

        // Channel calls are always made on the main thread; from other threads the send is posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendToFlutter(message)
        } else {
            Handler(Looper.getMainLooper()).post { sendToFlutter(message) }
        }
    }

    override fun findCaller(callStack: Array<StackTraceElement>): StackTraceElement? {
        for (element in callStack) {
            // Returns the first frame outside any class with "Logger" in its name, or null if none
            // exists or the stack is empty.
            if (!element.className.contains("Logger")) {
                return element
            }
        }
        return null
    }

    private fun connectLogback() {
        val rootLogger = LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME) as? Logger
        if (rootLogger == null) {
            log(LogLevel.ERROR, "Could not get logback's root logger")
            return
        }

        val appender = NativeLogAppender(this).apply {
            name = "flutter_bridge"
            context = LoggerFactory.getILoggerFactory() as LoggerContext
        }
        appender.start()

        // Removes an appender with the same name from an earlier initialize so records are not
        // forwarded twice.
        val hasReplaced = rootLogger.detachAppender("flutter_bridge")
        if (hasReplaced) {
            log(LogLevel.WARN, "Native logging was re-initialized")
        }

        rootLogger.addAppender(appender)
    }

    private fun connectTimber() {
        val existingLogTrees = Timber.forest()
        // Bridge trees from an earlier initialize are dropped, and all other trees are kept and
        // replanted.
        val remainingLogTrees = existingLogTrees.filter { it !is TimberLogTree }
        if (existingLogTrees.size != remainingLogTrees.size) {
            // Remove the current log trees
            Timber.uprootAll()
            // Re-plant the others
            Timber.plant(*remainingLogTrees.toTypedArray())

            log(LogLevel.WARN, "Native logging was re-initialized")
        }

        // Plant our tree
        Timber.plant(TimberLogTree(this))
    }

    private fun sendToFlutter(message: LogMessage) {
        // Failures go only to logcat, not back through dispatch, so a failing channel cannot feed
        // itself.
        channel.log(message) { result -> logFailure(message, result) }
    }

    private fun logFailure(message: LogMessage, result: Result<Unit>) {
        if (result.isFailure) {
            Log.e(PLUGIN_ID, "Could not log: ${message.message}", result.exceptionOrNull())
        }
    }

    private fun reportFiltered(pluginId: String, level: LogLevel) {
        // add returns true only the first time, so the notice is logged once per plugin even with
        // calls from several threads.
        val isAddedToFiltered = synchronized(filteredPlugins) { filteredPlugins.add(pluginId) }
        if (isAddedToFiltered) {
            log(LogLevel.DEBUG, "Log messages less than ${level.name} are filtered for plugin: $pluginId")
        }
    }

    private fun reportMissingConfig(pluginId: String) {
        val isAddedToMissing = synchronized(missingConfigPlugins) { missingConfigPlugins.add(pluginId) }
        if (isAddedToMissing) {
            log(LogLevel.WARN, "Missing log configuration for plugin: $pluginId")
        }
    }
}
