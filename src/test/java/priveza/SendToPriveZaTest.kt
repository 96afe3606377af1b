/*
 * Checks, through a registered Flutter engine, that the send_to_car_flutter_plugin channel answers
 * getPlatformVersion with "Android 15" and reports sendToCar as not implemented.
 */
package priveza

import io.flutter.plugins.RegisteredEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendToPriveZaTest {
    @Test
    fun answersThePlatformVersionOnly() {
        val host = RegisteredEngine()
        assertEquals("Android 15", host.call("send_to_car_flutter_plugin", "getPlatformVersion").value)
        assertTrue(host.call("send_to_car_flutter_plugin", "sendToCar").notImplemented)
    }
}
