/*
 * Checks the `ve_alog` channel. After "Alog.enable", an "Alog.info" call writes one Android log
 * line under the entry's tag. The line prefixes the message with file, function and line in
 * brackets. An unhandled method fails with a `NoSuchMethodError` code. Robolectric's `ShadowLog`
 * captures the written lines.
 */
package com.volcengine.ve_alog

import com.fenmetix.Dart
import io.flutter.plugin.common.FlutterException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VeAlogPluginTest {
    @Test
    fun dartLogsThroughALogOnceItIsEnabled() {
        Dart.acceptLegalPolicies()
        // "Alog.enable" answers a text that echoes the method name and its arguments, which are
        // null here.
        assertEquals("Alog.enable is called with arguments: null", Dart.invoke("ve_alog", "Alog.enable"))
        val entry = mapOf("tag" to "home", "message" to "shown", "fileName" to "home.dart", "funcName" to "build", "line" to "12")
        Dart.invoke("ve_alog", "Alog.info", entry)
        // Traced with the entry above, fileName "home.dart", funcName "build" and line "12" give
        // "[home.dart, build, 12] shown". The line is logged under the tag "home".
        assertEquals(listOf("[home.dart, build, 12] shown"), ShadowLog.getLogsForTag("home").map { it.msg })
        // "Alog.flush" is not handled, so the call throws, and the error code names
        // `NoSuchMethodError`.
        val error = assertThrows(FlutterException::class.java) { Dart.invoke("ve_alog", "Alog.flush") }
        assertEquals("NoSuchMethodError", error.code)
    }
}
