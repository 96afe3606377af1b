/*
 * Vehicle section state: model name, time, status text, an icon list, optional image bytes with a
 * separate image status, flags and a deep link.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain

import com.torvatec.native_extension_flutter_plugin.src.model.MimiBridaZaVehicleImage

data class MiniBridaZaVehicleState(
    val isEnable: Boolean,
    val modelName: String,
    val time: String,
    val iconList: List<ByteArray>,
    val statusText: String,
    val isIssueExists: Boolean,
    val isNotAvailable: Boolean,
    val isCharging: Boolean,
    val vehicleImage: ByteArray?,
    val vehicleImageStatus: MimiBridaZaVehicleImage,
    val deepLink: String
)
