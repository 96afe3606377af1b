/*
 * Feeds every home-screen widget data sent the way Dart sends it, then checks the result at two
 * levels: the StateFlow each receiver's view model exposes, and the views inflated from the
 * receiver's Glance layout once it is composed to RemoteViews. sendVehicle stores a session and
 * pushes error, config, vehicle, state and trip updates through WidgetDart. states() subscribes to
 * every flow and reads its settled value, and draw() places a widget id and inflates its layout
 * for assertions or a tap. Tests that send an error message send an empty one again before they
 * end.
 */
package com.torvatec.native_extension_flutter_plugin

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.core.view.children
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import app.state.ChargeState
import bridaza.selectIcon
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWBridaZaWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWControlWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWLastTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWRemainingMileageWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWStatisticsTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWVehicleStatusWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniBridaZaWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniControlWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniLastTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniRemainingMileageWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniStatisticsTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniVehicleStatusWidget
import com.torvatec.native_extension_flutter_plugin.src.base.BaseWidget
import com.torvatec.native_extension_flutter_plugin.src.manager.AppPackageResolver
import com.torvatec.native_extension_flutter_plugin.src.model.BMWBridaZaVehicleImage
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.ScreenState
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.RemoteControlUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageWidgetState
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.VehicleStatusUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.PbBrand
import unnamed.PbClimateControlActivity
import unnamed.PbClimateControlState
import unnamed.PbCombustionFuelLevel
import unnamed.PbDistance
import unnamed.PbDistanceUnit
import unnamed.PbDriveTrain
import unnamed.PbRemoteServiceCapability
import unnamed.PbRemoteServiceCapabilityType

/**
 * Each widget's view model, as its receiver creates it, turns the data Dart sent into the state
 * its layout draws.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = [WidgetDart.SANDBOX])
class WidgetStatesTest {
    private val dart = WidgetDart

    /** The widget view models outlive a test; their pending work must not be dropped with it. */
    @After
    fun settle() = dart.idle()

    /** The state each layout collects, read from the receiver's view model. */
    private val widgets: Map<String, () -> StateFlow<*>> = mapOf(
        "BMW control" to { NativeBMWControlWidget().viewModel.screenState },
        "MINI control" to { NativeMiniControlWidget().viewModel.uiState },
        "BMW remaining mileage" to { NativeBMWRemainingMileageWidget().viewModel.combinedScreenState },
        "MINI remaining mileage" to { NativeMiniRemainingMileageWidget().viewModel.combinedScreenState },
        "BMW vehicle status" to { NativeBMWVehicleStatusWidget().viewModel.combinedScreenState },
        "MINI vehicle status" to { NativeMiniVehicleStatusWidget().viewModel.screenState },
        "BMW last trip" to { NativeBMWLastTripWidget().viewModel.combinedScreenState },
        "MINI last trip" to { NativeMiniLastTripWidget().viewModel.combinedScreenState },
        "BMW trip statistics" to { NativeBMWStatisticsTripWidget().viewModel.combinedScreenState },
        "MINI trip statistics" to { NativeMiniStatisticsTripWidget().viewModel.screenState },
        "BMW vehicle overview" to { NativeBMWBridaZaWidget().viewModel.screenStateFlow },
        "MINI vehicle overview" to { NativeMiniBridaZaWidget().viewModel.getScreenState() },
    )

    /** Collects every state while reading it, as each layout does while it is shown. */
    private fun states(): Map<String, Any> {
        // Each lambda in widgets builds a new receiver, so every states() call reads fresh view
        // models. Calling all the lambdas first means every flow exists before any collector
        // starts.
        val flows = widgets.mapValues { (_, state) -> state() }
        // Coroutines launched on the main dispatcher are only queued here. The values are read
        // after dart.idle(), not straight after launch.
        val shown = CoroutineScope(Dispatchers.Main)
        flows.values.forEach { flow -> shown.launch { flow.collect {} } }
        dart.idle()
        // The non-null assertion makes a flow that still holds null fail the test at once. The
        // scope is cancelled after the map is built, so no collector runs on into the next call.
        return flows.mapValues { (_, flow) -> flow.value!! }.also { shown.cancel() }
    }

    /**
     * Places the widget and draws it as its receiver's Glance layout composes it for the launcher
     * (Glance's compose, without the session that WorkManager hosts), and returns the drawn views.
     * Compose runs Glance's session in the caller's dispatcher, which must run one coroutine at a
     * time (WorkManager's session runs on the main thread): on several threads the session copies
     * its tree while a recomposition, for a state the layout collects on main, changes it.
     */
    @OptIn(ExperimentalGlanceApi::class)
    private fun draw(receiver: BaseWidget<*>, id: Int): List<View> {
        // The ids used across the tests are all distinct: 51 to 55, and 60 to 70 for the loop in
        // the first test.
        dart.place(receiver.javaClass, id)
        val glanceId = GlanceAppWidgetManager(dart.context).getGlanceIdBy(id)
        // dart.inBackground wraps the composition and returns its RemoteViews. The size argument
        // fixes the layout at 165 by 165 dp.
        val remoteViews = dart.inBackground {
            withContext(Dispatchers.IO.limitedParallelism(1)) { receiver.glanceAppWidget.compose(dart.context, glanceId, size = DpSize(165.dp, 165.dp)) }
        }
        // Walks the inflated tree depth first and lists each view before its children, so a search
        // with first, as in tap, finds the outermost match.
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.children?.flatMap { all(it) } ?: emptySequence())
        // RemoteViews.apply inflates the layout and returns the new root view, using the
        // FrameLayout only as the parent for layout parameters. The walk starts from that returned
        // root.
        return all(remoteViews.apply(dart.context, FrameLayout(dart.context)))
    }

    /** Taps the drawn widget where it reacts and returns the link it opens. */
    private fun tap(drawn: List<View>): String {
        // Clicks the first view in tree order that has a click listener. If no view has one, first
        // throws NoSuchElementException.
        drawn.first { it.hasOnClickListeners() }.performClick()
        // Robolectric's shadow records activities started from the context, and
        // nextStartedActivity takes the oldest one not yet taken. If none was started, or it has
        // no data, the non-null assertion fails.
        return shadowOf(dart.context).nextStartedActivity.dataString!!
    }

    /**
     * Sends one full set of widget data in a fixed order: session, an empty error message, the app
     * config in the chosen unit, then vehicle data, vehicle state and trips. The defaults give
     * kilometres and no charger connected.
     */
    private fun sendVehicle(chargerConnected: Boolean = false, distanceUnit: PbDistanceUnit = PbDistanceUnit.KILOMETERS) {
        dart.storeSession()
        // The empty error goes first, so a message left by an earlier test does not turn the
        // states that follow into errors, as in the last test.
        dart.widget("updateNativeWidgetError", "")
        dart.widget("updateAppConfig", dart.appConfig(PbBrand.BMW, distanceUnit))
        dart.widget("updateVehicleData", dart.vehicleData())
        dart.widget("updateVehicleState", dart.vehicleState(chargerConnected = chargerConnected))
        dart.widget("updateTrips", dart.trips())
    }

    @Test
    fun everyWidgetDrawsTheVehicleDartSent() {
        // Miles are chosen so the unit check at the end can tell the sent unit apart from the
        // kilometre default.
        sendVehicle(distanceUnit = PbDistanceUnit.MILES)
        states().forEach { (widget, state) ->
            val name = state::class.simpleName!!
            // A state fails if its class name contains Error or Loading. The failure text names
            // the widget and the class, then the state's message if it has a getMessage method, or
            // null through runCatching if it does not.
            assertTrue("$widget: $name " + runCatching { state.javaClass.getMethod("getMessage").invoke(state) }.getOrNull(), "Error" !in name && "Loading" !in name)
        }
        // Every placed widget draws its layout (text mostly as images) from the cached data.
        listOf(
            NativeBMWControlWidget(), NativeMiniControlWidget(), NativeMiniRemainingMileageWidget(),
            NativeBMWVehicleStatusWidget(), NativeMiniVehicleStatusWidget(), NativeBMWLastTripWidget(),
            NativeMiniLastTripWidget(), NativeBMWStatisticsTripWidget(), NativeMiniStatisticsTripWidget(),
            NativeBMWBridaZaWidget(), NativeMiniBridaZaWidget(),
        ).forEachIndexed { i, widget ->
            assertTrue(widget.javaClass.simpleName, draw(widget, 60 + i).any { it is ImageView && it.drawable != null })
        }
        // The placed remaining-mileage widget shows the range in the unit Dart chose; a tap opens the vehicle.
        val drawn = draw(NativeBMWRemainingMileageWidget(), 51)
        // The unit label is checked as a TextView whose text is exactly mi, which only this widget
        // is asked to show here.
        assertTrue(drawn.any { it is TextView && it.text.toString() == "mi" })
        // tap returns the data string of the started activity, so the whole link is compared,
        // including the source=nativeWidget query.
        assertEquals("${AppPackageResolver(dart.context).getValue()}://route/vehicle?source=nativeWidget", tap(drawn))
    }

    @Test
    fun theRemainingMileageWidgetShowsThePercentBesideTheRange() {
        // Lists the text of every TextView drawn for the receiver under the given id; views drawn
        // as images add nothing to the list.
        fun texts(receiver: BaseWidget<*>, id: Int) = draw(receiver, id).filterIsInstance<TextView>().map { it.text.toString() }
        // A BMW electric car in km: 412 km at 77 %.
        sendVehicle()
        // PbDistance carries two figures. As the asserts below read, the widget in kilometres
        // shows the first one (412 of 412 and 256), and the widget in miles shows the second (329
        // of 529 and 329).
        val charge = dart.vehicleState().electricChargingState!!.copy(chargingLevelPercent = 77, range = PbDistance(412, 256))
        dart.widget("updateVehicleState", dart.vehicleState().copy(range = PbDistance(412, 256), electricChargingState = charge))
        // The Success state holds the range as a string, hence "412". A state of any other class
        // makes the cast throw a ClassCastException.
        assertEquals("412", (states().getValue("BMW remaining mileage") as BMWRemainingMileageUiState.Success).remainingMileage)
        val bmw = texts(NativeBMWRemainingMileageWidget(), 53)
        // The percent is matched as the end of a text, a space then 77%, so any label before it
        // still passes.
        assertTrue(bmw.toString(), "km" in bmw && bmw.any { it.endsWith(" 77%") })

        // A MINI petrol car in miles: 329 mi at 55 %.
        dart.widget("updateAppConfig", dart.appConfig(PbBrand.MINI, PbDistanceUnit.MILES))
        dart.widget("updateVehicleData", dart.vehicleData(PbBrand.MINI, PbDriveTrain.COMBUSTION))
        val fuel = PbCombustionFuelLevel(PbDistance(529, 329), remainingFuelPercent = 55)
        // electricChargingState is cleared and a fuel level is added, so the 55 % shown can only
        // come from remainingFuelPercent and not from a charge level.
        dart.widget("updateVehicleState", dart.vehicleState().copy(range = PbDistance(529, 329), electricChargingState = null, combustionFuelLevel = fuel))
        assertEquals("329", (states().getValue("MINI remaining mileage") as MiniRemainingMileageWidgetState.Success).remainingMileage)
        val mini = texts(NativeMiniRemainingMileageWidget(), 54)
        assertTrue(mini.toString(), "mi" in mini && mini.any { it.endsWith(" 55%") })
    }

    @Test
    fun theRemainingMileageAndTripStatisticsWidgetsShowTheNextVehicleAfterOneWithoutADriveTrain() {
        // Keeps the two remaining-mileage and the two trip-statistics states and returns their
        // class simple names in map order.
        fun shown() = states().filterKeys { "remaining mileage" in it || "trip statistics" in it }.values.map { it::class.simpleName!! }
        sendVehicle()
        dart.widget("updateVehicleData", dart.vehicleData(drivetrain = PbDriveTrain.NOT_SET))
        // A vehicle with drivetrain NOT_SET puts all four into a state whose class is named Error.
        assertEquals(List(4) { "Error" }, shown())
        dart.widget("updateVehicleData", dart.vehicleData())
        // Sending the normal vehicle again must bring all four back to Success, so the error from
        // the previous vehicle is not kept.
        assertEquals(List(4) { "Success" }, shown())
    }

    @Test
    fun engineStartClimatizeStaysOfferedAfterAVehicleWithBothClimatizeServices() {
        sendVehicle()
        // Sends vehicle data whose only remote services are the given types, then counts the
        // controls in the control widget's top and bottom rows. A missing row counts as zero.
        fun controls(vararg types: PbRemoteServiceCapabilityType): Int {
            dart.widget("updateVehicleData", dart.vehicleData().copy(remoteServiceCapabilities = types.map { PbRemoteServiceCapability(it) }))
            val control = states().getValue("BMW control") as RemoteControlUiState.Success
            return control.iconListTop.orEmpty().size + control.iconListBottom.orEmpty().size
        }
        // Both climatize services show as one climatize control; engine start alone is its own.
        assertEquals(1, controls(PbRemoteServiceCapabilityType.CLIMATIZE, PbRemoteServiceCapabilityType.CLIMATIZE_ENGINE_START))
        // This call comes after the one with both climatize services, so engine start must still
        // count as its own control after being merged for the vehicle before.
        assertEquals(2, controls(PbRemoteServiceCapabilityType.LOCK, PbRemoteServiceCapabilityType.CLIMATIZE_ENGINE_START))
    }

    @Test
    fun aChargingVehicleLinksToItsChargingPlan() {
        // With the charger connected, the status widget must reach the charging-issues state; the
        // cast throws on any other state.
        sendVehicle(chargerConnected = true)
        val status = states().getValue("BMW vehicle status") as VehicleStatusUiState.ChargingStatusState.IssuesChargingState
        assertEquals("${AppPackageResolver(dart.context).getValue()}://route/vehicle/charging_plan?source=nativeWidget", status.screenConfig.deeplink)
    }

    @Test
    fun aCarCoolingWithNoIssuesShowsTheAllGoodOverviewImage() {
        sendVehicle()
        // Only the climate control state changes, to an active cooling, so the image choice must
        // not treat cooling as an issue.
        dart.widget("updateVehicleState", dart.vehicleState().copy(climateControlState = PbClimateControlState(PbClimateControlActivity.COOLING, 10)))
        val overview = states().getValue("BMW vehicle overview") as ScreenState.SuccessUIState
        assertEquals(BMWBridaZaVehicleImage.ALL_GOOD_NOT_CHARGING, overview.vehicleState.vehicleImageStatus)
    }

    @Test
    fun theLastTripSkeletonDrawsItsDividerAsAThinLine() {
        sendVehicle()
        // The error message puts the last-trip widget into its error state, and the draw below
        // reads that layout.
        dart.widget("updateNativeWidgetError", "Service unavailable")
        states()
        // Layout parameters are in pixels, so the expected dp sizes are scaled by the display
        // density and then rounded.
        val density = dart.context.resources.displayMetrics.density
        // Collects the width and height of each drawn view's layout parameters, skipping views
        // that have none.
        val blocks = draw(NativeBMWLastTripWidget(), 55).mapNotNull { it.layoutParams }.map { it.width to it.height }
        // Cleared before asserting, so the message is gone even if the assertion below fails.
        dart.widget("updateNativeWidgetError", "")
        // `to` binds tighter than `in`, so the pair itself is looked up. Worked: at density 1.0
        // this expects a 123 by 1 pixel block, and at 2.0 a 246 by 2 block.
        assertTrue(blocks.toString(), (123 * density).roundToInt() to density.roundToInt() in blocks)
    }

    @Test
    fun aCarChargedFullyPastItsTargetReadsFullyCharged() {
        val full = ChargeState.FinishedFullyCharged.INSTANCE
        // With the state fully charged, selectIcon gives the fully charged icon when the first
        // percentage (100) is above the second (80). When both are 80, it gives the target-reached
        // icon instead.
        assertEquals(ResourceIds.widget_vehicle_overview_fully_charged, selectIcon(true, full, 100, 80))
        assertEquals(ResourceIds.widget_vehicle_overview_target_reached, selectIcon(true, full, 80, 80))
    }

    @Test
    fun aMessageFromDartShowsAsTheErrorOfEveryWidget() {
        sendVehicle()
        // Every widget, drawn or not, must switch to a state whose class name has Error and whose
        // toString contains the message text.
        dart.widget("updateNativeWidgetError", "Service unavailable")
        states().forEach { (widget, state) ->
            assertTrue(widget, "Error" in state::class.simpleName!! && "Service unavailable" in state.toString())
        }
        // The placed widget draws the message (as an image of the text) over its loading layout.
        val drawn = draw(NativeBMWRemainingMileageWidget(), 52)
        // The error text is found by its content description, because it is drawn as an image and
        // not as a TextView.
        assertTrue(drawn.any { it.contentDescription == "remaining-mileage-error-text" })
        // No km label means the range layout is not drawn alongside the error.
        assertTrue(drawn.none { it is TextView && it.text.toString() == "km" })
        // Sent again empty, so later updates through WidgetDart do not read as errors.
        dart.widget("updateNativeWidgetError", "")
    }
}
