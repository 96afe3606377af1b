/*
 * Turns trip consumption units into localized labels and numbers into display strings. Unit labels
 * come from StringManager by resource id, and numbers are formatted by formatNumber, which the two
 * decimal helpers call with fixed options.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import app.strings.StringManager
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.TripConsumptionUnitType
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * The when is exhaustive over the enum, so adding a constant fails to compile until it is mapped
 * here; the per-100-miles gallon units and Unspecified get an empty label.
 */
fun TripConsumptionUnitType.getUnitLabel(stringManager: StringManager): String {
    return when (this) {
        TripConsumptionUnitType.Gallons -> stringManager.getString(ResourceIds.widget_trips_gal)
        TripConsumptionUnitType.GallonsUK -> stringManager.getString(ResourceIds.widget_trips_gal_uk)
        TripConsumptionUnitType.GallonsUS -> stringManager.getString(ResourceIds.widget_trips_gal_us)
        TripConsumptionUnitType.KWhPer100Km -> stringManager.getString(ResourceIds.widget_trips_kwh_100km)
        TripConsumptionUnitType.KWhPer100Miles -> stringManager.getString(ResourceIds.widget_trips_kwh_100mi)
        TripConsumptionUnitType.KilometersPerKWh -> stringManager.getString(ResourceIds.widget_trips_km_kwh)
        TripConsumptionUnitType.KilometersPerLiter -> stringManager.getString(ResourceIds.widget_trips_km_l)
        TripConsumptionUnitType.KilowattHours -> stringManager.getString(ResourceIds.widget_trips_kwh)
        TripConsumptionUnitType.Liters -> stringManager.getString(ResourceIds.widget_trips_L)
        TripConsumptionUnitType.LitersPer100Km -> stringManager.getString(ResourceIds.widget_trips_l_100km)
        TripConsumptionUnitType.MilesPerGallon -> stringManager.getString(ResourceIds.widget_trips_mpg)
        TripConsumptionUnitType.MilesPerGallonUK -> stringManager.getString(ResourceIds.widget_trips_mpg_uk)
        TripConsumptionUnitType.MilesPerGallonUS -> stringManager.getString(ResourceIds.widget_trips_mpg_us)
        TripConsumptionUnitType.MilesPerKWh -> stringManager.getString(ResourceIds.widget_trips_mi_kwh)
        TripConsumptionUnitType.MegawattHour -> stringManager.getString(ResourceIds.widget_trips_mwh)
        TripConsumptionUnitType.WattHours -> stringManager.getString(ResourceIds.widget_trips_wh)
        TripConsumptionUnitType.WhPerKm -> stringManager.getString(ResourceIds.widget_trips_wh_km)
        TripConsumptionUnitType.WhPerMile -> stringManager.getString(ResourceIds.widget_trips_wh_mi)
        TripConsumptionUnitType.GallonsPer100Miles,
        TripConsumptionUnitType.GallonsUKPer100Miles,
        TripConsumptionUnitType.GallonsUSPer100Miles,
        TripConsumptionUnitType.Unspecified -> ""
    }
}

/**
 * Returns exactly what getUnitLabel returns.
 */
fun TripConsumptionUnitType.getUnitText(stringManager: StringManager): String {
    return getUnitLabel(stringManager)
}

/**
 * Nonzero values always keep one decimal place, for example 12.46 gives "12.5".
 */
fun formatDecimal(value: Double): String = formatNumber(value, ignoreLessThanTen = false)

fun formatDecimalDefault(value: Double): String = formatNumber(value, ignoreLessThanTen = false)

/**
 * Values of ten or more become whole numbers only through the "#" pattern below, and the rounding
 * mode applies to whichever pattern is chosen.
 */
fun formatNumber(
    value: Double,
    returnZero: Boolean? = false,
    mode: RoundingMode = RoundingMode.HALF_UP,
    ignoreLessThanTen: Boolean = true,
    defaultValue: String = "0",
): String {
    // Exact zero, including -0.0, returns defaultValue before any pattern is chosen, so zero shows
    // as "0" rather than "0.0".
    if (value == 0.0) {
        return defaultValue
    }

    // Values of ten and above drop the decimal place only when ignoreLessThanTen is set
    val pattern = if (ignoreLessThanTen && !(value < 10)) {
        "#"
    } else {
        "0.0"
    }

    // DecimalFormat uses the default locale's symbols, so the decimal separator can be a comma.
    return DecimalFormat(pattern).apply {
        this.roundingMode = mode
    }.format(value)
}
