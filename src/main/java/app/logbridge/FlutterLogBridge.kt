package app.logbridge

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.logging.NativeLogAppender
import app.logging.TimberLogTree
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import com.torvatec.welnonix.flutterplugin.LogLevel
import com.torvatec.welnonix.flutterplugin.LogMessage
import com.torvatec.welnonix.flutterplugin.WelnoNixConfig
import flutter.channel.WelnoNixFlutterApi
import flutter.channel.WelnoNixHostApi
import io.flutter.plugin.common.BinaryMessenger
import org.slf4j.LoggerFactory
import timber.log.Timber

/**
 * Routes native log output to Flutter with a level filter per plugin. Sources are this class's own
 * messages and the Logback appender and Timber tree that are given this bridge.
 */
class FlutterLogBridge(messenger: BinaryMessenger) : WelnoNixHostApi, WelnoNixService {
    private val channel = WelnoNixFlutterApi(messenger)

    // Log levels per plugin, set from the configuration
    private val levelsByPlugin = mutableMapOf<String, LogLevel>("WelnoNix" to LogLevel.DEBUG)

    // Keep track of unconfigured plugins to avoid flooding the logs
    private val unconfiguredPlugins = mutableSetOf<String>()
    /**
     * Each plugin is reported here at most once, on its first filtered message. It is shared with
     * the reporting calls that can run on any thread, so access is synchronized.
     */
    private val filteredPlugins = mutableSetOf<String>()

    override fun log(logLevel: LogLevel, message: String) {
        // Use a dedicated plugin name for the native logging library
        val pluginName = "WelnoNix"

        // Skip this frame and take the first caller that is not a logger class
        val stackTrace = Throwable().stackTrace
        // Dropping index 0 skips this method's own frame, so the caller lookup starts at whoever
        // called log.
        val caller = findCaller(stackTrace.copyOfRange(1, stackTrace.size))

        // A negative line number means the line is unavailable (for example, in a native method),
        // so it is sent as null.
        val logMessage = LogMessage(
            pluginName,
            logLevel,
            message,
            caller?.fileName,
            caller?.methodName,
            caller?.lineNumber?.takeIf { it >= 0 }?.toLong(),
            Thread.currentThread().name
        )

        // Print to native system log at debug level
        Log.d(pluginName, "${logLevel.name} - $message")

        // Send to Flutter
        dispatch(logMessage)
    }

    /**
     * This can run more than once. Attaching replaces this bridge's earlier appender and tree
     * rather than doubling the output.
     */
    override fun initialize(config: WelnoNixConfig) {
        // Read plugin level entries from config
        for (entry in config.pluginLevels.filterNotNull()) {
            // A later entry for the same plugin overwrites an earlier one. Plugins absent from the
            // config keep their previous level, including the default for WelnoNix.
            levelsByPlugin[entry.plugin] = entry.level
        }

        // Setup logback root logger
        try {
            attachLogback()
        } catch (e: Exception) {
            log(LogLevel.ERROR, "Could not connect to Logback: $e")
        }

        // Setup timber logger
        try {
            attachTimber()
        } catch (e: Exception) {
            log(LogLevel.ERROR, "Could not connect to Timber: $e")
        }

        log(LogLevel.DEBUG, "Connected to the native loggers")
    }

    override fun dispatch(logMessage: LogMessage) {
        // Try to get the configured log level for this plugin
        val pluginName = logMessage.plugin
        val logLevelConfig = levelsByPlugin[pluginName]
        if (logLevelConfig == null) {
            // Every message from a plugin with no level is dropped, not just the first one.
            reportMissingConfig(pluginName)
            return
        }

        // Filter out messages below the configured log level
        if (logMessage.level.raw < logLevelConfig.raw) {
            reportFiltered(pluginName, logLevelConfig)
            return
        }

        // Messages are sent to Flutter on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sendToFlutter(logMessage)
        } else {
            // If we're on a background thread, post the message handling to the main thread
            Handler(Looper.getMainLooper()).post { sendToFlutter(logMessage) }
        }
    }

    private fun attachLogback() {
        // Get root logger
        val root = LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)
        if (root !is Logger) {
            log(LogLevel.ERROR, "Could not get logback's root logger")
            return
        }

        // Create an appender that forwards events to this bridge
        val newAppender = NativeLogAppender(this)
        // This fixed name is what detachAppender looks up when initialize runs again.
        newAppender.name = "flutter_bridge"
        newAppender.context = LoggerFactory.getILoggerFactory() as LoggerContext
        newAppender.start()

        // Remove any previous appender
        if (root.detachAppender("flutter_bridge")) {
            log(LogLevel.WARN, "Native logging was re-initialized")
        }

        // Add the new appender
        root.addAppender(newAppender)
    }

    private fun attachTimber() {
        // Remove any previous tree of this bridge, keeping the other trees
        val forest = Timber.forest()
        // Every TimberLogTree is removed, not only the ones planted by this instance. Trees of
        // other types are planted again in their original order.
        val filtered = forest.filter { it !is TimberLogTree }.toTypedArray()
        if (forest.size != filtered.size) {
            Timber.uprootAll()
            Timber.plant(*filtered)
            log(LogLevel.WARN, "Native logging was re-initialized")
        }

        // Add the new tree
        Timber.plant(TimberLogTree(this))
    }

    private fun sendToFlutter(logMessage: LogMessage) {
        // A failed send goes only to the Android log. Routing it through log would trigger yet
        // another send.
        channel.log(logMessage) { handleSendResult(logMessage, it) }
    }

    private fun handleSendResult(logMessage: LogMessage, result: Result<Unit>) {
        if (result.isFailure) {
            Log.e("WelnoNix", "Could not log: ${logMessage.message}", result.exceptionOrNull())
        }
    }

    private fun reportMissingConfig(pluginName: String) {
        // Report each missing config only once
        val added = synchronized(unconfiguredPlugins) { unconfiguredPlugins.add(pluginName) }
        if (added) {
            // WelnoNix always has a level, so this warning never comes back here recursively.
            log(LogLevel.WARN, "Missing log configuration for plugin: $pluginName")
        }
    }

    private fun reportFiltered(pluginName: String, configuredLevel: LogLevel) {
        // Report each filtered plugin only once
        val added = synchronized(filteredPlugins) { filteredPlugins.add(pluginName) }
        // The name is added before logging. A filtered WelnoNix message therefore re-enters
        // here once and then stops.
        if (added) {
            log(LogLevel.DEBUG, "Log messages less than ${configuredLevel.name} are filtered for plugin: $pluginName")
        }
    }

    /**
     * Returns the first frame whose class name does not contain "Logger" (case-sensitive), or null
     * if every frame does.
     */
    override fun findCaller(callStack: Array<StackTraceElement>): StackTraceElement? {
        for (caller in callStack) {
            val className = caller.className
            if (!className.contains("Logger")) {
                return caller
            }
        }
        return null
    }

    companion object
}
