/*
 * Gson model of one vehicle state snapshot, mapping each JSON key of the same name onto a nullable
 * property. Nested objects and lists are parsed through the other Api types in this package, such
 * as CombustionFuelLevelApi and ElectricChargingStateApi. Every property is nullable, so a missing
 * key leaves null rather than failing, and callers must null-check each field, including whole
 * nested objects.
 */
package com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle

import com.google.gson.annotations.SerializedName

data class ConnectedVehicleStateApi(
    @SerializedName("lastUpdatedAt") val lastUpdatedAt: String?,
    @SerializedName("range") val range: Int?,
    @SerializedName("currentMileage") val currentMileage: Long?,
    @SerializedName("isLscSupported") val isLscSupported: Boolean?,
    @SerializedName("doorsState") val doorsState: DoorsStateApi?,
    @SerializedName("windowsState") val windowsState: WindowsStateApi?,
    @SerializedName("roofState") val roofState: RoofStateApi?,
    @SerializedName("requiredServices") val requiredServices: List<RequiredServicesApi>?,
    @SerializedName("checkControlMessages") val checkControlMessages: List<CheckControlMessagesApi>?,
    @SerializedName("electricChargingState") val electricChargingState: ElectricChargingStateApi?,
    @SerializedName("combustionFuelLevel") val combustionFuelLevel: CombustionFuelLevelApi?,
    @SerializedName("tireState") val tireState: VehicleTiresApi?,
    @SerializedName("climateControlState") val climateControlState: ClimateControlStateApi?,
    @SerializedName("securityOverviewMode") val securityOverviewMode: SecurityOverviewModeApi?,
)
