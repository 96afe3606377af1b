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
        Dart.acceptLegalPolicies()
        assertNull(Dart.invoke("ve_apm", "getFlutterConfig"))
        val error = assertThrows(FlutterException::class.java) { Dart.invoke("ve_apm", "reportToInsight", mapOf("log" to "not json")) }
        assertEquals("-1", error.code)
        assertEquals(Dart.NOT_IMPLEMENTED, Dart.invoke("ve_apm", "stop"))
    }
}
