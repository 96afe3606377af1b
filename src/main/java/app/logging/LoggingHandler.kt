/*
 * Sets up native logging. initialize with a BinaryMessenger must run first, because it creates the
 * lateinit bridge that the configuration overload forwards to; it also installs the uncaught
 * exception handler.
 */
package app.logging

import app.bridge.NativeLogBridge
import com.torvatec.welnonix.flutterplugin.WelnoNixConfiguration
import io.flutter.plugin.common.BinaryMessenger
import welnonix.channel.WelnoNixHostApi

class LoggingHandler : WelnoNixHostApi {

    private lateinit var welnoNixService: NativeLogBridge
    private var installed = false

    fun initialize(binaryMessenger: BinaryMessenger) {
        welnoNixService = NativeLogBridge(binaryMessenger)
        installUncaughtHandler()
    }

    override fun initialize(configuration: WelnoNixConfiguration) {
        welnoNixService.initialize(configuration)
    }

    private fun installUncaughtHandler() {
        // The flag stops later calls from chaining another handler. The previous default handler
        // is passed on so it still runs.
        if (!installed) {
            installed = true
            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(UncaughtLogHandler(welnoNixService, previousHandler))
        }
    }

}
