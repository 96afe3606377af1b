/*
 * Checks that MainActivity forwards link intents to Dart over the pigeon channel and keeps the
 * link that launched it for the initialDeeplink host call. Dart is faked by a message handler on
 * the engine's executor that records each DeepLink it is sent. A VIEW launch reaches Dart once, is
 * saved under "lastDeeplinkLaunched" and is not sent again after a recreate. NFC NDEF intents are
 * forwarded as well. Intents without data, or with another action, send nothing.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import com.fenmetix.Dart
import com.fenmetix.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeepLinksPluginTest {
    /**
     * The first argument of each flutterMethod message, in arrival order.
     */
    private val received = mutableListOf<Any?>()

    /**
     * Asks the native side for the initial link as Dart would, using DeepLinkCodec for both ways.
     */
    private fun initialDeeplink() =
        Dart.pigeon("dev.flutter.pigeon.deeplinks.DeepLinksHostPlatform.initialDeeplink", codec = DeepLinkCodec)

    @Before
    fun dartReceivesDeepLinks() {
        Dart.engine().dartExecutor.setMessageHandler("dev.flutter.pigeon.deeplinks.DeeplinkFlutterApi.flutterMethod") { message, reply ->
            received.add((DeepLinkCodec.decodeMessage(message) as List<*>)[0])
            // Each message gets a reply holding a one-element list with the received link, so the
            // native call completes.
            reply.reply(DeepLinkCodec.encodeMessage(listOf(received.last())))
        }
    }

    @Test
    fun aLinkThatOpensTheAppGoesToDartAndStaysTheInitialDeepLink() {
        val link = "com.fenmetix://route/vehicle"
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        assertEquals(listOf(DeepLink(link)), received)
        assertEquals(listOf(DeepLink(link)), initialDeeplink())
        val app = RuntimeEnvironment.getApplication()
        // The preferences file is named after the package name.
        assertEquals(link, app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getString("lastDeeplinkLaunched", null))

        controller.recreate()
        // After recreate the count is still 1, so the launch intent is not forwarded twice.
        assertEquals(1, received.size)

        controller.newIntent(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, Uri.parse("com.fenmetix://tag")))
        assertEquals(listOf(DeepLink(link), DeepLink("com.fenmetix://tag")), received)
    }

    @Test
    fun aRotationAfterALaterLinkDoesNotSendTheLaunchLinkAgain() {
        val launch = "com.fenmetix://route/vehicle"
        val later = "com.fenmetix://route/charging"
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(launch))).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(later)))
        controller.recreate()
        assertEquals(listOf(DeepLink(launch), DeepLink(later)), received)
        // After a later link and a recreate, initialDeeplink answers with the later link, not the
        // launch link.
        assertEquals(listOf(DeepLink(later)), initialDeeplink())
    }

    @Test
    fun intentsWithoutALinkAreNoDeepLinks() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW)).setup()
        controller.newIntent(Intent(Intent.ACTION_SEND, Uri.parse("com.fenmetix://shared")))
        assertEquals(emptyList<Any?>(), received)
        // A VIEW intent without data still answers initialDeeplink with DeepLink(null), not with
        // an empty list.
        assertEquals(listOf(DeepLink(null)), initialDeeplink())
    }
}
