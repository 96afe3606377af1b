package com.torvatec.native_extension_flutter_plugin.src.service.widget.image

import android.content.Context
import app.device2.Logger2
import com.torvatec.native_extension_flutter_plugin.src.network.remoteProviders.VehicleImageRemoteProvider
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import java.io.File

/**
 * Provides functionality to download an image from backend
 * @property vehicleImageRemoteProvider Provider to use to download images from api
 * @property context Context to use to save a local copy of the downloaded image
 * @property widgetLogger Logger for widget messages
 */
class ImageDownloadService(
    private val vehicleImageRemoteProvider: VehicleImageRemoteProvider,
    private val context: Context,
    private val widgetLogger: Logger2
) {

    /**
     * Converts VehicleType to String for API
     */
    fun VehicleType.name(): String {
        // These strings are the vehicle type values the image API expects; NonConnected is sent
        // hyphenated.
        return when (this) {
            VehicleType.Connected -> "connected"
            VehicleType.Demo -> "demo"
            VehicleType.NonConnected -> "non-connected"
            VehicleType.Predelivery -> "predelivery"
        }
    }

    /**
     * Returns the PNG image for specified carview, downloading it if no local copy exists
     * @param vin The VIN of the car
     * @param carView The carview of the image to get
     * @param natype The vehicle type to request the image for
     * @return Path to image file if successful, else null
     */
    suspend fun downloadImage(
        vin: String,
        carView: CarView,
        natype: VehicleType?
    ): String? {
        val filename = ImageFiles.filename(vin, carView)
        val localImageDirectory = ImageFiles.cacheDir(context)
        val targetFile = File(localImageDirectory, filename)

        // A cached file is returned with no age check, so a new image is only fetched once this
        // file is gone.
        if (targetFile.exists()) {
            widgetLogger.logMessage("ImageDownloadService - Use already existing Image in ${targetFile.path} for $carView")
            return targetFile.path
        }

        return triggerDownload(vin, carView, natype)
    }

    /**
     * Downloads the image and saves it in the local image directory
     * @return Path to image file if successful, else null
     */
    private suspend fun triggerDownload(
        vin: String,
        carView: CarView,
        natype: VehicleType?
    ): String? {
        widgetLogger.logMessage("ImageDownloadService - Download image for $carView $vin")

        // A missing vehicle type is sent as an empty string rather than left out.
        val natypeString = natype?.name() ?: ""

        try {
            val downloadResponse = vehicleImageRemoteProvider.getVehicleImage(vin, natypeString, carView.toString(), true)
            widgetLogger.logMessage("ImageDownloadService - Image $carView $vin download response code: ${downloadResponse.raw()}")

            if (downloadResponse.isSuccessful) {
                // The whole body is read into memory; a null body gives a null result below.
                val imageBytes = downloadResponse.body()?.bytes()

                return if (imageBytes != null) {
                    // Same name and directory as in downloadImage, so the next call finds this
                    // file. writeBytes replaces any earlier content.
                    val targetFile = File(ImageFiles.cacheDir(context), ImageFiles.filename(vin, carView))
                    targetFile.writeBytes(imageBytes)
                    widgetLogger.logMessage("ImageDownloadService - Saved image for $carView in ${targetFile.path}")
                    targetFile.path
                } else {
                    widgetLogger.logMessage("ImageDownloadService - Image $carView $vin download response has no image in body")
                    null
                }
            } else {
                widgetLogger.logMessage("ImageDownloadService - Image $carView $vin download failed with code (${downloadResponse.code()})")
                return null
            }
        } catch (e: Exception) {
            widgetLogger.logMessage("ImageDownloadService - Error while downloading image for $carView $vin: ${e.message}")
            return null
        }
    }
}
