/*
 * Maps charging state strings from JSON onto constants; each @SerializedName repeats the
 * constant's own name, so renaming a constant in code leaves parsing unchanged.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class ChargingStatusApi {
    @SerializedName("CHARGING")
    CHARGING,

    @SerializedName("WAITING_FOR_CHARGING")
    WAITING_FOR_CHARGING,

    @SerializedName("FINISHED_FULLY_CHARGED")
    FINISHED_FULLY_CHARGED,

    @SerializedName("NOT_CHARGING")
    NOT_CHARGING,

    @SerializedName("FINISHED_NOT_FULL")
    FINISHED_NOT_FULL,

    @SerializedName("FINISHED_TARGET_REACHED")
    FINISHED_TARGET_REACHED,

    @SerializedName("ERROR")
    ERROR,

    @SerializedName("INVALID")
    INVALID,

    /**
     * A charging string not listed here parses to null under Gson, not to INVALID or ERROR.
     */
    @SerializedName("INITIALIZE")
    INITIALIZE,
}
