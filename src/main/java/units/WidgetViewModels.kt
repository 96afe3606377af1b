package units

import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import com.torvatec.native_extension_flutter_plugin.src.model.WidgetType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

/**
 * allWidgetTypes, defaultWidgetTypes and supportedWidgetTypes hold the same six types, so a new
 * type must be added to each set that should show it.
 */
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
     * Only the two trip-based types, a subset of allWidgetTypes.
     */
    @JvmStatic
    val tripWidgetTypes = setOf(WidgetType.LastTrip, WidgetType.TripStatistics)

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
     * Three of the six types, so LastTrip, TripStatistics and RemoteControl are left out.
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
     * Each branch reads WidgetAppContainer.instance, which must be available before any widget
     * asks for its view model.
     */
    fun WidgetType.primaryBrandViewModelFor(): BaseViewModel = when (this) {
        WidgetType.RemoteControl -> WidgetAppContainer.instance.widgetModule.primaryRemoteControlViewModel
        WidgetType.LastTrip -> WidgetAppContainer.instance.widgetModule.primaryLastTripViewModel
        WidgetType.RemainingMileage -> WidgetAppContainer.instance.widgetModule.primaryRemainingMileageViewModel
        WidgetType.TripStatistics -> WidgetAppContainer.instance.widgetModule.primaryTripStatisticsViewModel
        WidgetType.VehicleStatus -> WidgetAppContainer.instance.widgetModule.primaryVehicleStatusViewModel
        WidgetType.BridaZa -> WidgetAppContainer.instance.widgetModule.primaryBridaZaViewModel
    }

    /**
     * Must list the same cases as primaryBrandViewModelFor, since viewModelFor can pick either
     * set.
     */
    fun WidgetType.secondaryBrandViewModelFor(): BaseViewModel = when (this) {
        WidgetType.RemoteControl -> WidgetAppContainer.instance.widgetModule.secondaryRemoteControlViewModel
        WidgetType.LastTrip -> WidgetAppContainer.instance.widgetModule.secondaryLastTripViewModel
        WidgetType.RemainingMileage -> WidgetAppContainer.instance.widgetModule.secondaryRemainingMileageViewModel
        WidgetType.TripStatistics -> WidgetAppContainer.instance.widgetModule.secondaryTripStatisticsViewModel
        WidgetType.VehicleStatus -> WidgetAppContainer.instance.widgetModule.secondaryVehicleStatusViewModel
        WidgetType.BridaZa -> WidgetAppContainer.instance.widgetModule.secondaryBridaZaViewModel
    }

    /**
     * Each BrandType maps to exactly one view model set, and every WidgetType has an entry in both
     * sets.
     */
    fun WidgetType.viewModelFor(brandType: BrandType): BaseViewModel {
        return when (brandType) {
            BrandType.Bmw -> primaryBrandViewModelFor()
            BrandType.Mini -> secondaryBrandViewModelFor()
        }
    }
}
