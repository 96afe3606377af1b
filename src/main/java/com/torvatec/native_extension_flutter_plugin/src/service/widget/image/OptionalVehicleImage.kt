package com.torvatec.native_extension_flutter_plugin.src.service.widget.image

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView

/**
 * Stores the filepath of the downloaded image for a specific car view
 * If the image downloaded failed the filepath is null
 */
internal data class OptionalVehicleImage(val imagePath: String?, val carView: CarView)
