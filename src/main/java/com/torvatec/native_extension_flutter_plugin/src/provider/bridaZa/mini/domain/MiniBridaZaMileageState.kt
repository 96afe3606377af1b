/*
 * Mileage section state: enable and charging flags, an optional icon, display text pieces that may
 * each be null, and a deep link.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.domain

data class MiniBridaZaMileageState(
    val isEnable: Boolean,
    val isCharging: Boolean,
    val mileageIcon: ByteArray?,
    val mileageText: String,
    val wavyLine: String?,
    val remainingVolume: String?,
    val remainingVolumeUnit: String?,
    val backslash: String?,
    val remainingMileage: String?,
    val remainingMileageUnit: String?,
    val deepLink: String
)
