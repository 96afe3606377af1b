package com.sysalio.connected.sdk.remoting.vehicleinfo

/**
 * Exposes information about the car.
 */

@Suppress("UndocumentedPublicClass", "UndocumentedPublicFunction")
data class VehicleInformation(
    val headUnitId: String?,
    val lifeCycleId: String?,
    val supportedTokens: List<String>?,
    val supportedACLs: List<String>?,
    val developmentTokensAllowed: Boolean?,
    val sdipVersion: String?,
    val softwarePu: String?,
    val hardwarePu: String?,
    val ecu: String?,
    val ecuParsed: VehicleInformationHuGeneration = VehicleInformationHuGeneration.byNameIgnoreCase(
        ecu
    ),
    val softwareVersion: String?,
    val currentTimeInSeconds: Long?,
    val hmiVersion: String?,
    val servicePack: String?,
    val cvin: String?,
    val brand: VehicleInformationBrand,
    val genericInfo: Map<*, *>?,
)
