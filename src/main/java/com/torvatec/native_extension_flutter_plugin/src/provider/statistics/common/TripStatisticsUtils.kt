/*
 * Turns monthly trip statistics from a TripsDataModel into display text and scaled integers,
 * choosing values by DriveTrainType. The consumption value and its unit label follow the same
 * drive-train branches. Plug-in hybrid and range-extender types get the e-drive share with an
 * e-drive label, while electric and combustion types get average consumption with their unit
 * label. Missing monthly data gives zero or an empty label, and NotSet throws. Fixed sets of
 * drive-train types and trip error kinds are exposed through getters.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.statistics.common

import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.manager.formatNumber
import com.torvatec.native_extension_flutter_plugin.src.manager.getUnitLabel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.DriveTrainType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripsDataModel
import localization.StringManager
import localization.WidgetError
import rounding.NumberRounder
import units.DistanceUnit

// Maps a percentage onto the 134-unit range, measured from the far end
fun invertScaledValue(value: Double): Int {
    // For example, 50 gives 134 - 67 = 67, and 100 gives 0.
    return NumberRounder.round(134.0 - ((value * 134) / 100))
}

// Maps a percentage onto the 134-unit range
fun scaleToPercent(value: Double): Int {
    // For example, 50 gives 67, and 100 gives 134.
    return NumberRounder.round((value * 134) / 100)
}

fun DriveTrainType.formatAverageConsumption(
    tripsDataModel: TripsDataModel
): String {
    val consumption = when (this) {
        // For electric and combustion types the number is an average consumption, but for the two
        // types on the next lines it is the electric percentage; all are formatted alike.
        DriveTrainType.Electric -> tripsDataModel.monthly?.totalElectricConsumption?.averageConsumption
        DriveTrainType.ElectricWithRangeExtender,
        DriveTrainType.PluginHybrid -> tripsDataModel.monthly?.eDriveShare?.totalElectricPercentage
        DriveTrainType.Combustion,
        DriveTrainType.Hybrid,
        DriveTrainType.MildHybrid -> tripsDataModel.monthly?.totalCombustionConsumption?.averageConsumption
        // NotSet throws before formatting, so callers must resolve the type first.
        DriveTrainType.NotSet -> throw Exception("DriveTrainType not set")
    }

    // A null from any missing level of monthly becomes 0 here.
    return formatConsumption(consumption)
}

fun formatConsumption(
    consumption: Double?
) : String {
    return formatNumber(consumption ?: 0.0,
        allowSmallDecimals = false
    )
}

fun DriveTrainType.getAverageUnitText(
    tripsDataModel: TripsDataModel,
    stringManager: StringManager
): String {
    return when(this) {
        DriveTrainType.Electric -> tripsDataModel.monthly?.totalElectricConsumption?.averageUnit?.let { unit -> unit.getUnitLabel(stringManager) ?: ""}
        DriveTrainType.ElectricWithRangeExtender,
        DriveTrainType.PluginHybrid -> stringManager.getString(ResourceIds.widget_trips_edrive)
        DriveTrainType.Combustion,
        DriveTrainType.Hybrid,
        DriveTrainType.MildHybrid -> tripsDataModel.monthly?.totalCombustionConsumption?.averageUnit?.let { unit -> unit.getUnitLabel(stringManager) ?: ""}
        DriveTrainType.NotSet -> throw Exception("DriveTrainType not set")
    } ?: ""
}

fun DistanceUnit.getDistanceUnitText(): String {
    return if (this == DistanceUnit.Kilometers) {
        "km"
    } else {
        "mi"
    }
}

fun getTripCountText(tripCount: Long, stringManager: StringManager): String {
    // A count of 0 or 1, or any negative count, takes the singular label.
    return if (tripCount < 2) {
        stringManager.getString(ResourceIds.widget_trips_trip)
    } else {
        stringManager.getString(ResourceIds.widget_trips_trips)
    }
}

fun getElectricDriveTrainTypes(): Set<DriveTrainType> {
    return electricDriveTrainTypes
}

fun getTripStatisticTypes(): Set<WidgetError.TripsError>  {
    return tripStatisticTypes
}

/**
 * Pure Electric is not in this set; it holds only the types shown with an e-drive share.
 */
private val electricDriveTrainTypes = setOf(
    DriveTrainType.ElectricWithRangeExtender, DriveTrainType.PluginHybrid
)

private val tripStatisticTypes = setOf(
    WidgetError.TripsError.TripsNotSupported,
    WidgetError.TripsError.TripsNoData,
    WidgetError.TripsError.TripsNotActive,
    WidgetError.TripsError.NoTripsYet,
    WidgetError.TripsError.VehicleNotSupported,
)
