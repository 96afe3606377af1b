/*
 * Robolectric tests, driven from the Dart side through Dart, of how MainApplication loads plugins
 * around the legal-policy gate. Without an accepted version only some channels answer and the
 * generated plugins stay out. A stored accepted version, or didStartupLegalPoliciesAcceptedCn
 * followed by a main-looper idle, brings them in, and the call also starts the car connection. The
 * last test checks that a configuration change reaches Dart's localization and settings channels.
 */
package com.fenmetix

import android.content.Context
import com.sysalio.carconnection.configuration.CarConnectionBrand
import com.torvatec.car_connection.service.CarConnectionInitializer
import android.content.res.Configuration
import android.os.LocaleList
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    /**
     * Fetched on every use, because each test gets its own application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /** Whether a plugin answers [method] on [channel]. */
    private fun answers(channel: String, method: String) = Dart.invoke(channel, method) != Dart.NOT_IMPLEMENTED

    @Test
    fun startWithoutAcceptedLegalPoliciesHoldsTheGeneratedPluginsBack() {
        // A fresh install has no accepted version stored, so plugins are not loaded at start.
        assertFalse(app.shouldLoadPluginsImmediately())
        assertTrue(answers("plugins.connected/application_manager", "getTimeZone"))
        assertTrue(answers("plugins.flutter.io/shared_preferences", "getAll"))
        // This channel belongs to the generated plugins and has no handler until they load.
        assertFalse(answers("ve_apm", "getFlutterConfig"))
        // No activity has handled an intent yet, so the launch info still holds the unknown
        // default.
        assertEquals("unknown", Dart.invoke("app_launch_channel", "getLaunchInfo").let { (it as Map<*, *>)["source"] })
    }

    @Test
    fun anAcceptedLegalVersionLoadsTheGeneratedPluginsWithTheEngine() {
        // The key carries the "flutter." prefix that the shared_preferences plugin puts on keys
        // Dart writes.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("flutter.accepted_cn_legal_version_key", "2").commit()
        // Setting up the engine again after the version is stored makes it register the generated
        // plugins this time.
        app.initFlutterEngine()
        assertTrue(answers("ve_apm", "getFlutterConfig"))
    }

    @Test
    fun acceptingTheLegalPoliciesStartsTheCarConnectionAndTheRemainingPlugins() {
        var answered = false
        val call = StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("didStartupLegalPoliciesAcceptedCn", null))
        // it is non-null once the handler has replied.
        Dart.engine().dartExecutor.send("plugins.connected/application_manager", call) { answered = it != null }
        // The handler defers its reply to the main looper, so nothing has answered yet.
        assertFalse(answered)
        // Running the queued work sends the reply and registers the remaining plugins.
        ShadowLooper.idleMainLooper()
        assertTrue(answered)
        // Acceptance also initializes the car connection with the brand this test expects.
        assertEquals(CarConnectionBrand.BMW, CarConnectionInitializer.brand)
        assertTrue(answers("ve_apm", "getFlutterConfig"))
        assertTrue(answers("flutter_volcengine", "getPlatformVersion"))
    }

    @Test
    fun aConfigurationChangeSendsTheLocalesAndSettingsToDart() {
        // Both channels write into one list, in the order the messages are sent.
        val sent = mutableListOf<Any?>()
        Dart.engine().dartExecutor.setMessageHandler("flutter/localization") { message, reply ->
            sent.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message).arguments)
            reply.reply(null)
        }
        Dart.engine().dartExecutor.setMessageHandler("flutter/settings") { message, reply ->
            sent.add((StandardMessageCodec.INSTANCE.decodeMessage(message) as Map<*, *>)["platformBrightness"])
            reply.reply(null)
        }
        val config = Configuration(app.resources.configuration).apply {
            // Two locales, to check both their order and that each one is sent.
            setLocales(LocaleList(Locale.SIMPLIFIED_CHINESE, Locale.US))
            // Night mode should come out as platformBrightness "dark".
            uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL
        }
        app.onConfigurationChanged(config)
        // Each locale goes as four strings: language, country, script and variant. zh-CN and en-US
        // have no script or variant, hence the empty strings.
        assertEquals(listOf(listOf("zh", "CN", "", "", "en", "US", "", ""), "dark"), sent)
    }
}
