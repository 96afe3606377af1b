/*
 * Builds a VehicleDataModel from PbVehicleData by passing each source field to a mapTo converter
 * and placing the results into one model. Several outputs are read from nested parts of the source
 * rather than from top-level fields, and vin is copied unchanged.
 */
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
import unnamed.PbVehicleData

fun PbVehicleData.toVehicleDataModel(): VehicleDataModel {
    // attributes feeds four outputs (modelName, attributes, driveTrainType, telematicsUnitType)
    // and mappingInfo feeds two (mappingInfo, mappingStatus), so a change in either nested source
    // alters several fields at once; vehicleType comes from appVehicleType, not from attributes.
    return VehicleDataModel(
        vin = vin,
        vehicleImages = vehicleImages.mapToVehicleImages(),
        modelName = attributes.model,
        remoteServiceCapability = remoteServiceCapabilities.mapToRemoteServicesCapabilityType(),
        attributes = attributes.mapToVehicleAttributesModel(),
        mappingInfo = mappingInfo.mapToMappingInfoModel(),
        driveTrainType = attributes.drivetrain.mapToDriveTrainType(),
        telematicsUnitType = attributes.telematicsUnit.mapToTelematicsUnitType(),
        vehicleType = appVehicleType.mapToVehicleType(),
        mappingStatus = mappingInfo.mappingStatus.mapToMappingStatusType(),
        vehicleCapabilities = capabilities.mapToVehicleCapabilities()
    )
}
