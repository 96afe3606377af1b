/*
 * Checks that cn_siri_plugin answers getPlatformVersion with the platform name and release, and
 * reports donate as not implemented.
 */
package app.siri.plugin

import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SiriPluginTest {
    @Test
    fun answersPlatformVersionAndNothingElse() {
        val host = RegisteredEngine()
        assertEquals("Android 15", host.call("cn_siri_plugin", "getPlatformVersion").value)
        assertTrue(host.call("cn_siri_plugin", "donate").notImplemented)
    }
}
