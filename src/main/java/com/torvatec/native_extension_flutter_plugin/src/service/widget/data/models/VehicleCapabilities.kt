/*
 * Holds two Boolean flags saying which optional vehicle features are supported.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class VehicleCapabilities(
    val isSustainabilitySupported: Boolean,
    val isAlarmSystemSupported: Boolean
)
