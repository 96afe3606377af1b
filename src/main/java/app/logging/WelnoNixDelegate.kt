/*
 * Creates the Flutter log bridge on attach and installs, at most once per delegate, a default
 * uncaught exception handler that logs through it; initialize passes configuration to that bridge.
 */
package app.logging

import app.logbridge.FlutterLogBridge
import com.torvatec.welnonix.flutterplugin.LoggingConfiguration
import flutter.channel.WelnoNixHostApi
import io.flutter.plugin.common.BinaryMessenger

class WelnoNixDelegate: WelnoNixHostApi {
    
    private lateinit var welnoNixService: FlutterLogBridge
    private var handlerInstalled: Boolean = false
    
    fun attach(binaryMessenger: BinaryMessenger) {
        welnoNixService = FlutterLogBridge(binaryMessenger)
        installUncaughtHandler()
    }

    override fun initialize(configuration: LoggingConfiguration) {
        // Requires attach first; otherwise the lateinit field throws
        // UninitializedPropertyAccessException.
        welnoNixService.initialize(configuration)
    }
    
    fun installUncaughtHandler() {
        // A later attach replaces welnoNixService, but the installed handler keeps the first
        // bridge.
        if (handlerInstalled) return
        handlerInstalled = true
        // Kept so the new handler can chain to it.
        val previousDefault = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionLogger(welnoNixService, previousDefault))
    }
}
