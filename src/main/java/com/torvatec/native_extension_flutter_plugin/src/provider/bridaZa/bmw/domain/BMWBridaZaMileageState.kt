/*
 * Bundles mileage-section data: enable and charging flags, byte-array payloads for icon and
 * progress bar, display strings and a deep link; each nullable string or icon may be absent.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.domain

data class BMWBridaZaMileageState(
    val isEnable: Boolean,
    val isCharging: Boolean,
    val mileageIcon: ByteArray?,
    val mileageProgressBar: ByteArray,
    val mileageText: String,
    val wavyLine: String?,
    val remainingVolume: String?,
    val remainingVolumeUnit: String?,
    val backslash: String?,
    val remainingMileage: String?,
    val remainingMileageUnit: String?,
    val deepLink: String
)
