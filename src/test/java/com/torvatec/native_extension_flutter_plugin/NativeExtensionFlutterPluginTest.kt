/*
 * Tests the widget plugin's bridge as Dart calls it through WidgetDart: the registrant's setup,
 * how each widget service call is stored in the container's caches, the live activity answers, and
 * widget reactions to configuration changes and enabling. Tests place widgets through the launcher
 * shadow and send system broadcasts, then serve the main looper so receivers and view models run
 * before the assertions.
 */
package com.torvatec.native_extension_flutter_plugin

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.widget.errorcache.AppConfigDataCache
import app.widget.errorcache.WidgetErrorMessageCache
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWLastTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWVehicleStatusWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniLastTripWidget
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetOrientationManagerImpl
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.PbBrand
import unnamed.PbLiveActivityDataModel

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [WidgetDart.SANDBOX])
class NativeExtensionFlutterPluginTest {
    /**
     * Shared process-wide object, so container state carries over between tests.
     */
    private val dart = WidgetDart

    /** The widget view models outlive a test; their pending work must not be dropped with it. */
    @After
    fun settle() = dart.idle()

    @Test
    fun registrantStartsTheBridgesAndTheConfigurationReceiver() {
        // The container's context must belong to the app under test.
        assertEquals(dart.context.packageName, WidgetAppContainer.provideContext().packageName)
        // The watch bridge answers with its no-op service.
        assertEquals(listOf(false), dart.call("HostWatchService", "getWatchAppInstalledData"))
        assertTrue(WidgetAppContainer.widgetOrientationManager.isReceiverRegistered())
    }

    @Test
    fun aConfigurationChangeRebuildsThePlacedWidgets() {
        dart.widget("updateAppConfig", dart.appConfig(PbBrand.BMW))
        dart.place(NativeBMWVehicleStatusWidget::class.java, 32)
        // The container's receiver was registered with an earlier test's context: register again here.
        WidgetOrientationManagerImpl(dart.context, dart.container("dataUpdateService"), WidgetAppContainer.widgetLogger)
            .registerReceiverForOrientationChanges()
        val placed = NativeBMWVehicleStatusWidget().viewModel.getStateFlow()
        val other = NativeBMWLastTripWidget().viewModel.getStateFlow()
        // Both states are captured before the broadcast so each can be compared after it.
        val (placedBefore, otherBefore) = placed.value to other.value

        dart.context.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        dart.idle()
        // Only the placed widget's state flips; the widget that was never placed keeps its value.
        assertEquals(!placedBefore, placed.value)
        assertEquals(otherBefore, other.value)
    }

    @Test
    fun everyBridgeCallIsStoredAndAnswered() {
        // A Pigeon method with no result replies with the one-item list [null] on success, while
        // an error reply would have three items.
        assertEquals(listOf(null), dart.widget("updateAppConfig", dart.appConfig(PbBrand.MINI)))
        val config = dart.container<AppConfigDataCache>("appConfigDataCache")
        assertEquals(BrandType.Mini, config.readAppConfig()!!.brandOverride)
        // The app config update asks Dart for its log file.
        assertEquals(dart.LOG_PATH, config.widgetLogPath)

        assertEquals(listOf(null), dart.widget("updateNativeWidgetError", "maintenance"))
        // The error text is published through the cache's errorData flow.
        assertEquals("maintenance", dart.container<WidgetErrorMessageCache>("widgetErrorMessageCache").errorData.value)
        assertEquals(listOf(null), dart.widget("updateWidgetLoggedOut"))
        assertEquals(listOf(null), dart.widget("notifyWidgetToRefreshTimeline"))

        dart.place(NativeMiniLastTripWidget::class.java, 31)
        // The reply's first item is the list of installed kinds; placing the last-trip widget as
        // id 31 adds LastTripWidget to it.
        assertTrue("LastTripWidget" in dart.widget("requestInstalledWidgetKinds")!![0] as List<*>)
    }

    @Test
    fun liveActivitiesAreAnsweredAsUnavailable() {
        // The reply's first item is the value itself.
        assertEquals("no-activity", dart.widget("activity")!![0])
        val data = PbLiveActivityDataModel("WBA1", "i4", "ac", "charging", 80, 420, "km", "")
        // Starting answers with an empty string, and closing and the permission check both answer
        // false.
        assertEquals(listOf(""), dart.widget("startLiveActivity", data))
        assertEquals(listOf(false), dart.widget("closeLiveActivity"))
        assertEquals(listOf(false), dart.widget("hasPermissions"))
    }

    @Test
    fun periodicRefreshRunsOnlyWhileADataWidgetIsPlaced() {
        val component = ComponentName(dart.context, NativeBMWVehicleStatusWidget::class.java)
        dart.place(NativeBMWVehicleStatusWidget::class.java, 41)
        // The broadcast is addressed to the provider component, so only that receiver gets it.
        dart.context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component))
        dart.idle()
        // single() fails unless exactly one unique work named DataUpdateWork exists.
        val work = WorkManager.getInstance(dart.context).getWorkInfosForUniqueWork("DataUpdateWork").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue("DataUpdateWorkRequest" in work.tags)
    }
}
