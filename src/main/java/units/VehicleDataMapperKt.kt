package units

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleDataModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToDriveTrainType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToMappingInfoModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToMappingStatusType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToRemoteServicesCapabilityType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToTelematicsUnitType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToVehicleAttributesModel
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToVehicleCapabilities
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToVehicleImages
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.mapToVehicleType
import unnamed.VehicleData

/**
 * modelName, driveTrain and telematicsUnit come from attributes, which is also mapped whole.
 * mappingStatus repeats mappingInfo.status as its own field, so a change to either source touches
 * two model fields.
 */
fun VehicleData.toVehicleDataModel(): VehicleDataModel {
    return VehicleDataModel(
        vin = vin,
        images = vehicleImages.mapToVehicleImages(),
        modelName = attributes.modelName,
        remoteServiceCapabilities = remoteServiceCapabilities.mapToRemoteServicesCapabilityType(),
        attributes = attributes.mapToVehicleAttributesModel(),
        mappingInfo = mappingInfo.mapToMappingInfoModel(),
        driveTrain = attributes.driveTrain.mapToDriveTrainType(),
        telematicsUnit = attributes.telematicsUnit.mapToTelematicsUnitType(),
        appVehicleType = appVehicleType.mapToVehicleType(),
        mappingStatus = mappingInfo.status.mapToMappingStatusType(),
        capabilities = capabilities.mapToVehicleCapabilities()
    )
}
