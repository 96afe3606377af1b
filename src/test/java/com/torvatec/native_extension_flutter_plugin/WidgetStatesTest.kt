package com.torvatec.native_extension_flutter_plugin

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
import com.torvatec.native_extension_flutter_plugin.src.manager.AppPackageResolver
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageUiState
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.VehicleStatusUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.PbBrand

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
        val flows = widgets.mapValues { (_, state) -> state() }
        val shown = CoroutineScope(Dispatchers.Main)
        flows.values.forEach { flow -> shown.launch { flow.collect {} } }
        dart.idle()
        return flows.mapValues { (_, flow) -> flow.value!! }.also { shown.cancel() }
    }

    private fun sendVehicle(chargerConnected: Boolean = false) {
        dart.storeSession()
        dart.widget("updateNativeWidgetError", "")
        dart.widget("updateAppConfig", dart.appConfig(PbBrand.BMW))
        dart.widget("updateVehicleData", dart.vehicleData())
        dart.widget("updateVehicleState", dart.vehicleState(chargerConnected = chargerConnected))
        dart.widget("updateTrips", dart.trips())
    }

    @Test
    fun everyWidgetDrawsTheVehicleDartSent() {
        sendVehicle()
        states().forEach { (widget, state) ->
            val name = state::class.simpleName!!
            assertTrue("$widget: $name " + runCatching { state.javaClass.getMethod("getMessage").invoke(state) }.getOrNull(), "Error" !in name && "Loading" !in name)
        }
        val scheme = AppPackageResolver(dart.context).getValue()
        val mileage = states().getValue("BMW remaining mileage") as BMWRemainingMileageUiState.Success
        assertEquals("$scheme://route/vehicle?source=nativeWidget", mileage.configState.deeplink)
    }

    @Test
    fun aChargingVehicleLinksToItsChargingPlan() {
        sendVehicle(chargerConnected = true)
        val status = states().getValue("BMW vehicle status") as VehicleStatusUiState.ChargingStatusState.IssuesChargingState
        assertEquals("${AppPackageResolver(dart.context).getValue()}://route/vehicle/charging_plan?source=nativeWidget", status.screenConfig.deeplink)
    }

    @Test
    fun aMessageFromDartShowsAsTheErrorOfEveryWidget() {
        sendVehicle()
        dart.widget("updateNativeWidgetError", "Service unavailable")
        states().forEach { (widget, state) ->
            assertTrue(widget, "Error" in state::class.simpleName!! && "Service unavailable" in state.toString())
        }
        dart.widget("updateNativeWidgetError", "")
    }
}
