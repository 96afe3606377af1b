package com.torvatec.native_extension_flutter_plugin.src.service.widget.image

import android.graphics.Bitmap
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView

/**
 * This class caches and distributes the bitmaps for all carviews for a specific vehicle and brand type.
 * A bitmap is created by the bitmap manager if no image for a carview is found.
 */
class VehicleImageCache(private val bitmapManager: WidgetBitmapRenderer, private val brand: BrandType) {

    /**
     * Bitmap Map to get mapping between carviews and bitmaps
     */
    private val bitmaps = HashMap<CarView, Bitmap>()

    /**
     * Set a bitmap for a specified carview
     */
    fun putBitmap(carView: CarView, bitmap: Bitmap) {
        // Replaces any bitmap already stored for this car view.
        bitmaps[carView] = bitmap
    }

    /**
     * Gets a bitmap for a specified carview
     * will return a bitmap created by the bitmap manager if no image for this carview is available
     * @param carView CarView of image to get
     * @return cached image bitmap or a created bitmap if image of carview not found
     */
    fun getBitmap(carView: CarView): Bitmap {
        // The fallback bitmap is not stored, so createCarBitmap runs again on every miss. The
        // result is never null.
        return bitmaps[carView] ?: bitmapManager.createCarBitmap(brand, carView)
    }
}
