/*
 * Converts the Pb-prefixed source types into the widget's model types through extension functions,
 * and declares the aggregate VehicleDataModel. Most enum conversions are when expressions with no
 * else branch, so each must list every source value to compile; only mapToCarView falls back to
 * throwing. mapToVehicleAttributesModel composes the brand, drivetrain, telematics and head-unit
 * mappers, while the list mappers either drop nulls or key images by view.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

import unnamed.PbAppVehicleType
import unnamed.PbBrand
import unnamed.PbCapabilities
import unnamed.PbCarView
import unnamed.PbDriveTrain
import unnamed.PbHeadUnitType
import unnamed.PbMappingInfo
import unnamed.PbMappingStatus
import unnamed.PbRemoteServiceCapability
import unnamed.PbRemoteServiceCapabilityType
import unnamed.PbTelematicsUnit
import unnamed.PbVehicleImage
import unnamed.PbVehicleAttributes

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

/**
 * Returns true only for Electric, ElectricWithRangeExtender and PluginHybrid; Hybrid, MildHybrid,
 * Combustion and NotSet all give false. Because the when is exhaustive, a new DriveTrainType will
 * not compile until it is placed in one of the two groups.
 */
internal fun DriveTrainType.isElectricPluginVehicle(): Boolean {
    return when (this) {
        DriveTrainType.PluginHybrid,
        DriveTrainType.ElectricWithRangeExtender,
        DriveTrainType.Electric,
        -> true

        DriveTrainType.Combustion,
        DriveTrainType.NotSet,
        DriveTrainType.Hybrid,
        DriveTrainType.MildHybrid,
        -> false
    }
}

internal fun PbBrand.mapToBrand() =
    when (this) {
        PbBrand.BMW -> BrandType.Bmw
        PbBrand.MINI -> BrandType.Mini
    }

/**
 * Only three views are supported, and any other PbCarView value throws NotImplementedError. Since
 * mapToVehicleImages calls this for every image, a single such image makes the whole image map
 * fail.
 */
internal fun PbCarView.mapToCarView() =
    when (this) {
        PbCarView.SIDE_VIEW_LEFT -> CarView.SideViewLeft
        PbCarView.FRONT_VIEW -> CarView.FrontView
        PbCarView.ANGLE_SIDE_VIEW_FORTY -> CarView.AngleSideViewForty
        else -> throw NotImplementedError()
    }

/**
 * NOT_SET maps to NotSet, which isElectricPluginVehicle treats as false.
 */
internal fun PbDriveTrain.mapToDriveTrainType() =
    when (this) {
        PbDriveTrain.NOT_SET -> DriveTrainType.NotSet
        PbDriveTrain.COMBUSTION -> DriveTrainType.Combustion
        PbDriveTrain.ELECTRIC -> DriveTrainType.Electric
        PbDriveTrain.ELECTRIC_WITH_RANGE_EXTENDER -> DriveTrainType.ElectricWithRangeExtender
        PbDriveTrain.HYBRID -> DriveTrainType.Hybrid
        PbDriveTrain.MILD_HYBRID -> DriveTrainType.MildHybrid
        PbDriveTrain.PLUGIN_HYBRID -> DriveTrainType.PluginHybrid
    }

internal fun PbHeadUnitType.mapToHeadUnitType() =
    when (this) {
        PbHeadUnitType.LEGACY -> HeadUnitType.Legacy
        PbHeadUnitType.NBT -> HeadUnitType.Nbt
        PbHeadUnitType.ENTRY -> HeadUnitType.Entry
        PbHeadUnitType.NBT_EVO -> HeadUnitType.NbtEvo
        PbHeadUnitType.ENTRY_EVO -> HeadUnitType.EntryEvo
        PbHeadUnitType.MGU -> HeadUnitType.Mgu
        PbHeadUnitType.IDC -> HeadUnitType.Idc
        PbHeadUnitType.OTHER -> HeadUnitType.Other
        PbHeadUnitType.IDC_EVO -> HeadUnitType.IdcEvo
    }

/**
 * Arguments are positional, so their order must match MappingInfoModel's constructor, and swapping
 * two arguments of the same type would still compile.
 */
internal fun PbMappingInfo.mapToMappingInfoModel() =
    MappingInfoModel(
        isAssociated,
        isLmmEnabled,
        mappingStatus.mapToMappingStatusType(),
        isPrimaryUser,
    )

internal fun PbMappingStatus.mapToMappingStatusType() =
    when (this) {
        PbMappingStatus.CLIENT_ONLY -> MappingStatusType.ClientOnly
        PbMappingStatus.UNCONFIRMED -> MappingStatusType.Unconfirmed
        PbMappingStatus.PENDING -> MappingStatusType.Pending
        PbMappingStatus.CONFIRMED -> MappingStatusType.Confirmed
        PbMappingStatus.PROVISIONED -> MappingStatusType.Provisioned
        PbMappingStatus.UNKNOWN -> MappingStatusType.Unknown
    }

/**
 * Null entries are dropped before mapping, so the result can be shorter than the input, while
 * order and duplicates are kept: [LOCK, null, LOCK] gives [Lock, Lock]. The when on type has no
 * else, so every capability type must be listed here.
 */
internal fun List<PbRemoteServiceCapability?>.mapToRemoteServicesCapabilityType(): List<RemoteServicesCapabilityType> {
    return filterNotNull().map {
        when (it.type) {
            PbRemoteServiceCapabilityType.UNLOCK -> RemoteServicesCapabilityType.Unlock
            PbRemoteServiceCapabilityType.LOCK -> RemoteServicesCapabilityType.Lock
            PbRemoteServiceCapabilityType.LIGHTS -> RemoteServicesCapabilityType.Lights
            PbRemoteServiceCapabilityType.HORN -> RemoteServicesCapabilityType.Horn
            PbRemoteServiceCapabilityType.CLIMATIZE -> RemoteServicesCapabilityType.Climatize
            PbRemoteServiceCapabilityType.CLIMATIZE_ENGINE_START -> RemoteServicesCapabilityType.ClimatizeEngineStart
            PbRemoteServiceCapabilityType.LOCATE -> RemoteServicesCapabilityType.Locate
        }
    }
}

@Suppress("DuplicatedCode")
internal fun PbTelematicsUnit.mapToTelematicsUnitType() =
    when (this) {
        PbTelematicsUnit.COMBOX -> TelematicsUnitType.Combox
        PbTelematicsUnit.TCB -> TelematicsUnitType.Tcb
        PbTelematicsUnit.ATM1 -> TelematicsUnitType.Atm1
        PbTelematicsUnit.ATM2 -> TelematicsUnitType.Atm2
        PbTelematicsUnit.WAVE01 -> TelematicsUnitType.Wave01
        PbTelematicsUnit.WAVE11 -> TelematicsUnitType.Wave11
        PbTelematicsUnit.OTHER -> TelematicsUnitType.Other
    }

/**
 * This is the variant that mapToVehicleAttributesModel calls; each PbTelematicsUnit maps to the
 * TelematicsUnitType with the same name.
 */
internal fun PbTelematicsUnit.mapToTelematicsUnit() =
    when (this) {
        PbTelematicsUnit.COMBOX -> TelematicsUnitType.Combox
        PbTelematicsUnit.TCB -> TelematicsUnitType.Tcb
        PbTelematicsUnit.ATM1 -> TelematicsUnitType.Atm1
        PbTelematicsUnit.ATM2 -> TelematicsUnitType.Atm2
        PbTelematicsUnit.WAVE01 -> TelematicsUnitType.Wave01
        PbTelematicsUnit.WAVE11 -> TelematicsUnitType.Wave11
        PbTelematicsUnit.OTHER -> TelematicsUnitType.Other
    }

/**
 * Fields are passed positionally in VehicleAttributesModel's declared order, and lastFetched and
 * model are both String, so swapping them would compile unnoticed.
 */
internal fun PbVehicleAttributes.mapToVehicleAttributesModel() =
    VehicleAttributesModel(
        lastFetched,
        model,
        year,
        color,
        brand.mapToBrand(),
        drivetrain.mapToDriveTrainType(),
        telematicsUnit.mapToTelematicsUnit(),
        headUnitType.mapToHeadUnitType(),
        headUnitRaw,
    )

/**
 * Both flags are positional, so their order must match VehicleCapabilities' constructor.
 */
internal fun PbCapabilities.mapToVehicleCapabilities() =
    VehicleCapabilities(
        isSustainabilitySupported,
        isAlarmSystemSupported,
    )

/**
 * Builds a view-to-path map. If two images share a view, associate keeps the later path, and an
 * empty list gives an empty map.
 */
internal fun List<PbVehicleImage>.mapToVehicleImages() = associate { it.carView.mapToCarView() to it.imagePath }
/**
 * Each of the four app vehicle types maps one to one, and with no else branch any new value must
 * be added here.
 */
internal fun PbAppVehicleType.mapToVehicleType() =
    when (this) {
        PbAppVehicleType.DEMO -> VehicleType.Demo
        PbAppVehicleType.PREDELIVERY -> VehicleType.Predelivery
        PbAppVehicleType.CONNECTED -> VehicleType.Connected
        PbAppVehicleType.NONCONNECTED -> VehicleType.NonConnected
    }
