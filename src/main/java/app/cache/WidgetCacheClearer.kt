/*
 * Deletes the cached widget PNGs in the app cache's "widget" folder, one for each of three car
 * views. Each file name is the stored vehicle's vin followed by the view name.
 */
package app.cache

import android.content.Context
import app.widget.errorcache.VehicleDataCache
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import java.io.File

class WidgetCacheClearer(private val context: Context,
                         private val vehicleDataCache: VehicleDataCache) : CacheClearer {

    override fun clearWidgetImages() {
        listOf(CarView.SideViewLeft, CarView.AngleSideViewForty, CarView.FrontView).forEach {
            val file = getWidgetImageFile(it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun getWidgetImageFile(carView: CarView) : File {
        val widgetImageFolder = File(context.cacheDir, "widget")
        // If no vehicle data is stored, Kotlin's nullable string plus makes the name start with
        // "null", so those files are deleted instead.
        return File(widgetImageFolder, vehicleDataCache.readVehicleData()?.vin + carView.toString() + ".png")
    }

}
