package com.torvatec.native_extension_flutter_plugin.src.service.widget.image

import android.content.Context
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import java.io.File

/**
 * Local file locations of the widget images
 */
object ImageFiles {
    /**
     * Subfolder of the app cache directory. The system may clear it at any time, so the images can
     * vanish between calls.
     */
    private const val PATHNAME = "widget"

    /**
     * The filename of the image for a specific vehicle and carview
     */
    fun filename(vin: String, carView: CarView): String = "${vin}${carView}.png"

    /**
     * Get local directory to store images
     * @param context To get context.cacheDir
     */
    fun cacheDir(context: Context): File = File(context.cacheDir, PATHNAME).apply { if (!exists()) mkdirs() }
}
