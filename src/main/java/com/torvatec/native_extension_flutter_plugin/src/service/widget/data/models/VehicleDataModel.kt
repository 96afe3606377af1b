package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

/**
 * Equality and hashCode compare every field, including the images map and capability list, not
 * just vin.
 */
data class VehicleDataModel(
    val vin: String,
    val vehicleImages: Map<CarView, String>,
    val modelName: String,
    val remoteServiceCapability: List<RemoteServicesCapabilityType>,
    val attributes: VehicleAttributesModel,
    val mappingInfo: MappingInfoModel,
    val driveTrainType: DriveTrainType,
    val telematicsUnitType: TelematicsUnitType,
    val vehicleType: VehicleType,
    val mappingStatus: MappingStatusType,
    val vehicleCapabilities: VehicleCapabilities
)
