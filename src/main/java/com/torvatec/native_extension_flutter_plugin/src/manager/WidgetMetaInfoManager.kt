/*
 * Reports which home-screen widget kinds the user has placed. A fixed list of BMW and Mini widget
 * provider classes is narrowed to receivers declared in the package. Each remaining provider is
 * asked for its placed widget ids. The provider class of each placed one becomes a brand-neutral
 * name and then a WidgetType. refresh only logs the names, while filterWidgetIds intersects the
 * resolved types with a caller's set.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import app.device2.Logger2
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

class WidgetMetaInfoManager(private val context: Context, private val logger: Logger2) :
    WidgetRegistry {
    override fun refresh() {
        val widgetIds = getWidgetIds()
        logger.logInfo("WidgetMetaInfoManager - Widgets On Screen: ${widgetIds.joinToString(", ")}")
    }

    override fun getWidgetIds(): List<String> {
        // Yields one name per provider with at least one placed widget. BMW and Mini versions of
        // the same kind both appear, and several placed copies of one provider count once.
        return getInstalledWidgetComponents()
            .map { component ->
                AppWidgetManager.getInstance(context).getAppWidgetIds(component)
            }
            .filter { it.isNotEmpty() }
            .map { it ->
                AppWidgetManager.getInstance(context).getAppWidgetInfo(it.first()).provider.className
            }
            .mapNotNull { mapClassToWidgetName(it) }
    }

    override fun filterWidgetIds(mapWidgetIds: Set<WidgetType>?): Set<WidgetType> {
        val resolvedTypes = resolveWidgetTypes()
        // A null or empty filter means no filtering, so every resolved type is returned rather
        // than an empty set.
        if (mapWidgetIds.isNullOrEmpty()) return resolvedTypes
        return resolvedTypes.filter { mapWidgetIds.contains(it) }.toSet()
    }

    fun resolveWidgetTypes(): Set<WidgetType> {
        // getWidgetIds can list the same name once per brand, and the set removes the duplicates;
        // for example, placed BMW and Mini status widgets yield a single VehicleStatus.
        return getWidgetIds().mapNotNull {
            when (it) {
                "VehicleStatusWidget" -> WidgetType.VehicleStatus
                "StatisticsTripWidget" -> WidgetType.TripStatistics
                "RemoteControlWidget" -> WidgetType.RemoteControl
                "LastTripWidget" -> WidgetType.LastTrip
                "BridaZaWidget" -> WidgetType.BridaZa
                "RemainingMileageWidget" -> WidgetType.RemainingMileage
                else -> {
                    // For names coming from mapClassToWidgetName this branch is only reached if a
                    // name is missing from this table; such an entry is logged and dropped.
                    logger.logMessage("WidgetMetaInfoManager - Unknown widget type detected: $it")
                    null
                }
            }
        }.toSet()
    }


    fun mapClassToWidgetName(className: String): String? {
        return when {
            // Matching is by substring and the first hit wins, so the order of these checks
            // matters; for example, NativeMiniControlWidget becomes RemoteControlWidget.
            className.contains("ControlWidget") -> "RemoteControlWidget"
            className.contains("RemainingMileageWidget") -> "RemainingMileageWidget"
            className.contains("VehicleStatusWidget") -> "VehicleStatusWidget"
            className.contains("LastTripWidget") -> "LastTripWidget"
            className.contains("StatisticsTripWidget") -> "StatisticsTripWidget"
            className.contains("BridaZaWidget") -> "BridaZaWidget"
            else -> null
        }
    }

    fun getInstalledWidgetComponents(): List<ComponentName> {
        // Components not declared in this package are dropped before AppWidgetManager is queried
        // for their ids.
        return listOf(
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
    }

    fun isReceiverRegistered(context: Context, component: ComponentName): Boolean {
        return try {
            // Only whether this lookup throws NameNotFoundException is used; the returned receiver
            // info itself is discarded.
            context.packageManager.getReceiverInfo(
                component,
                PackageManager.GET_RECEIVERS
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
