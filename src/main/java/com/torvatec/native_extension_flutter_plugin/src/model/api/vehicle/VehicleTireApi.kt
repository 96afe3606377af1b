/*
 * Wraps one tire's nullable status, decoded from the JSON status key.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class VehicleTireApi(
    @SerializedName("status")
    val status: VehicleTireStatusApi?,
)
