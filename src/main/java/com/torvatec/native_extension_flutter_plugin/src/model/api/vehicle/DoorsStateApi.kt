/*
 * Models a vehicle's four doors, hood and trunk as switch states, plus a combined security state,
 * for Gson to map from JSON keys matching each property name.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a JSON object that lacks any of these keys still maps, and
 * callers must null-check each part before use.
 */
data class DoorsStateApi(
    @SerializedName("leftFront") val leftFront: SwitchStateApi?,
    @SerializedName("leftRear") val leftRear: SwitchStateApi?,
    @SerializedName("rightFront") val rightFront: SwitchStateApi?,
    @SerializedName("rightRear") val rightRear: SwitchStateApi?,
    @SerializedName("hood") val hood: SwitchStateApi?,
    @SerializedName("trunk") val trunk: SwitchStateApi?,
    @SerializedName("combinedSecurityState") val combinedSecurityState: SecurityStateApi?,
)
