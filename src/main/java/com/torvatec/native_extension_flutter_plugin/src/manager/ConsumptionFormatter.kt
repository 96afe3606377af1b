/*
 * Maps trip consumption unit types to localized label text and turns consumption numbers into
 * display strings with DecimalFormat. Both number formatters hand off to formatNumber.
 * formatNumber returns a default text for zero, picks either an integer pattern or a one-decimal
 * pattern, and applies the given rounding mode.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripConsumptionUnitType
import localization.StringManager
import java.math.RoundingMode
import java.text.DecimalFormat


/**
 * Each unit resolves to its own string resource through stringManager. The `when` has no else
 * branch, so a new TripConsumptionUnitType constant will not compile until it gets a branch here.
 */
fun TripConsumptionUnitType.getUnitLabel(stringManager: StringManager): String {
    return when (this) {
        TripConsumptionUnitType.Gallons -> stringManager.getString(ResourceIds.widget_trips_gal)
        TripConsumptionUnitType.GallonsUS -> stringManager.getString(ResourceIds.widget_trips_gal_us)
        TripConsumptionUnitType.GallonsUK -> stringManager.getString(ResourceIds.widget_trips_gal_uk)

        TripConsumptionUnitType.KilowattHours -> stringManager.getString(ResourceIds.widget_trips_kwh)
        TripConsumptionUnitType.Liters-> stringManager.getString(ResourceIds.widget_trips_L)

         TripConsumptionUnitType.KWhPer100Km ->  stringManager.getString(ResourceIds.widget_trips_kwh_100km)
        TripConsumptionUnitType.KWhPer100Miles ->  stringManager.getString(ResourceIds.widget_trips_kwh_100mi)
        TripConsumptionUnitType.KilometersPerKWh ->  stringManager.getString(ResourceIds.widget_trips_km_kwh)

        TripConsumptionUnitType.KilometersPerLiter ->  stringManager.getString(ResourceIds.widget_trips_km_l)
        TripConsumptionUnitType.LitersPer100Km ->  stringManager.getString(ResourceIds.widget_trips_l_100km)

        TripConsumptionUnitType.MilesPerKWh ->  stringManager.getString(ResourceIds.widget_trips_mi_kwh)
        TripConsumptionUnitType.MegawattHour ->  stringManager.getString(ResourceIds.widget_trips_mwh)
        TripConsumptionUnitType.WattHours ->  stringManager.getString(ResourceIds.widget_trips_wh)
        TripConsumptionUnitType.WhPerKm ->  stringManager.getString(ResourceIds.widget_trips_wh_km)
        TripConsumptionUnitType.WhPerMile ->  stringManager.getString(ResourceIds.widget_trips_wh_mi)

        TripConsumptionUnitType.MilesPerGallon -> stringManager.getString(ResourceIds.widget_trips_mpg)
        TripConsumptionUnitType.MilesPerGallonUS -> stringManager.getString(ResourceIds.widget_trips_mpg_us)
        TripConsumptionUnitType.MilesPerGallonUK -> stringManager.getString(ResourceIds.widget_trips_mpg_uk)
        // The gallons-per-100-miles units and Unspecified have no resource here, so their label is
        // an empty string.
        TripConsumptionUnitType.GallonsPer100Miles,
        TripConsumptionUnitType.GallonsUKPer100Miles,
        TripConsumptionUnitType.GallonsUSPer100Miles,
        TripConsumptionUnitType.Unspecified -> ""
    }

}


fun formatElectricConsumption(number: Double): String {
    val mode: RoundingMode = RoundingMode.HALF_UP
    val allowSmallDecimals: Boolean = false
    val defaultValue: String = "0"

    // The fourth argument passes the same false flag as simpleMode, so electric values always use
    // the "0.0" pattern. For example, 12.345 becomes "12.3".
    return formatNumber(number, allowSmallDecimals, mode, allowSmallDecimals, defaultValue)
}

fun TripConsumptionUnitType.unitLabel(stringManager: StringManager): String {
    return getUnitLabel(stringManager)
}

/**
 * With simpleMode false every non-zero value gets one decimal, rounded HALF_UP by default. For
 * example, 7.25 becomes "7.3".
 */
fun formatFuelConsumption(number: Double): String {
    return formatNumber(number, simpleMode = false)
}

fun formatNumber(
    number: Double,
    allowSmallDecimals: Boolean? = false,
    mode: RoundingMode = RoundingMode.HALF_UP,
    simpleMode: Boolean = true,
    defaultValue: String = "0"
): String {
    // Exactly zero skips formatting and returns defaultValue unchanged.
    if (number == 0.0) return defaultValue

    // The condition reduces to simpleMode && number >= 10.0. In simple mode, 12.6 becomes "13" and
    // 9.4 stays "9.4"; negative numbers always get one decimal.
    val pattern = if (simpleMode && !(simpleMode && number < 10.0)) { "#" } else { "0.0" }
    val df = DecimalFormat(pattern).apply {
        // The rounding mode applies to both patterns, so callers control how the digit after the
        // last shown place is rounded.
        roundingMode = mode
    }
    return df.format(number)
}
