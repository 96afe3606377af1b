/*
 * Sends calls on the application_manager channel through Dart.invoke once MainActivity is set up.
 * Each known method answers with a value or null. A bad package argument for getVersionCode fails
 * with a FlutterException with code -1, and an unknown method answers Dart.NOT_IMPLEMENTED.
 */
package app.plugin

import android.text.format.DateFormat
import com.fenmetix.Dart
import com.fenmetix.MainActivity
import io.flutter.plugin.common.FlutterException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ApplicationManagerPluginTest {
    private val channel = "plugins.connected/application_manager"

    @Test
    fun everyCallAnswersDart() {
        // setup drives MainActivity through its start lifecycle before any call is sent.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(ZoneId.systemDefault().id, Dart.invoke(channel, "getTimeZone"))
        assertEquals(DateFormat.is24HourFormat(activity), Dart.invoke(channel, "is24HourFormat"))
        // A package that is not installed reports version code 0 rather than an error.
        assertEquals(0L, Dart.invoke(channel, "getVersionCode", "com.example.not.installed"))
        assertNull(Dart.invoke(channel, "enterBackground"))
        assertNull(Dart.invoke(channel, "setNavigationBarVisibility", false))
        assertNull(Dart.invoke(channel, "openGallery"))
        assertNull(Dart.invoke(channel, "removeTimberTrees"))
    }

    @Test
    fun badArgumentsAndUnknownMethodsAreAnswered() {
        // Both an empty string and a non-string argument fail with code -1.
        assertEquals("-1", assertThrows(FlutterException::class.java) { Dart.invoke(channel, "getVersionCode", "") }.code)
        assertEquals("-1", assertThrows(FlutterException::class.java) { Dart.invoke(channel, "getVersionCode", 42) }.code)
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.invoke(channel, "restart"))
    }
}
