/*
 * Maps climate control activity strings to constants, read into ClimateControlStateApi.activity.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class ClimateControlActivityApi {

    @SerializedName("INACTIVE")
    INACTIVE,

    @SerializedName("STANDBY")
    STANDBY,

    /**
     * The JSON text "VENTILATION" differs from the constant name VENTILATING, so renaming it or
     * dropping the annotation breaks parsing.
     */
    @SerializedName("VENTILATION")
    VENTILATING,

    @SerializedName("COOLING")
    COOLING,

    @SerializedName("HEATING")
    HEATING,

    @SerializedName("UNKNOWN")
    UNKNOWN,

    @SerializedName("DEFROST")
    DEFROST,

    @SerializedName("UNDEFINED")
    UNDEFINED,
}
