/*
 * Gson model of the roof: its switch state and roof type, each null when the JSON omits it.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class RoofStateApi(
    @SerializedName("roofState") val roofState: SwitchStateApi?,
    @SerializedName("roofStateType") val roofStateType: RoofStateTypeApi?,
)
