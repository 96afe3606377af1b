/*
 * Calls the APM plugin's method channel as Dart would, under Robolectric, once the legal policies
 * are accepted; the platform version, the device id, getUserId and the crash call each get a
 * different kind of answer.
 */
package cn.fenvomex.apm.cn_apm_plugin

import com.fenmetix.Dart
import io.flutter.plugin.common.FlutterException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CnApmPluginTest {
    @Test
    fun dartReadsThePlatformAndTheApmDevice() {
        Dart.acceptLegalPolicies()
        assertEquals("Android 15", Dart.invoke("flutter_volcengine", "getPlatformVersion"))
        // The device id comes back as an empty string here, not null.
        assertEquals("", Dart.invoke("flutter_volcengine", "getDeviceId"))
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.invoke("flutter_volcengine", "getUserId"))
        // The crash test throws; the engine answers Dart with the error.
        assertEquals("error", assertThrows(FlutterException::class.java) { Dart.invoke("flutter_volcengine", "makeAppCrash") }.code)
    }
}
