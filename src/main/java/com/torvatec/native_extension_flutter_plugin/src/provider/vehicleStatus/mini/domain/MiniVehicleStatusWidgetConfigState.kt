/*
 * Bundles widget settings; only the background bytes are required, and analytics defaults to a
 * no-op lambda.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.vehicleStatus.mini.domain

data class MiniVehicleStatusWidgetConfigState(
    val vehicleImage: ByteArray? = null,
    val deeplink: String = "",
    val widgetBackground: ByteArray,
    val sendAnalytics: (() -> Unit)? = {}
)
