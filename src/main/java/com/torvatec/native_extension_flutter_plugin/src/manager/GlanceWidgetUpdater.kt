/*
 * Pushes fresh view-model data to home-screen widgets built with Jetpack Glance. Each method wraps
 * the given model in the matching Glance layout class and calls updateAll, which redraws every
 * placed instance of that layout class. The twelve methods cover six widget kinds, each in two
 * brand variants. No state is kept between calls apart from the Context, so the methods can be
 * called in any order.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context

import androidx.glance.appwidget.updateAll

import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.BMWRemoteControlWidgetViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.ui.BMWRemoteControlLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlWidgetViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.ui.MiniRemoteControlLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.BMWLastTripViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.ui.BMWLastTripLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.ui.MiniLastTripLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.ui.BMWRemainingMileageLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.ui.MiniRemainingMileageLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain.BMWTripStatisticsViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.ui.BMWTripStatisticsLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain.MiniTripStatisticsViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.ui.MiniTripStatisticsLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.BMWBridaZaViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui.BMWBridaZaLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui.MiniBridaZaLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.BMWVehicleStatusViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.ui.BMWVehicleStatusLayout
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusViewModel
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.ui.MiniVehicleStatusLayout

/**
 * The Context is only handed to updateAll, which uses it to find the placed instances of each
 * layout class.
 */
class GlanceWidgetUpdater(private val context: Context) : WidgetRefreshManager {
    /**
     * Suspends until Glance has run the update, so callers need a coroutine. A new layout is built
     * for each call and holds only this model. If no vehicle-status widget of this layout class is
     * placed, nothing is redrawn.
     */
    override suspend fun updateBMWVehicleStatusWidget(model: BMWVehicleStatusViewModel) {
        val layout = BMWVehicleStatusLayout(model)
        layout.updateAll(context)
    }

    /**
     * Same pattern for remaining-mileage widgets. Nothing is cached, so repeated calls rebuild the
     * layout each time.
     */
    override suspend fun updateBMWRemainingMileageWidget(model: BMWRemainingMileageViewModel) {
        val layout = BMWRemainingMileageLayout(model)
        layout.updateAll(context)
    }

    /**
     * BridaZa widgets. The counterpart for the other brand is the last method in the class.
     */
    override suspend fun updateMiniBridaZaWidget(model: MiniBridaZaViewModel) {
        val layout = MiniBridaZaLayout(model)
        layout.updateAll(context)
    }

    /**
     * Remote-control widgets take a model type whose name ends in WidgetViewModel, unlike the
     * other kinds.
     */
    override suspend fun updateBMWRemoteControlWidget(model: BMWRemoteControlWidgetViewModel) {
        val layout = BMWRemoteControlLayout(model)
        layout.updateAll(context)
    }

    /**
     * Trip-statistics widgets. The two brand variants of each kind are spread through the class,
     * not grouped.
     */
    override suspend fun updateMiniTripStatisticsWidget(model: MiniTripStatisticsViewModel) {
        val layout = MiniTripStatisticsLayout(model)
        layout.updateAll(context)
    }

    /**
     * Last-trip widgets. A call updates only placed instances of this one layout class and never
     * touches other kinds.
     */
    override suspend fun updateMiniLastTripWidget(model: MiniLastTripViewModel) {
        val layout = MiniLastTripLayout(model)
        layout.updateAll(context)
    }

    /**
     * Trip-statistics counterpart of the method two places above.
     */
    override suspend fun updateBMWTripStatisticsWidget(model: BMWTripStatisticsViewModel) {
        val layout = BMWTripStatisticsLayout(model)
        layout.updateAll(context)
    }

    /**
     * Vehicle-status widgets of the second brand, the counterpart of the first method.
     */
    override suspend fun updateMiniVehicleStatusWidget(model: MiniVehicleStatusViewModel) {
        val layout = MiniVehicleStatusLayout(model)
        layout.updateAll(context)
    }

    /**
     * Last-trip counterpart of the method two places above.
     */
    override suspend fun updateBMWLastTripWidget(model: BMWLastTripViewModel) {
        val layout = BMWLastTripLayout(model)
        layout.updateAll(context)
    }

    /**
     * Remote-control counterpart, which also takes a WidgetViewModel-suffixed model.
     */
    override suspend fun updateMiniRemoteControlWidget(model: MiniRemoteControlWidgetViewModel) {
        val layout = MiniRemoteControlLayout(model)
        layout.updateAll(context)
    }

    /**
     * Remaining-mileage counterpart of the second method.
     */
    override suspend fun updateMiniRemainingMileageWidget(model: MiniRemainingMileageViewModel) {
        val layout = MiniRemainingMileageLayout(model)
        layout.updateAll(context)
    }

    /**
     * BridaZa counterpart of the third method, with the same updateAll path.
     */
    override suspend fun updateBMWBridaZaWidget(model: BMWBridaZaViewModel) {
        val layout = BMWBridaZaLayout(model)
        layout.updateAll(context)
    }
}
