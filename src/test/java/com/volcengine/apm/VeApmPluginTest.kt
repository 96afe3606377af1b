/*
 * Checks the `ve_apm` channel from the Dart side through `Dart.invoke`. Calls that succeed answer
 * null. A `reportToInsight` whose log is not JSON fails as a `FlutterException` with code "-1". An
 * unhandled method answers `Dart.NOT_IMPLEMENTED`. Both tests call `Dart.acceptLegalPolicies()`
 * before their first invoke.
 */
package com.volcengine.apm

import com.fenmetix.Dart
import io.flutter.plugin.common.FlutterException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VeApmPluginTest {
    @Test
    fun dartReachesTheApmAndFailuresAnswerAnError() {
        // Each test makes this call before its first invoke.
        Dart.acceptLegalPolicies()
        assertNull(Dart.invoke("ve_apm", "getFlutterConfig"))
        // The log string "not json" makes the call fail. The failure comes back to the Dart side
        // as a thrown `FlutterException` rather than as a return value.
        val error = assertThrows(FlutterException::class.java) { Dart.invoke("ve_apm", "reportToInsight", mapOf("log" to "not json")) }
        assertEquals("-1", error.code)
        // The "stop" method is answered with the `NOT_IMPLEMENTED` value, not with an exception.
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.invoke("ve_apm", "stop"))
    }

    @Test
    fun everyCallAnswersDart() {
        Dart.acceptLegalPolicies()
        // This map is the argument to "start", with one entry per expected config key.
        val config = mapOf("nativeType" to "android", "appID" to "1", "appToken" to "t", "channel" to "c", "domain" to "d", "consoleLog" to "NO")
        assertNull(Dart.invoke("ve_apm", "start", config))
        assertNull(Dart.invoke("ve_apm", "setUserID", "u"))
        assertNull(Dart.invoke("ve_apm", "setDeviceID", "d"))
        assertNull(Dart.invoke("ve_apm", "reportToInsight", mapOf("log" to "{}")))
        assertNull(Dart.invoke("ve_apm", "reportDartError", mapOf("log" to "e")))
    }
}
