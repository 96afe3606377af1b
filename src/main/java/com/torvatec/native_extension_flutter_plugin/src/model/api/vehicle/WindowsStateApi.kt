/*
 * Gson model of the window states: four windows named by side and position plus a rear one. Each
 * is null when the JSON lacks that key.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class WindowsStateApi(
    @SerializedName("leftFront") val leftFront: SwitchStateApi?,
    @SerializedName("leftRear") val leftRear: SwitchStateApi?,
    @SerializedName("rightFront") val rightFront: SwitchStateApi?,
    @SerializedName("rightRear") val rightRear: SwitchStateApi?,
    @SerializedName("rear") val rear: SwitchStateApi?,
)
