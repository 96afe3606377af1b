/*
 * Gson enum for the last-state-call status. The JSON string DRIVER_DISABLED maps to constant
 * DRIVE_DISABLED; unmatched strings parse as null.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class LastStateCallStateApi {
    @SerializedName("ACTIVATED")
    ACTIVATED,
    @SerializedName("DEACTIVATED")
    DEACTIVATED,
    @SerializedName("NOT_AVAILABLE")
    NOT_AVAILABLE,
    @SerializedName("VEHICLE_NOT_CAPABLE")
    VEHICLE_NOT_CAPABLE,
    @SerializedName("DRIVER_DISABLED")
    DRIVE_DISABLED
}
