package db

import com.torvatec.native_extension_flutter_plugin.src.base.BaseViewModel
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer

/**
 * What the per-widget refresh workers reach: one handle per widget over its view model in the
 * container's widget module.
 */
object AppDatabaseHolder {
    fun widgets(): Widgets = Widgets

    object Widgets {
        fun lastTripWidget() = WidgetHandle(WidgetAppContainer.widgetModule.lastTripViewModel)
        fun remainingMileageWidget() = WidgetHandle(WidgetAppContainer.widgetModule.remainingMileageViewModel)
        fun tripStatisticsWidget() = WidgetHandle(WidgetAppContainer.widgetModule.tripStatisticsViewModel)
        fun vehicleStatusWidget() = WidgetHandle(WidgetAppContainer.widgetModule.vehicleStatusViewModel)
        fun miniBridaZaWidget() = WidgetHandle(WidgetAppContainer.widgetModule.miniBridaZaViewModel)
        fun miniRemainingMileageWidget() = WidgetHandle(WidgetAppContainer.widgetModule.miniRemainingMileageViewModel)
        fun miniVehicleStatusWidget() = WidgetHandle(WidgetAppContainer.widgetModule.miniVehicleStatusViewModel)
    }

    class WidgetHandle(private val viewModel: BaseViewModel) {
        /** Makes the view model read the cached data again. */
        fun refresh() = viewModel.toggle()

        /** Redraws the placed widgets of this kind. */
        fun updateUi() = viewModel.reloadUi()
    }
}
