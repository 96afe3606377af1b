/*
 * Checks that native log calls reach Dart over pigeon at the levels Dart configured. Before each
 * test the legal policies are accepted, a fake Dart handler on WelnoNixFlutterApi.log collects
 * each LogMessage, and Dart's initialize sets "Timber" to INFO and "checkout" to TRACE. Timber
 * logs arrive under the plugin id "Timber" whatever their tag, while SLF4J loggers arrive under
 * their logger name. A logger with no configuration is dropped, and a WARN from "WelnoNix" names
 * it instead.
 */
package app.logging

import com.fenmetix.Dart
import com.torvatec.welnonix.flutterplugin.LogLevel
import com.torvatec.welnonix.flutterplugin.LogMessage
import com.torvatec.welnonix.flutterplugin.PluginConfiguration
import com.torvatec.welnonix.flutterplugin.WelnoNixConfiguration
import com.torvatec.welnonix.flutterplugin.WelnoNixMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.slf4j.LoggerFactory
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class WelnoNixPluginTest {
    private val logged = mutableListOf<LogMessage>()

    @Before
    fun dartInitializesNativeLogging() {
        Dart.acceptLegalPolicies()
        Dart.engine().dartExecutor.setMessageHandler("dev.flutter.pigeon.com.bmw.native_logging.WelnoNixFlutterApi.log") { message, reply ->
            logged.add((WelnoNixMessageCodec.decodeMessage(message) as List<*>)[0] as LogMessage)
            // The log call returns nothing, so each message is answered with a list holding one
            // null.
            reply.reply(WelnoNixMessageCodec.encodeMessage(listOf(null)))
        }
        val configuration = WelnoNixConfiguration(listOf(PluginConfiguration("Timber", LogLevel.INFO), PluginConfiguration("checkout", LogLevel.TRACE)))
        val reply = Dart.pigeon("dev.flutter.pigeon.com.bmw.native_logging.WelnoNixHostApi.initialize", listOf(configuration), WelnoNixMessageCodec)
        // A list holding one null is a successful reply to initialize, which returns nothing.
        assertEquals(listOf(null), reply)
    }

    private fun messages() = logged.map { "${it.pluginId} ${it.logLevel} ${it.message}" }

    @Test
    fun nativeLogsReachDartAtTheLevelsDartConfigured() {
        // DEBUG is below Timber's INFO level, so this message must not arrive.
        Timber.tag("Vehicle").d("below INFO")
        Timber.tag("Vehicle").w("lock failed")
        // TRACE lets DEBUG through, and the "{}" is filled in to give "step 2".
        LoggerFactory.getLogger("checkout").debug("step {}", 2)
        LoggerFactory.getLogger("unconfigured").error("dropped")

        assertTrue(messages().contains("Timber WARN lock failed"))
        assertTrue(messages().contains("checkout DEBUG step 2"))
        assertTrue(messages().contains("WelnoNix WARN Missing log configuration for plugin: unconfigured"))
        // Neither the message below the level nor the one from the unconfigured logger reached
        // Dart.
        assertEquals(listOf<String>(), messages().filter { it.contains("below INFO") || it.contains("dropped") })
    }

    @Test
    fun anUncaughtExceptionIsLoggedAsFatal() {
        // Calls the default uncaught exception handler directly; the logged FATAL message has to
        // contain the exception class and its text.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        assertTrue(logged.any { it.logLevel == LogLevel.FATAL && it.message.contains("IllegalStateException: boom") })
    }
}
