/*
 * Turns a drive train type and its monthly trip data into display strings for a trips statistics
 * widget: an average value, its unit label, range figures and a trip count label. The average
 * value and the unit label branch on the same drive train groups. Plug-in hybrid and
 * range-extender vehicles therefore show an electric-drive percentage with the e-drive label
 * instead of a consumption figure. Both functions throw when the type is NotSet, so callers must
 * resolve the type first.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import app.strings.StringManager
import app.strings.WidgetError
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.manager.formatNumber
import com.torvatec.native_extension_flutter_plugin.src.manager.getUnitLabel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.DriveTrainType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import numbers.roundToInt
import units.DistanceUnit

/**
 * Fixed ceiling that both range functions scale by the capacity percentage.
 */
private const val maxBatteryRange = 134.0

private val electricDriveTrainTypes = setOf(
    DriveTrainType.ElectricWithRangeExtender,
    DriveTrainType.PluginHybrid
)

private val statisticsDriveTrainTypes = setOf(
    WidgetError.WidgetStatus.TripsNotSupported,
    WidgetError.WidgetStatus.TripsNoData,
    WidgetError.WidgetStatus.TripsNotActive,
    WidgetError.WidgetStatus.NoTripsYet,
    WidgetError.WidgetStatus.VehicleNotSupported,
)

fun DriveTrainType.formatAverageConsumption(
    tripsDataModel: TripsDataModel
): String {
    // Missing monthly data at any level leaves value null, which formatConsumption renders as
    // zero.
    val value = when (this) {
        DriveTrainType.Electric -> {
            tripsDataModel.monthly?.totalElectricConsumption?.averageConsumption
        }

        // These types show the share of electric driving, a percentage rather than an average
        // consumption.
        DriveTrainType.ElectricWithRangeExtender, DriveTrainType.PluginHybrid -> {
            tripsDataModel.monthly?.eDriveShare?.totalElectricPercentage
        }

        DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.Combustion -> {
            tripsDataModel.monthly?.totalCombustionConsumption?.averageConsumption
        }

        DriveTrainType.NotSet -> {
            throw Exception("DriveTrainType not set")
        }
    }
    return formatConsumption(value)
}

fun formatConsumption(consumption: Double?): String {
    // Trailing zeros are kept and no suffix is added, because the unit label is produced
    // separately.
    return formatNumber(
        value = consumption ?: 0.0,
        stripZeros = false,
        suffix = ""
    )
}

fun DriveTrainType.getAverageUnitLabel(
    tripsDataModel: TripsDataModel,
    stringManager: StringManager
): String {
    return when (this) {
        DriveTrainType.Electric -> {
            // An absent unit gives an empty label rather than null.
            tripsDataModel.monthly?.totalElectricConsumption?.averageUnit?.getUnitLabel(stringManager)
                ?: ""
        }

        DriveTrainType.ElectricWithRangeExtender, DriveTrainType.PluginHybrid -> {
            stringManager.getString(ResourceIds.widget_trips_edrive)
        }

        DriveTrainType.Hybrid, DriveTrainType.MildHybrid, DriveTrainType.Combustion -> {
            tripsDataModel.monthly?.totalCombustionConsumption?.averageUnit?.getUnitLabel(stringManager)
                ?: ""
        }

        DriveTrainType.NotSet -> {
            throw Exception("DriveTrainType not set")
        }
    }
}

fun calculateRemainingRange(capacity: Double): Int {
    // Example: capacity 50 gives 134 - 67 = 67, capacity 100 gives 0 and capacity 0 gives 134.
    return ((maxBatteryRange - (maxBatteryRange * capacity / 100)).roundToInt())
}

fun calculateRangeEstimate(capacity: Double): Int {
    // Complement of calculateRemainingRange: capacity 50 gives 67, and the two results add up to
    // 134 apart from rounding.
    return ((maxBatteryRange * capacity / 100).roundToInt())
}

fun DistanceUnit.getDistanceUnit(): String {
    // Any unit other than Kilometers maps to mi.
    return if (this == DistanceUnit.Kilometers) "km" else "mi"
}

fun getTripCountLabel(totalTrips: Long, stringManager: StringManager): String {
    // Zero trips also takes the singular label.
    return if (totalTrips < 2) {
        stringManager.getString(ResourceIds.widget_trips_trip)
    } else {
        stringManager.getString(ResourceIds.widget_trips_trips)
    }
}

fun getElectricDriveTrainTypes(): Set<DriveTrainType> {
    return electricDriveTrainTypes
}

fun getStatisticsDriveTrainTypes(): Set<WidgetError.WidgetStatus> {
    return statisticsDriveTrainTypes
}
