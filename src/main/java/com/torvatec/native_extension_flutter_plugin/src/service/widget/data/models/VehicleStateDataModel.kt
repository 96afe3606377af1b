/*
 * Bundles one snapshot of vehicle state into an immutable data class built from the app.state and
 * app.vehicle.tires types. It only holds data, so it does no fetching or conversion.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

import app.state.ArmingState
import app.state.ClimateControlState
import app.state.CombustionFuelLevel
import app.state.CurrentMileage
import app.state.DoorsState
import app.state.ElectricChargingState
import app.state.FeatureStatus
import app.state.Range
import app.state.VehicleRoofState
import app.state.WindowsState
import app.vehicle.tires.TiresState

/**
 * Only lastUpdatedAt and lscAndPrivacyState are non-null. numberOfRequiredServices and
 * numberOfCheckControlMessages default to 0 when omitted, but callers can still pass an explicit
 * null, so readers must handle both 0 and null.
 */
data class VehicleStateDataModel(
    val lastFetched: String?,
    val lastUpdatedAt: String,
    val range: Range?,
    val currentMileage: CurrentMileage?,
    val doorsState: DoorsState?,
    val windowsState: WindowsState?,
    val roofState: VehicleRoofState?,
    val lscAndPrivacyState: FeatureStatus,
    val numberOfRequiredServices: Long? = 0,
    val numberOfCheckControlMessages: Long? = 0,
    val numberOfRecallMessages: Long?,
    val isRsuAvailable: Boolean?,
    val isResSupported: Boolean?,
    val isResEnabled: Boolean?,
    val combustionFuelLevel: CombustionFuelLevel?,
    val electricChargingState: ElectricChargingState?,
    val climateControlState: ClimateControlState?,
    val tireState: TiresState?,
    val securityOverviewMode: ArmingState?
)
