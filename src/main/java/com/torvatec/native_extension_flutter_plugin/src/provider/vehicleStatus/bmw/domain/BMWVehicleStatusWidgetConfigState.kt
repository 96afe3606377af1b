/*
 * Holds a vehicle-status widget's settings: two required background byte arrays, an optional
 * vehicle image, a deeplink and an analytics callback.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.bmw.domain

data class BMWVehicleStatusWidgetConfigState(
    val widgetBackground: ByteArray,
    val vehicleImage: ByteArray? = null,
    val deeplink: String = "",
    val widgetGradientBackground: ByteArray,
    val sendAnalytics: (() -> Unit)? = {},
)
