/*
 * Calls the agent plugin's Pigeon host APIs as Dart would, under Robolectric. Setup subscribes to
 * the configuration stream, then applies a configuration and privacy options with data collection
 * on. The tests read the settings and the stream back, and see what the agent sends as log
 * messages under the bridge's tag. Action records reach that log only on flush.
 */
package com.dynatrace.android.agent

import agentbridge.AgentBridge
import com.fenmetix.Dart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DynatracePluginTest {
    /**
     * Prefix of every Pigeon channel name; the API and method follow, as in api +
     * "SettingsApi.getSettings".
     */
    private val api = "dev.flutter.pigeon.dynatrace_flutter_plugin."
    private lateinit var configurations: List<Any?>

    @Before
    fun dartStartsTheAgent() {
        configurations = Dart.listen(api + "NativeConfigurationStream.configurations")
        val configuration = SettingsPigeon.ConfigurationInfo("app-1", "https://beacon.example", null, null, null, true)
        // A void Pigeon call succeeds with a one-element list holding null.
        assertEquals(listOf(null), Dart.pigeon(api + "SettingsApi.applyConfiguration", listOf(configuration), SettingsPigeon.codec))
        Dart.pigeon(api + "SettingsApi.applyPrivacyOptions", listOf(SettingsPigeon.PrivacyOptions(true, 2), 1), SettingsPigeon.codec)
    }

    private fun sent() = ShadowLog.getLogsForTag(AgentBridge.TAG).map { it.msg }

    @Test
    fun dartReadsTheConfigurationBackThroughTheHostApisAndTheStream() {
        // A Pigeon success reply is a list whose first element is the result.
        val settings = Dart.pigeon(api + "SettingsApi.getSettings", codec = SettingsPigeon.codec)!![0] as SettingsPigeon.SettingsInfo
        assertEquals(listOf("app-1", true, true), listOf(settings.applicationId, settings.debugLogging, settings.lifecycleMonitoring))
        assertEquals("app-1", (configurations.last() as Map<*, *>)["applicationId"])
        val version = Dart.pigeon(api + "VersionInfoApi.getVersionInfo", codec = FlutterVersionInfoPigeon.codec)
        assertEquals(listOf(FlutterVersionInfoPigeon.VersionInfo("3.35.6")), version)
    }

    @Test
    fun actionsAreReportedWhenLeftAndSentOnFlush() {
        Dart.pigeon(api + "ActionApi.onAddOrUpdateAction", listOf(ActionPigeon.ActionInfo(1, "Login", null, 1)), ActionPigeon.codec)
        Dart.pigeon(api + "ActionApi.onReportValue", listOf(ActionPigeon.ActionObjectValue(1, "vin", "WBA1", 1)), ActionPigeon.codec)
        // The name returned for action "1" is a tag that the flushed Login record must contain.
        val tag = Dart.pigeon(api + "ActionApi.onGetCurrentActionName", listOf("1"), ActionPigeon.codec)!![0] as String
        Dart.pigeon(api + "ActionApi.onRemoveAction", listOf(1), ActionPigeon.codec)
        Dart.pigeon(api + "ActionApi.onAddOrUpdateAction", listOf(ActionPigeon.ActionInfo(2, "Unsupported", null, 0)), ActionPigeon.codec)
        // Removing the action sends nothing yet.
        assertEquals(listOf<String>(), sent().filter { "Login" in it })

        Dart.pigeon(api + "ActionApi.onFlush", listOf(1), ActionPigeon.codec)
        assertTrue(sent().any { "\"type\":\"action\"" in it && "\"name\":\"Login\"" in it && tag in it })
        assertTrue(sent().any { "\"name\":\"vin\"" in it && "WBA1" in it })
        // Action 2 is never sent, even on flush.
        assertEquals(listOf<String>(), sent().filter { "Unsupported" in it })
    }

    @Test
    fun nothingIsCollectedWithDataCollectionOffAndFailingCallsAnswerAnError() {
        // With data collection off, neither the event nor the flush below logs anything containing
        // "opened".
        Dart.pigeon(api + "SettingsApi.applyPrivacyOptions", listOf(SettingsPigeon.PrivacyOptions(false, 0), 1), SettingsPigeon.codec)
        Dart.pigeon(api + "EventApi.reportEvent", listOf(EventPigeon.EventInfo("opened", mapOf("screen" to "home"), 1)), EventPigeon.codec)
        Dart.pigeon(api + "ActionApi.onFlush", listOf(1), ActionPigeon.codec)
        assertEquals(listOf<String>(), sent().filter { "opened" in it })

        // Long.MAX_VALUE as the id makes the call fail; a Pigeon error reply is a three-element
        // list, here starting with "ArithmeticException".
        val reply = Dart.pigeon(api + "ActionApi.onCancelAction", listOf(Long.MAX_VALUE), ActionPigeon.codec)!!
        assertEquals(listOf(3, "ArithmeticException"), listOf(reply.size, reply[0]))
    }
}
