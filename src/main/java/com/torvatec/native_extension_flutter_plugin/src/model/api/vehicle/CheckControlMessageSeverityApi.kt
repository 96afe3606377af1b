/*
 * Three severity levels, read from JSON by exact, case-sensitive match on the annotated names.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

enum class CheckControlMessageSeverityApi {
    @SerializedName("LOW")
    LOW,

    @SerializedName("MEDIUM")
    MEDIUM,

    @SerializedName("HIGH")
    HIGH,
}
