/*
 * Converts PbVehicleState into VehicleStateDataModel, mapping each sub-state with its own
 * converter. Required services and check-control issues are not copied as lists: the top-level
 * entries and those under vehicleDemands are mapped first and then reduced to counts by
 * countMergedRequired and countVisibleIssues. Most remaining fields are passed through or
 * converted one to one.
 */
package units

import app.state.toClimateControlState
import app.state.toCombustionFuelLevel
import app.state.toDoorsState
import app.state.toElectricChargingState
import app.state.toLscAndPrivacyState
import app.state.toRange
import app.state.toRemainingRange
import app.state.toSecurityOverviewMode
import app.state.toVehicleRoofState
import app.state.toWindowsState
import app.vehicle.checkcontrol.countVisibleIssues
import app.vehicle.checkcontrol.toCheckControlMessage
import app.vehicle.checkcontrol.toVehicleTires
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import requiredservices.countMergedRequired
import requiredservices.toRequiredService
import unnamed.PbCheckControlMessage
import unnamed.PbRequiredService
import unnamed.PbVehicleState

fun PbVehicleState.toVehicleStateModel(): VehicleStateDataModel {
    // Each element is cast to PbRequiredService before mapping, so an element of another type
    // throws ClassCastException; a null requiredServices yields null rather than an empty list.
    val requiredServices = requiredServices?.map { (it as PbRequiredService).toRequiredService() }
    val demandsRequiredServices =
        vehicleDemands?.requiredServices?.map { it.toRequiredService() }
    // Either list may be null here; countMergedRequired receives them with the vehicleDemands list
    // first and decides how they combine into one number.
    val mergedRequiredServicesCount =
        countMergedRequired(demandsRequiredServices, requiredServices)
    val demandsCheckMessages =
        vehicleDemands?.checkControlMessages?.map { it.toCheckControlMessage() }
    val checkMessages =
        checkControlMessages.map { (it as PbCheckControlMessage).toCheckControlMessage() }
    // tires is reached through a safe call, so toVehicleTires is invoked on a possibly null
    // receiver and must accept one.
    val demandsTires = vehicleDemands?.tires.toVehicleTires()
    val vehicleTires = tireState.toVehicleTires()
    val checkControlCount = countVisibleIssues(
        demandsCheckMessages,
        checkMessages,
        demandsTires,
        vehicleTires
    )
    // Fuel level and charging state are converted only when the source field is non-null, so the
    // model gets null for either when it is missing.
    val combustionFuelLevel = combustionFuelLevel?.toCombustionFuelLevel()
    val electricChargingState = electricChargingState?.toElectricChargingState()
    // tireState is always null from this mapper. recallMessages is the raw count with no
    // merging.
    return VehicleStateDataModel(
        lastFetched = lastFetched,
        lastUpdatedAt = lastUpdatedAt,
        range = range.toRange(),
        currentMileage = currentMileage.toRemainingRange(),
        doorsState = doorsState.toDoorsState(),
        windowsState = windowsState.toWindowsState(),
        roofState = roofState.toVehicleRoofState(),
        lscAndPrivacyState = lscAndPrivacyState.toLscAndPrivacyState(),
        numberOfRequiredServices = mergedRequiredServicesCount,
        numberOfCheckControlMessages = checkControlCount,
        numberOfRecallMessages = numberOfRecallMessages,
        isRsuAvailable = isRsuAvailable,
        isResSupported = isResSupported,
        isResEnabled = isResEnabled,
        combustionFuelLevel = combustionFuelLevel,
        electricChargingState = electricChargingState,
        climateControlState = climateControlState.toClimateControlState(),
        tireState = null,
        securityOverviewMode = securityOverviewModeState.mode.toSecurityOverviewMode(),
    )
}
