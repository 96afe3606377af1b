/*
 * Bundles vehicle-section data: enable, issue, unavailable and charging flags, model, time and
 * status strings, a list of byte arrays, optional vehicle image bytes with their
 * BMWBridaZaVehicleImage status, and a deep link.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain

import com.torvatec.native_extension_flutter_plugin.src.model.BMWBridaZaVehicleImage

data class BMWBridaZaVehicleState(
    val isEnable: Boolean,
    val modelName: String,
    val time: String,
    val iconList: List<ByteArray>,
    val statusText: String,
    val isIssueExists: Boolean,
    val isNotAvailable: Boolean,
    val isCharging: Boolean,
    val vehicleImage: ByteArray?,
    val vehicleImageStatus: BMWBridaZaVehicleImage,
    val deepLink: String
)
