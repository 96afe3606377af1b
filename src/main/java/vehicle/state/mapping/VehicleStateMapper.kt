package vehicle.state.mapping

import app.vehicle.checkcontrol.countVisibleIssues
import app.vehicle.checkcontrol.toCheckControlMessage
import app.vehicle.checkcontrol.toVehicleTires
import app.mapping.defaultLastUpdatedAt
import app.mapping.toClimateState as toClimateControlState
import app.mapping.toFuelLevel as toCombustionFuelLevel
import app.mapping.toLongRange as toCurrentMileage
import app.mapping.toDoorsState
import app.mapping.toElectricChargingState
import app.mapping.toLscState as toFeatureStatus
import app.mapping.toIntegerRange as toRange
import app.mapping.toTiresState as toTireState
import app.mapping.toRoofState as toVehicleRoofState
import app.mapping.toWindowsState
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleStateApiResponse
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDemands
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel
import requiredservices.countMergedRequired
import requiredservices.toRequiredService

/**
 * Composition mapper for converting VehicleStateApiResponse to VehicleStateDataModel.
 *
 * - Delegates to specialized mappers for each component type
 * - Handles null-safe mapping for optional API fields
 *
 * @receiver API vehicle state response
 * @param existingState existing cached state (for preserved counters)
 * @param existingDemands existing vehicle demands (for computing counts)
 * @return VehicleStateDataModel domain model
 */
fun VehicleStateApiResponse.toVehicleStateDataModel(
    existingState: VehicleStateDataModel?,
    existingDemands: VehicleDemands?
): VehicleStateDataModel {
    // A null state leaves every state-derived field null, except lastUpdatedAt, which falls back
    // to defaultLastUpdatedAt().
    val vehicleState = this.state

    // Required Services (merged state + demands)
    val stateRequiredServices = vehicleState?.requiredServices?.map {
        it.toRequiredService()
    }
    // Demands come from the cached existingDemands, not this response, so the count mixes
    // previously fetched demands with the new state; a null on either side is passed straight to
    // countMergedRequired.
    val requiredServiceNeedsMaintenance = countMergedRequired(
        pbServices = existingDemands?.requiredServices,
        apiServices = stateRequiredServices
    )

    // Check Control Messages (for computing visible issues)
    val checkControlMessages = vehicleState?.checkControlMessages?.map {
        // Null when the state has no messages; the tires on the next step come from
        // toVehicleTires, which is called even on a null tireState.
        it.toCheckControlMessage()
    }

    // Tires from state (for computing visible issues)
    val tiresState = vehicleState?.tireState.toVehicleTires()

    // Compute visible issues from messages and tires
    val visibleIssuesCount = countVisibleIssues(
        compactMessages = existingDemands?.checkControlMessages,
        messages = checkControlMessages,
        compactTires = existingDemands?.tires,
        apiTires = tiresState
    )

    // numberOfRecallMessages, isRsuAvailable, isResSupported and isResEnabled are not in this
    // response, so they are copied from existingState and become null without it.
    return VehicleStateDataModel(
        lastFetched = null,
        // === Freshness ===
        lastUpdatedAt = vehicleState?.lastUpdatedAt
            ?: defaultLastUpdatedAt(),

        // === Vehicle State ===
        range = vehicleState?.range?.let { it.toRange() },
        currentMileage = vehicleState?.currentMileage?.let {
            it.toCurrentMileage()
        },
        doorsState = vehicleState?.doorsState?.let {
            it.toDoorsState()
        },
        windowsState = vehicleState?.windowsState?.let {
            it.toWindowsState()
        },
        roofState = vehicleState?.roofState?.let {
            it.toVehicleRoofState()
        },

        // === Feature Status ===
        lscAndPrivacyState = this.toFeatureStatus(),

        // === Computed visible issue counts ===
        numberOfRequiredServices = requiredServiceNeedsMaintenance,
        numberOfCheckControlMessages = visibleIssuesCount,

        // === Preserved counters ===
        numberOfRecallMessages = existingState?.numberOfRecallMessages,
        isRsuAvailable = existingState?.isRsuAvailable,
        isResSupported = existingState?.isResSupported,
        isResEnabled = existingState?.isResEnabled,

        // === Energy and climate data ===
        combustionFuelLevel = vehicleState?.combustionFuelLevel?.let {
            it.toCombustionFuelLevel()
        },
        electricChargingState = vehicleState?.electricChargingState?.let {
            it.toElectricChargingState()
        },
        climateControlState = vehicleState?.climateControlState?.let {
            it.toClimateControlState()
        },
        tireState = vehicleState?.tireState?.let {
            // Stored tires use toTireState, separate from the toVehicleTires result used only for
            // the issue count.
            it.toTireState()
        },
        securityOverviewMode = vehicleState?.securityOverviewMode?.let {
            it.toSecurityOverviewMode()
        },
    )
}
