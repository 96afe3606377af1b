/*
 * Gson model of charging state; range, level and target are nullable ints, and chargingStatus is
 * parsed via ChargingStatusApi, all null when absent from the JSON.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class ElectricChargingStateApi(
    @SerializedName("range") val range: Int?,
    @SerializedName("chargingLevelPercent") val chargingLevelPercent: Int?,
    @SerializedName("isChargerConnected") val isChargerConnected: Boolean?,
    @SerializedName("chargingStatus") val chargingStatus: ChargingStatusApi?,
    @SerializedName("chargingTarget") val chargingTarget: Int?
)
