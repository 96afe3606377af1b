/*
 * Decodes a switch state string from JSON.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class SwitchStateApi {
    @SerializedName("OPEN")
    OPEN,

    /**
     * The JSON text CLOSED maps to this CLOSE constant when reading and when writing.
     */
    @SerializedName("CLOSED")
    CLOSE,

    @SerializedName("UNKNOWN")
    UNKNOWN,
}
