/*
 * Runs one start-up as a single Robolectric test and prints each stage instead of asserting. First
 * it prints the channels with native handlers after the application starts. Then it prints the
 * launch info and splash dismissal once the launcher activity is up and focused. If the legal
 * policies are not yet accepted, it prints the channels again after Dart accepts them. It ends by
 * pausing and stopping the activity and printing the boot log file.
 */
package com.fenmetix

import android.content.Intent
import app.apm.BootLogger
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the program as Android does (MainApplication, then MainActivity from the launcher), plays
 * Dart's first calls and prints what happened: `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        println("== Channels after MainApplication.onCreate\n" + channels().joinToString("\n") { "  $it" })

        // Registered before the activity starts so that the incident sent on first focus is
        // printed.
        Dart.engine().dartExecutor.setMessageHandler("app_incident") { message, reply ->
            println("Dart <- app_incident: ${io.flutter.plugin.common.StandardMethodCodec.INSTANCE.decodeMethodCall(message).arguments}")
            reply.reply(null)
        }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity::class.java)
        // windowFocusChanged(true) sends the first incident to the handler above.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().windowFocusChanged(true)

        println("Dart -> getLaunchInfo: " + Dart.invoke("app_launch_channel", "getLaunchInfo"))
        println("Dart -> dismissSplashScreen: " + Dart.invoke("splash_screen", "dismissSplashScreen") + ", splash released: ${app.isLegalAccepted()}")

        // Skipped when an accepted version is already stored, since the plugins are then loaded at
        // start.
        if (!app.shouldLoadPluginsImmediately()) {
            println("Dart -> legal policies accepted")
            // Stores the accepted version the way Dart would through the shared_preferences
            // plugin, before announcing acceptance.
            Dart.invoke("plugins.flutter.io/shared_preferences", "setString", mapOf("key" to "accepted_cn_legal_version_key", "value" to "1"))
            Dart.invoke("plugins.connected/application_manager", "didStartupLegalPoliciesAcceptedCn")
            // The acceptance reply and the plugin registration run on the main looper, so the
            // channel list is read only after it idles.
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            println("== Channels after the legal policies are accepted\n" + channels().joinToString("\n") { "  $it" })
        }
        activity.pause().stop()
        println("== Boot log ${BootLogger.logFile}\n" + BootLogger.logFile.readText())
    }

    /** The channels that have a native (platform) handler on the engine's messenger; a Pigeon API's on one line. */
    private fun channels(): List<String> {
        // Reads DartExecutor's private handlers map by reflection. It relies on the field names
        // "handlers" and, inside each value, "platform".
        val handlers = DartExecutor::class.java.getDeclaredField("handlers").apply { isAccessible = true }
        // Keeps the entries whose platform handler is set, then sorts their names. Pigeon channels
        // are grouped by their name without the last dot segment, so dev.flutter.pigeon.a.Api.get
        // and dev.flutter.pigeon.a.Api.set become one line, "dev.flutter.pigeon.a.Api: get, set".
        return (handlers.get(Dart.engine().dartExecutor) as Map<*, *>)
            .filterValues { both -> both!!.javaClass.getDeclaredField("platform").apply { isAccessible = true }.get(both) != null }
            .keys.map { it.toString() }.sorted()
            .groupBy({ if (it.startsWith("dev.flutter.pigeon.")) it.substringBeforeLast('.') else it }, { it.substringAfterLast('.') })
            .map { (name, methods) -> if (name.startsWith("dev.flutter.pigeon.")) "$name: ${methods.joinToString()}" else name }
    }
}
