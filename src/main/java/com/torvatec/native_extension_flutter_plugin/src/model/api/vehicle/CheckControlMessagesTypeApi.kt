/*
 * Names the categories a check control message can carry, chosen by Gson from the JSON type string
 * through each @SerializedName.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class CheckControlMessagesTypeApi {
    @SerializedName("AD_BLUE")
    AD_BLUE,

    @SerializedName("BATTERY")
    BATTERY,

    @SerializedName("BRAKING_ASSISTANT")
    BRAKING_ASSISTANT,

    @SerializedName("BRAKE_PADS")
    BRAKE_PADS,

    @SerializedName("CONDUCTIVE_CHARGING")
    CONDUCTIVE_CHARGING,

    @SerializedName("ENGINE_OIL")
    ENGINE_OIL,

    @SerializedName("HIGH_VOLTAGE_BATTERY")
    HIGH_VOLTAGE_BATTERY,

    @SerializedName("INDUCTIVE_CHARGING")
    INDUCTIVE_CHARGING,

    @SerializedName("LIGHT_BULBS")
    LIGHT_BULBS,

    @SerializedName("LIGHT_SYSTEM")
    LIGHT_SYSTEM,

    @SerializedName("PARKING_BRAKE")
    PARKING_BRAKE,

    @SerializedName("TIRE_PRESSURE")
    TIRE_PRESSURE,

    @SerializedName("WASHING_FLUID")
    WASHING_FLUID,

    @SerializedName("STATE_OF_HEALTH_ACTIVE")
    STATE_OF_HEALTH_ACTIVE,

    /**
     * Chosen only when the JSON sends "UNKNOWN" literally; any other unlisted category leaves
     * CheckControlMessagesApi.type null rather than landing here.
     */
    @SerializedName("UNKNOWN")
    UNKNOWN,
}
