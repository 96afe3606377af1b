/*
 * Declares one update call per widget view model, twelve in all: six with a Bmw prefix and six
 * with a Mini prefix. They cover remote control, remaining mileage, vehicle status, trip
 * statistics, last trip and BridaZa. Each takes its view model and a
 * kotlin.coroutines.Continuation and returns Object, which is the Java-side form of a Kotlin
 * suspend function.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager;

import com.torvatec.native_extension_flutter_plugin.src.provider.control.bmw.domain.BMWRemoteControlWidgetViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.control.mini.domain.MiniRemoteControlWidgetViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.bmw.domain.BMWLastTripViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.lastTrip.mini.domain.MiniLastTripViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.bmw.domain.BMWRemainingMileageViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.remainingMileage.mini.domain.MiniRemainingMileageViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.bmw.domain.BMWTripStatisticsViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.statistics.mini.domain.MiniTripStatisticsViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain.BMWBridaZaViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain.MiniBridaZaViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain.BMWVehicleStatusViewModel;
import com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain.MiniVehicleStatusViewModel;

import kotlin.coroutines.Continuation;

public interface WidgetUpdater {

    /**
     * Under the suspend convention, the returned Object is either the finished result or the
     * coroutine library's suspended marker. In the suspended case the result arrives later when
     * the continuation is resumed, so a Java caller has to handle both outcomes.
     */
    Object updateBmwRemoteControl(BMWRemoteControlWidgetViewModel vm, Continuation continuation);

    Object updateBmwRemainingMileage(BMWRemainingMileageViewModel vm, Continuation continuation);

    Object updateBmwVehicleStatus(BMWVehicleStatusViewModel vm, Continuation continuation);

    Object updateBmwTripStatistics(BMWTripStatisticsViewModel vm, Continuation continuation);

    Object updateBmwLastTrip(BMWLastTripViewModel vm, Continuation continuation);

    Object updateMiniRemoteControl(MiniRemoteControlWidgetViewModel vm, Continuation continuation);

    Object updateMiniRemainingMileage(MiniRemainingMileageViewModel vm, Continuation continuation);

    Object updateMiniVehicleStatus(MiniVehicleStatusViewModel vm, Continuation continuation);

    Object updateMiniTripStatistics(MiniTripStatisticsViewModel vm, Continuation continuation);

    Object updateMiniLastTrip(MiniLastTripViewModel vm, Continuation continuation);

    /**
     * The BridaZa pair follows the same pattern, one method per brand prefix, each taking the view
     * model from the matching bmw or mini package.
     */
    Object updateBmwBridaZa(BMWBridaZaViewModel vm, Continuation continuation);

    Object updateMiniBridaZa(MiniBridaZaViewModel vm, Continuation continuation);
}
