/*
 * Holds a vehicle's descriptive attributes as typed brand, drivetrain, telematics and head-unit
 * values, with year and color optional.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class VehicleAttributesModel(
    val lastFetched: String,
    val model: String,
    val year: Long? = null,
    val color: Long? = null,
    val brand: BrandType,
    val drivetrain: DriveTrainType,
    val telematicsUnit: TelematicsUnitType,
    val headUnitType: HeadUnitType,
    val headUnitRaw: String
)
