/*
 * Checks that text shared into the app with ACTION_SEND reaches Dart in two ways: as the initial
 * and latest text on shared_data/messages, and as events on shared_data/events-text. The test
 * listens on the event channel before the activity starts, so the launch intent's text is streamed
 * too. reset clears both stored values, and a share of a non-text type leaves the latest text
 * unchanged.
 */
package app.sharing

import android.content.Intent
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedTextPluginTest {
    private val host = RegisteredEngine()

    private fun share(type: String, text: String) =
        Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text)

    private fun text(method: String) = host.call("shared_data/messages", method).value

    @Test
    fun sharedTextReachesDartAtLaunchAndThroughTheStream() {
        val events = mutableListOf<Any?>()
        // decodeEnvelope unpacks each success envelope into its value, so events holds plain
        // strings.
        host.engine.dartExecutor.setMessageHandler("shared_data/events-text") { message, _ ->
            events += StandardMethodCodec.INSTANCE.decodeEnvelope(message)
        }
        // Listening before the launch lets the first share appear among the events as well.
        host.call("shared_data/events-text", "listen", "text")

        val activity = host.startActivity(share("text/plain", "first"))
        // The second share becomes the latest text while the initial text stays "first".
        activity.newIntent(share("text/plain", "second"))

        assertEquals("first", text("getInitialText"))
        assertEquals("second", text("getLatestText"))
        assertEquals(listOf("first", "second"), events)

        text("reset")
        assertNull(text("getInitialText"))
        assertNull(text("getLatestText"))
    }

    @Test
    fun nonTextSharesAreIgnored() {
        val activity = host.startActivity(share("text/plain", "kept"))
        // A share typed image/png is dropped, so the latest text stays "kept".
        activity.newIntent(share("image/png", "dropped"))
        assertEquals("kept", text("getLatestText"))
    }
}
