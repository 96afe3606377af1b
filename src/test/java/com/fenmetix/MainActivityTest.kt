/*
 * Robolectric tests of MainActivity as Dart sees it. Each test drives the activity through an
 * ActivityController, then asks or listens over the engine's channels through Dart. They check the
 * launch source reported for each kind of intent. They also check that dismissing the splash marks
 * the legal policies accepted and that focus changes go out on app_incident. The last test checks
 * that a rotation keeps the same activity, so a file pick started before it still delivers the
 * picked bytes.
 */
package com.fenmetix

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Read on every use rather than stored, because Robolectric makes a fresh application for each
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * Asks app_launch_channel about the latest intent. The cast fails if the reply is not a map,
     * for example NOT_IMPLEMENTED or PENDING.
     */
    private fun launchInfo() = Dart.invoke("app_launch_channel", "getLaunchInfo") as Map<*, *>

    @Test
    fun eachIntentTellsDartHowTheAppWasLaunched() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // A plain MAIN intent counts as a direct launch.
        assertEquals("direct", launchInfo()["source"])

        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.fenmetix://route/vehicle")))
        // Each newIntent replaces the stored info, so both launchInfo calls see the same intent.
        assertEquals(listOf("deeplink", "ACTION_VIEW with data=com.fenmetix://route/vehicle"), listOf(launchInfo()["source"], launchInfo()["extra"]))

        controller.newIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hello"))
        assertEquals(listOf("share", "Sharing intent with text=hello"), listOf(launchInfo()["source"], launchInfo()["extra"]))

        // The message-id extra alone makes the intent a push, whatever its action.
        controller.newIntent(Intent("com.example.OPEN").putExtra("google.message_id", "1"))
        assertEquals("push", launchInfo()["source"])

        // A data URI on this host is reported through its own extra text.
        controller.newIntent(Intent("com.example.OPEN", Uri.parse("app://gtpushscheme/x")))
        assertEquals("GTSDK push notification", launchInfo()["extra"])

        // An intent that matches none of the cases is unknown, and extra lists its action,
        // categories and data.
        controller.newIntent(Intent("com.example.OPEN").addCategory("c"))
        assertEquals(listOf("unknown", "action=com.example.OPEN, categories=c, data=null"), listOf(launchInfo()["source"], launchInfo()["extra"]))
    }

    @Test
    fun theSplashStaysUntilDartDismissesItAndFocusChangesReachDart() {
        val incidents = mutableListOf<Any?>()
        // Registered before the activity starts so no focus event is missed. Each call is recorded
        // as a pair of method and arguments.
        Dart.engine().dartExecutor.setMessageHandler("app_incident") { message, reply ->
            val call = StandardMethodCodec.INSTANCE.decodeMethodCall(message)
            incidents.add(call.method to call.arguments)
            reply.reply(null)
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // Starting the activity alone does not mark the policies accepted.
        assertFalse(app.isLegalAccepted())

        // No handler answers showSplashScreen, so the reply buffer is null and invoke gives
        // NOT_IMPLEMENTED.
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.invoke("splash_screen", "showSplashScreen"))
        // dismissSplashScreen replies with success and null, and it sets the accepted flag checked
        // next.
        assertEquals(null, Dart.invoke("splash_screen", "dismissSplashScreen"))
        assertTrue(app.isLegalAccepted())

        // Gaining focus then losing it sends appIncidentOnBackground with true, then with false,
        // in that order.
        controller.windowFocusChanged(true).windowFocusChanged(false)
        assertEquals(listOf("appIncidentOnBackground" to true, "appIncidentOnBackground" to false), incidents)
    }

    @Test
    fun turningThePhoneKeepsTheActivityAndAPickStartedBeforeAnswers() {
        // Accepting first brings the file-access plugin into the engine. Without it the pick below
        // would find no handler.
        Dart.acceptLegalPolicies()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        var picked: Any? = null
        val pick = StandardMethodCodec.INSTANCE.encodeMethodCall(MethodCall("selectFileWithType", listOf("pdf")))
        // Sent directly instead of through invoke, because the reply arrives only after the picker
        // returns. picked stays null until then.
        Dart.engine().dartExecutor.send("plugins.flutter.io/cn_file_system_access_plugin", pick) { picked = StandardMethodCodec.INSTANCE.decodeEnvelope(it!!) }

        // A copy of the current configuration turned to landscape, with width and height swapped.
        val turned = Configuration(activity.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
            screenWidthDp = activity.resources.configuration.screenHeightDp
            screenHeightDp = activity.resources.configuration.screenWidthDp
        }
        controller.configurationChange(turned)
        // The activity is not recreated, so it still holds the pending pick.
        assertSame(activity, controller.get())

        // A one-byte file in the cache directory, so the expected reply is exactly [7].
        val file = File(activity.cacheDir, "bill.pdf").apply { writeBytes(byteArrayOf(7)) }
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Delivers the picker's result to the activity. The plugin reads the file at the returned
        // URI and replies to the pending call with its bytes.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertArrayEquals(byteArrayOf(7), picked as ByteArray)
    }
}
