/*
 * Pushes fresh data to the home-screen widgets through twelve methods: six widget kinds (last
 * trip, remaining mileage, trip statistics, remote control, vehicle status and BridaZa), each with
 * a BMW and a Mini variant. A caller builds the matching view model and passes it in. The method
 * hands that model to the constructor of the corresponding Glance layout class, then redraws using
 * the context kept since construction. That context is the only state held, so the methods share
 * nothing else and can be called in any order. Each call refreshes one widget kind only.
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
 * Each call wraps the model in a new Glance layout and calls updateAll. This redraws every placed
 * instance of that layout class, and does nothing if none is placed. A fresh instance works
 * because Glance finds placed widgets by class, not by object. The methods are suspending, so
 * callers need a coroutine.
 */
class WidgetUpdaterImpl(private val context: Context) : WidgetUpdater {

    override suspend fun updateBmwLastTrip(model: BMWLastTripViewModel) {
        // BMW and Mini variants are separate layout classes, so updating one brand never redraws
        // the other brand's widgets.
        BMWLastTripLayout(model).updateAll(context)
    }

    /**
     * The call suspends until updateAll returns, so the caller's coroutine stays held for the
     * whole redraw of every placed Mini remaining mileage widget.
     */
    override suspend fun updateMiniRemainingMileage(model: MiniRemainingMileageViewModel) {
        MiniRemainingMileageLayout(model).updateAll(context)
    }

    /**
     * Newer data reaches placed trip statistics widgets only when a new model is passed here.
     * Until the next call, they keep what the last model drew.
     */
    override suspend fun updateBmwTripStatistics(model: BMWTripStatisticsViewModel) {
        BMWTripStatisticsLayout(model).updateAll(context)
    }

    override suspend fun updateMiniLastTrip(model: MiniLastTripViewModel) {
        MiniLastTripLayout(model).updateAll(context)
    }

    /**
     * Same pattern as the other methods: the model goes into a fresh MiniBridaZaLayout, so placed
     * Mini BridaZa widgets show this model and no other.
     */
    override suspend fun updateMiniBridaZa(model: MiniBridaZaViewModel) {
        MiniBridaZaLayout(model).updateAll(context)
    }

    override suspend fun updateMiniTripStatistics(model: MiniTripStatisticsViewModel) {
        MiniTripStatisticsLayout(model).updateAll(context)
    }

    override suspend fun updateBmwRemainingMileage(model: BMWRemainingMileageViewModel) {
        BMWRemainingMileageLayout(model).updateAll(context)
    }

    /**
     * Every placed BMW remote control widget is redrawn from this one model. Nothing here picks
     * out a single widget or checks which vehicle a widget belongs to, so all of them show the
     * same data.
     */
    override suspend fun updateBmwRemoteControl(model: BMWRemoteControlWidgetViewModel) {
        BMWRemoteControlLayout(model).updateAll(context)
    }

    override suspend fun updateBmwVehicleStatus(model: BMWVehicleStatusViewModel) {
        BMWVehicleStatusLayout(model).updateAll(context)
    }

    /**
     * Only MiniVehicleStatusLayout widgets are touched. BMW vehicle status widgets need
     * updateBmwVehicleStatus.
     */
    override suspend fun updateMiniVehicleStatus(model: MiniVehicleStatusViewModel) {
        MiniVehicleStatusLayout(model).updateAll(context)
    }

    override suspend fun updateBmwBridaZa(model: BMWBridaZaViewModel) {
        BMWBridaZaLayout(model).updateAll(context)
    }

    override suspend fun updateMiniRemoteControl(model: MiniRemoteControlWidgetViewModel) {
        MiniRemoteControlLayout(model).updateAll(context)
    }
}
