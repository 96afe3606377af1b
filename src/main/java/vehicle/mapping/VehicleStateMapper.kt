/*
 * Assembles the widget's VehicleStateDataModel from a vehicle state response, drawing also on
 * earlier demands data and the previous model. Most fields are mapped from response.state through
 * the app-level mapper, and each stays null when state or that part of it is missing. The two
 * message counts merge demands data with state data, and a few flags are carried over from the
 * previous model unchanged.
 */
package vehicle.mapping

import app.requiredservice.RequiredServiceApiMapper
import app.requiredservice.RequiredServiceMerger
import app.vehicle.status.CheckControlMessageApiMapper
import app.vehicle.status.CheckControlStatusUtils
import app.vehicle.status.TireApiMapper
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.VehicleStateApiResponse
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDemands
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleStateDataModel

object VehicleStateMapper {

    fun toVehicleStateDataModel(
        response: VehicleStateApiResponse,
        previousDataModel: VehicleStateDataModel?,
        vehicleDemands: VehicleDemands?,
    ): VehicleStateDataModel {
        val state = response.state

        val requiredServices = state?.requiredServices?.map { RequiredServiceApiMapper.toRequiredService(it) }
        // Counts services from both the demands list and the state list; either may be null, for
        // example when no demands have been loaded.
        val requiredServicesCount = RequiredServiceMerger.countMergedNeedingService(vehicleDemands?.requiredServices, requiredServices)

        val checkControlMessages = state?.checkControlMessages?.map { CheckControlMessageApiMapper.toCheckControlMessage(it) }
        // Called even with a null tire state, which this mapper accepts; the result feeds only the
        // check-control count below.
        val tires = TireApiMapper.toVehicleTires(state?.tireState)
        val checkControlMessagesCount = CheckControlStatusUtils.countVisibleMessages(
            demandsCheckControlMessages = vehicleDemands?.checkControlMessages,
            stateCheckControlMessages = checkControlMessages,
            demandsTires = vehicleDemands?.tires,
            stateTires = tires,
        )

        return VehicleStateDataModel(
            null,
            // Falls back to a default value when the state carries no update time
            lastUpdatedAt = state?.lastUpdatedAt ?: app.mapping.VehicleStateMapper.defaultLastUpdatedAt(),
            range = state?.range?.let { app.mapping.VehicleStateMapper.toIntegerRange(it) },
            currentMileage = state?.currentMileage?.let { app.mapping.VehicleStateMapper.toLongRange(it) },
            doorsState = state?.doorsState?.let { app.mapping.VehicleStateMapper.toDoorsState(it) },
            windowsState = state?.windowsState?.let { app.mapping.VehicleStateMapper.toWindowsState(it) },
            roofState = state?.roofState?.let { app.mapping.VehicleStateMapper.toRoofState(it) },
            lscState = app.mapping.VehicleStateMapper.toLscState(response),
            numberOfRsuMessages = requiredServicesCount,
            numberOfRecallMessages = previousDataModel?.numberOfRecallMessages,
            isRsuAvailable = previousDataModel?.isRsuAvailable,
            isResSupported = previousDataModel?.isResSupported,
            isResEnabled = previousDataModel?.isResEnabled,
            numberOfCheckMessages = checkControlMessagesCount,
            combustionFuelLevel = state?.combustionFuelLevel?.let { app.mapping.VehicleStateMapper.toFuelLevel(it) },
            electricChargingState = state?.electricChargingState?.let { app.mapping.VehicleStateMapper.toElectricChargingState(it) },
            climateControlState = state?.climateControlState?.let { app.mapping.VehicleStateMapper.toClimateState(it) },
            tiresState = state?.tireState?.let { app.mapping.VehicleStateMapper.toTiresState(it) },
            securityOverview = state?.securityOverviewMode?.let { SecurityOverviewModeMapper.toArmingState(it) },
        )
    }
}
