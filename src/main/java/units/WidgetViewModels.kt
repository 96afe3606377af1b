/*
 * Lists the widget types in fixed sets and resolves a view model for a widget type and brand.
 * viewModelFor picks the primary or secondary lookup by BrandType, and each lookup returns a
 * property of WidgetAppContainer.widgetModule, so that module has to be set up before any of them
 * runs.
 */
package units

import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.model.WidgetType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

object WidgetViewModels {
    /**
     * All available widget types
     */
    @JvmStatic
    val allWidgetTypes = setOf(
        WidgetType.RemoteControl,
        WidgetType.LastTrip,
        WidgetType.RemainingMileage,
        WidgetType.TripStatistics,
        WidgetType.VehicleStatus,
        WidgetType.BridaZa,
    )

    /**
     * The two widget types that show trip data.
     */
    @JvmStatic
    val tripWidgetTypes = setOf(WidgetType.LastTrip, WidgetType.TripStatistics)

    /**
     * Holds the same six types as allWidgetTypes and supportedWidgetTypes; changing one set does
     * not change the others.
     */
    @JvmStatic
    val defaultWidgetTypes = setOf(
        WidgetType.RemoteControl,
        WidgetType.LastTrip,
        WidgetType.RemainingMileage,
        WidgetType.TripStatistics,
        WidgetType.VehicleStatus,
        WidgetType.BridaZa,
    )

    /**
     * Only three of the six types appear here; RemoteControl, LastTrip and TripStatistics are left
     * out.
     */
    @JvmStatic
    val compactWidgetTypes = setOf(
        WidgetType.VehicleStatus,
        WidgetType.RemainingMileage,
        WidgetType.BridaZa,
    )

    /**
     * All supported widget types
     */
    @JvmStatic
    val supportedWidgetTypes = setOf(
        WidgetType.RemoteControl,
        WidgetType.LastTrip,
        WidgetType.RemainingMileage,
        WidgetType.TripStatistics,
        WidgetType.VehicleStatus,
        WidgetType.BridaZa,
    )

    /**
     * Each branch reads WidgetAppContainer.widgetModule, which must be available before any widget
     * asks for its view model.
     */
    fun WidgetType.primaryBrandViewModelFor(): BaseViewModel = when (this) {
        WidgetType.RemoteControl -> WidgetAppContainer.widgetModule.remoteControlWidgetViewModel
        WidgetType.LastTrip -> WidgetAppContainer.widgetModule.lastTripViewModel
        WidgetType.RemainingMileage -> WidgetAppContainer.widgetModule.remainingMileageViewModel
        WidgetType.TripStatistics -> WidgetAppContainer.widgetModule.tripStatisticsViewModel
        WidgetType.VehicleStatus -> WidgetAppContainer.widgetModule.vehicleStatusViewModel
        WidgetType.BridaZa -> WidgetAppContainer.widgetModule.bridaZaViewModel
    }

    /**
     * Mirrors primaryBrandViewModelFor branch for branch but returns the mini-prefixed view
     * models; both whens have no else, so a new WidgetType needs a branch in each.
     */
    fun WidgetType.secondaryBrandViewModelFor(): BaseViewModel = when (this) {
        WidgetType.RemoteControl -> WidgetAppContainer.widgetModule.miniRemoteControlWidgetViewModel
        WidgetType.LastTrip -> WidgetAppContainer.widgetModule.miniLastTripViewModel
        WidgetType.RemainingMileage -> WidgetAppContainer.widgetModule.miniRemainingMileageViewModel
        WidgetType.TripStatistics -> WidgetAppContainer.widgetModule.miniTripStatisticsViewModel
        WidgetType.VehicleStatus -> WidgetAppContainer.widgetModule.miniVehicleStatusViewModel
        WidgetType.BridaZa -> WidgetAppContainer.widgetModule.miniBridaZaViewModel
    }

    /**
     * Bmw selects the primary lookup and Mini the secondary; without an else branch, a new
     * BrandType value stops compilation here until it is handled.
     */
    fun WidgetType.viewModelFor(brandType: BrandType): BaseViewModel {
        return when (brandType) {
            BrandType.Bmw -> primaryBrandViewModelFor()
            BrandType.Mini -> secondaryBrandViewModelFor()
        }
    }
}
