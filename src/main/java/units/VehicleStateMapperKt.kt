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
import app.vehicle.checkcontrol.CheckControlMessageProtoMapper
import app.vehicle.checkcontrol.VehicleTireProtoMapper
import app.vehicle.checkcontrol.VehicleTireUtils
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import requiredservices.RequiredServiceMerger
import requiredservices.RequiredServicePbMapper
import unnamed.PbVehicleState

fun PbVehicleState.toVehicleStateModel(): VehicleStateDataModel {
    // Both service lists may be null. They reach the merger as null, not as empty lists.
    val requiredServices = requiredServices?.map { RequiredServicePbMapper.toRequiredService(it) }
    val demandsRequiredServices =
        vehicleDemands?.requiredServices?.map { RequiredServicePbMapper.toRequiredService(it) }
    // Only the merged count reaches the model; the service objects themselves are dropped.
    val mergedRequiredServicesCount =
        RequiredServiceMerger.countMergedRequired(demandsRequiredServices, requiredServices)
    val demandsCheckMessages =
        vehicleDemands?.checkControlMessages?.map { CheckControlMessageProtoMapper.toCheckControlMessage(it) }
    // The top-level message list is mapped directly, while every vehicleDemands list is read
    // null-safely.
    val checkMessages =
        checkControlMessages.map { CheckControlMessageProtoMapper.toCheckControlMessage(it) }
    val demandsTires = VehicleTireProtoMapper.toVehicleTires(vehicleDemands?.tires)
    val vehicleTires = VehicleTireProtoMapper.toVehicleTires(tireState)
    // The count draws on messages and tires from both vehicleDemands and the top-level state. The
    // demands inputs are null when vehicleDemands is absent.
    val checkControlCount = VehicleTireUtils.countVisibleIssues(
        demandsCheckMessages,
        checkMessages,
        demandsTires,
        vehicleTires
    )
    // These two stay null when unset, while range, doors, windows, roof and climate below are
    // always mapped.
    val combustionFuelLevel = combustionFuelLevel?.toCombustionFuelLevel()
    val electricChargingState = electricChargingState?.toElectricChargingState()
    // coolingDownTimer is always null from this mapper. recallMessages is the raw count with no
    // merging.
    return VehicleStateDataModel(
        lastFetched = lastFetched,
        lastUpdatedAt = lastUpdatedAt,
        range = range.toRange(),
        currentMileage = currentMileage.toRemainingRange(),
        doorsState = doorsState.toDoorsState(),
        windowsState = windowsState.toWindowsState(),
        roofState = roofState.toVehicleRoofState(),
        lscPrivacyState = lscAndPrivacyState.toLscAndPrivacyState(),
        requiredServices = mergedRequiredServicesCount,
        checkControls = checkControlCount,
        recallMessages = numberOfRecallMessages,
        isRsuAvailable = isRsuAvailable,
        resSupported = resSupported,
        resEnabled = resEnabled,
        combustionFuel = combustionFuelLevel,
        electricChargingState = electricChargingState,
        climateControlState = climateControlState.toClimateControlState(),
        coolingDownTimer = null,
        securityOverviewMode = securityOverviewModeState.mode.toSecurityOverviewMode(),
    )
}
