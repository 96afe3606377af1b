/*
 * Pairs an image path with a CarView, visible only within this module.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

internal data class VehicleImage(
    val imagePath: String,
    val carView: CarView,
)
