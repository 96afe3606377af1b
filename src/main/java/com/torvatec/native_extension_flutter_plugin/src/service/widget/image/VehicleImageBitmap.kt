/*
 * Pairs a widget bitmap with its car view.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.image

import android.graphics.Bitmap
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView

/**
 * Equality and hashing use both fields.
 */
internal data class VehicleImageBitmap(val image: Bitmap, val carView: CarView)
