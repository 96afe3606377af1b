/*
 * Finds which of the plugin's home-screen widgets the user has placed, by querying
 * AppWidgetManager over a fixed list of provider components. getWidgetComponents keeps only
 * providers the PackageManager knows. getInstalledWidgetNames turns those with at least one placed
 * instance into brand-neutral kind names, and getWidgetTypesFromNames maps those names to
 * WidgetType values. filterWidgetTypes and logWidgetsOnScreen build on this chain; nothing is
 * cached, so each call queries the system again.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import com.torvatec.native_extension_flutter_plugin.src.NativeBMWControlWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWLastTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWRemainingMileageWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWStatisticsTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWBridaZaWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeBMWVehicleStatusWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniControlWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniLastTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniRemainingMileageWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniStatisticsTripWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniBridaZaWidget
import com.torvatec.native_extension_flutter_plugin.src.NativeMiniVehicleStatusWidget
import com.torvatec.native_extension_flutter_plugin.src.model.WidgetType

import app.device2.Logger2 as WidgetLogger

class WidgetMetaInfoManager2(
    private val context: Context,
    private val logger: WidgetLogger
) : WidgetMetaInfoManager {

    /**
     * The two brand variants of a kind share one name, so a kind placed in both brands appears
     * twice in this log line.
     */
    override fun logWidgetsOnScreen() {
        val installedWidgets = getInstalledWidgetNames()
        logger.log(
            "WidgetMetaInfoManager - Widgets On Screen: ${
                installedWidgets.joinToString(
                    ", "
                )
            }"
        )
    }

    /**
     * Each component is queried for its placed widget ids, and components with none are dropped.
     * The provider class of the first id decides the name. For example, if one brand's control
     * widget is placed, the result is ["RemoteControlWidget"]; with both brands placed, that name
     * appears twice. Class names that match no pattern are dropped.
     */
    override fun getInstalledWidgetNames(): List<String> {
        return getWidgetComponents()
            .map {
                AppWidgetManager.getInstance(context).getAppWidgetIds(it)
            }
            .filter { it.isNotEmpty() }
            .mapNotNull {
                val appWidgetInfo = AppWidgetManager.getInstance(context).getAppWidgetInfo(it[0])
                mapProviderToWidgetName(appWidgetInfo.provider.className)
            }
    }

    /**
     * A null or empty request means no filter, so every kind in use is returned. Otherwise the
     * result is the intersection, and requested kinds with no placed widget are left out.
     */
    override fun filterWidgetTypes(requestedWidgets: Set<WidgetType>?): Set<WidgetType> {
        val widgetsInUse = getWidgetTypesFromNames()
        return if (!requestedWidgets.isNullOrEmpty()) {
            widgetsInUse.filter { requestedWidgets.contains(it) }.toSet()
        } else {
            widgetsInUse
        }
    }

    /**
     * toSet removes the duplicates that getInstalledWidgetNames keeps when both brands of a kind
     * are placed. Any other name is logged as an error and skipped.
     */
    fun getWidgetTypesFromNames() = getInstalledWidgetNames()
        .mapNotNull {
            when (it) {
                "VehicleStatusWidget" -> WidgetType.VehicleStatus
                "StatisticsTripWidget" -> WidgetType.TripStatistics
                "RemoteControlWidget" -> WidgetType.RemoteControl
                "LastTripWidget" -> WidgetType.LastTrip
                "BridaZaWidget" -> WidgetType.BridaZa
                "RemainingMileageWidget" -> WidgetType.RemainingMileage
                else -> {
                    logger.logError("WidgetMetaInfoManager - Unknown widget type detected: $it")
                    null
                }
            }
        }
        .toSet()


    /**
     * Substring tests run in order and the first match wins. "ControlWidget" is checked first and
     * matches both control provider classes; any other class name gives null.
     */
    fun mapProviderToWidgetName(className: String) = when {
        className.contains("ControlWidget") -> "RemoteControlWidget"
        className.contains("RemainingMileageWidget") -> "RemainingMileageWidget"
        className.contains("VehicleStatusWidget") -> "VehicleStatusWidget"
        className.contains("LastTripWidget") -> "LastTripWidget"
        className.contains("StatisticsTripWidget") -> "StatisticsTripWidget"
        className.contains("BridaZaWidget") -> "BridaZaWidget"
        else -> null
    }

    /**
     * Filtering out components the PackageManager does not know keeps the later AppWidgetManager
     * queries limited to providers that exist.
     */
    fun getWidgetComponents() = listOf(
        ComponentName(context, NativeBMWControlWidget::class.java),
        ComponentName(context, NativeBMWRemainingMileageWidget::class.java),
        ComponentName(context, NativeBMWVehicleStatusWidget::class.java),
        ComponentName(context, NativeMiniControlWidget::class.java),
        ComponentName(context, NativeMiniRemainingMileageWidget::class.java),
        ComponentName(context, NativeMiniVehicleStatusWidget::class.java),
        ComponentName(context, NativeBMWLastTripWidget::class.java),
        ComponentName(context, NativeBMWStatisticsTripWidget::class.java),
        ComponentName(context, NativeMiniLastTripWidget::class.java),
        ComponentName(context, NativeMiniStatisticsTripWidget::class.java),
        ComponentName(context, NativeMiniBridaZaWidget::class.java),
        ComponentName(context, NativeBMWBridaZaWidget::class.java)
    ).filter { isReceiverRegistered(context, it) }

    /**
     * getReceiverInfo throws NameNotFoundException for an unknown component. Only that exception
     * is turned into false; any other exception propagates to the caller.
     */
    fun isReceiverRegistered(context: Context, componentName: ComponentName): Boolean =
        try {
            context.packageManager.getReceiverInfo(componentName, PackageManager.GET_RECEIVERS)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

}
