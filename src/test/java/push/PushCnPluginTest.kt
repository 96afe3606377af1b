/*
 * Drives the push plugin on the cn.melvirex.bmw channel through a registered Flutter engine under
 * Robolectric. One test listens on the getuiflut channel as Dart would. It checks that payloads
 * from opened intents are held until onClientIdReady and then forwarded once each. Another test
 * checks parseIntentUri's value and error. A third checks that a locale-change broadcast on an
 * OPPO device creates five notification channels.
 */
package push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PushCnPluginTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = RegisteredEngine()

    @Test
    fun anOpenedNotificationGoesToGetuiOnceTheClientIdIsReady() {
        val sent = mutableListOf<MethodCall>()
        // Plays the Dart side of the getuiflut channel: it records each decoded method call and
        // replies null to it.
        host.engine.dartExecutor.setMessageHandler("getuiflut") { message, reply ->
            sent.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message))
            reply.reply(null)
        }
        val opened = Intent(app, RegisteredEngine.HostActivity::class.java).putExtra("payload", "first")
        val activity = host.startActivity(opened)
        // Nothing is forwarded yet, even though the activity was started with a payload, because
        // the client id is not ready.
        assertEquals(emptyList<MethodCall>(), sent)

        assertTrue(host.call("cn.melvirex.bmw", "onClientIdReady").replied)
        activity.newIntent(Intent(opened).putExtra("payload", "second"))
        // A payload of the string "null" is expected to be dropped, since the assertion below
        // lists only "first" and "second".
        activity.newIntent(Intent(opened).putExtra("payload", "null"))

        assertEquals(listOf("onTransmitUserMessageReceive"), sent.map { it.method }.distinct())
        // The first payload, held back since start-up, arrives ahead of the second, and each comes
        // as a one-entry map.
        assertEquals(listOf(mapOf("payload" to "first"), mapOf("payload" to "second")), sent.map { it.arguments })
    }

    @Test
    fun parseIntentUriAnswersThePayloadOrTheFailure() {
        assertEquals("hi", host.call("cn.melvirex.bmw", "parseIntentUri", "intent:#Intent;S.payload=hi;end").value)
        assertEquals("parseIntentUri failed", host.call("cn.melvirex.bmw", "parseIntentUri", null).error!!.code)
    }

    @Test
    fun oppoPhonesGetThePushChannelsAgainOnALocaleChange() {
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // No channels exist before the broadcast, so the five asserted below come from the locale
        // change.
        assertEquals(0, notifications.notificationChannels.size)

        ShadowBuild.setManufacturer("OPPO")
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // Runs the queued broadcast delivery on the main looper before the channels are read.
        ShadowLooper.idleMainLooper()
        assertEquals(
            setOf("im", "order_schedule_mail_reminder", "account", "device_reminder", "resource_reminder"),
            notifications.notificationChannels.map { it.id }.toSet())
    }
}
