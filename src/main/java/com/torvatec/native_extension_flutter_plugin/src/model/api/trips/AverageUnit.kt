/*
 * Lists the units a trips response may give for consumption and energy figures, each bound by Gson
 * to the exact, case-sensitive string in the JSON.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.trips

import com.google.gson.annotations.SerializedName

enum class AverageUnit {
    @SerializedName("L")
    LITERS,

    @SerializedName("G")
    GALLONS,

    @SerializedName("Mpg")
    MILES_PER_GALLON,

    @SerializedName("L100km")
    LITER_PER_100KM,

    @SerializedName("G100Mi")
    GALLONS_PER_100MILES,

    @SerializedName("KmL")
    KILOMETER_PER_LITER,

    @SerializedName("kWh100Km")
    KILOWATTS_PER_100KM,

    @SerializedName("KmkWh")
    KILOMETER_PER_KILOWATT_HOUR,

    @SerializedName("MikWh")
    MILES_PER_KILOWATT_HOUR,

    @SerializedName("kWh100Mi")
    KILOWATT_HOUR_PER_100MILES,

    @SerializedName("WhMi")
    WATT_HOUR_PER_MILE,

    @SerializedName("WhKm")
    WATT_HOUR_PER_KILOMETER,

    @SerializedName("KWh")
    KILOWATT_HOUR,

    @SerializedName("Wh")
    WATT_HOUR,

    @SerializedName("MWh")
    MEGAWATT_HOUR,

    /**
     * The US and UK variants have codes separate from the generic Mpg and G entries, so each
     * string maps to its own constant.
     */
    @SerializedName("MpgUS")
    MPG_US,

    @SerializedName("MpgUK")
    MPG_UK,

    @SerializedName("GUS100Mi")
    G_US_100MI,

    @SerializedName("GUK100Mi")
    G_UK_100MI,

    @SerializedName("GUS")
    G_US,

    @SerializedName("GUK")
    G_UK,

    /**
     * Only the literal string Unknown maps here; Gson yields null for a string that matches none
     * of these names.
     */
    @SerializedName("Unknown")
    UNKNOWN
}
