/*
 * Tracks one image path per car view and turns it into bitmap state flows for widget subscribers.
 * Vehicle data changes, or an explicit trigger, run calculateImagePaths. It first emits the
 * app-provided files that exist and have an image extension, then downloads the remaining views in
 * parallel on the IO dispatcher and emits those results too. Each emission is merged into the
 * shared images list by car view. Subscribing adds views to subscribedCarViews, which feeds the
 * vehicle-data combine, so a new subscription reruns path calculation.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.image

import android.content.Context
import android.graphics.Bitmap
import com.torvatec.native_extension_flutter_plugin.src.manager.WidgetBitmapRenderer
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.VehicleType
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import app.device2.Logger2
import app.widget.errorcache.VehicleDataCache

class ImageService(
    private val vehicleDataCache: VehicleDataCache,
    private val downloadService: ImageDownloadService,
    private val bitmapManager: WidgetBitmapRenderer,
    private val widgetLogger: Logger2,
    private val context: Context
) {

    /**
     * Holds at most one entry per car view because every update goes through mergeByKey. An entry
     * from a failed download keeps a null or empty path.
     */
    private val images: MutableStateFlow<List<OptionalVehicleImage>> =
        MutableStateFlow(emptyList())
    /**
     * A change to this set re-triggers the combine in subscribeToVehicleDataChanges.
     */
    private val subscribedCarViews: MutableStateFlow<Set<CarView>> = MutableStateFlow(emptySet())

    /**
     * Counts consecutive rounds with at least one failed download and is passed to ImageWorker. A
     * round where every download succeeds resets it to 0.
     */
    private var retryAttempt = 0

    private suspend fun calculateImagePaths(
        vin: String,
        vehicleType: VehicleType?,
        carViews: Set<CarView>,
        vehicleImages: Map<CarView, String>
    ) {
        val validImages = mutableListOf<OptionalVehicleImage>()
        val viewsToDownload = mutableListOf<CarView>()

        carViews.forEach { carView ->
            val imagePath = vehicleImages[carView]
            if (isImageAvailable(vehicleImages, carView)) {
                validImages.add(OptionalVehicleImage(imagePath, carView))
            } else {
                viewsToDownload.add(carView)
            }
        }

        widgetLogger.logMessage("ImageService - Valid images from app: $validImages and views to download: $viewsToDownload")

        // Emitting the app images before downloading lets subscribers show them without waiting on
        // the network.
        replaceAndEmitImages(validImages)

        withContext(Dispatchers.IO) {
            var failedDownload = false

            // All missing views download concurrently. A null or empty result sets the failure
            // flag but is still emitted as an entry for that view.
            val downloadedImages = viewsToDownload.map { viewToDownload ->
                async {
                    val imagePath = downloadService.downloadImage(vin, viewToDownload, vehicleType)
                    if (imagePath.isNullOrEmpty()) {
                        failedDownload = true
                    }
                    OptionalVehicleImage(imagePath, viewToDownload)
                }
            }.awaitAll()

            // When nothing needed downloading the list is empty, and replaceAndEmitImages returns
            // without emitting.
            replaceAndEmitImages(downloadedImages)

            // Any number of failures in one round adds only one retry attempt.
            if (failedDownload) {
                retryAttempt += 1
                widgetLogger.logMessage("ImageService - Download failed for some images and schedule a retry (attempt: $retryAttempt)")
                ImageWorker.enqueueWork(context, retryAttempt)
            } else {
                retryAttempt = 0
            }
        }
    }

    private fun isImageAvailable(vehicleImages: Map<CarView, String>, carView: CarView): Boolean {
        // The "== true" makes a missing map key count as unavailable.
        val isAppImageValid = vehicleImages[carView]?.let {
            isImageFile(it)
        } == true

        if (!isAppImageValid) {
            widgetLogger.logMessage("ImageService - Image for $carView not available in vehicle data")
        }

        return isAppImageValid
    }

    private fun mergeByKey(
        oldList: List<OptionalVehicleImage>,
        updated: List<OptionalVehicleImage>,
        keySelector: (OptionalVehicleImage) -> Any
    ): List<OptionalVehicleImage> {
        // associateBy keeps the last entry per key, and map plus lets updated values win while old
        // keys keep their position. For example, old [A:a, B:b] merged with [B:c, C:d] gives [A:a,
        // B:c, C:d].
        val oldMap = oldList.associateBy(keySelector)
        val updatedMap = updated.associateBy(keySelector)
        return (oldMap + updatedMap).values.toList()
    }

    /**
     * Used as the initial value of a single-view subscription until an entry exists for that view.
     */
    private fun createDefaultImage(carView: CarView, brand: BrandType): Bitmap {
        widgetLogger.logMessage("ImageService - Create default image for $carView")
        return bitmapManager.createCarBitmap(brand, carView)
    }

    private fun isImageFile(imagePath: String): Boolean {
        // Missing paths and directories both fail this check. The extension test is
        // case-insensitive, so "x.PNG" passes, while a name with no dot yields "" and fails.
        return if (Files.isRegularFile(Paths.get(imagePath))) {
            val validExtensions =
                setOf("jpg", "jpeg", "png", "gif", "bmp", "tiff", "webp")
            val extension = imagePath.substringAfterLast('.', "").lowercase()

            validExtensions.contains(extension)
        } else {
            widgetLogger.logMessage("ImageService - Image file path '$imagePath' does not exist")
            false
        }
    }

    private fun buildImageEntry(
        imagePath: String?, carView: CarView,
        brand: BrandType
    ): VehicleImageBitmap {
        // The path may be null or empty when a download failed.
        val image = bitmapManager.createLabeledCarBitmap(brand, imagePath, carView)
        return VehicleImageBitmap(image, carView)
    }

    fun addSubscribedCarView(carView: CarView) {
        // Adding a view that is already subscribed does nothing and logs nothing.
        if (!subscribedCarViews.value.contains(carView)) {
            widgetLogger.logMessage("ImageService - Add $carView to subscribed car views")
            subscribedCarViews.value = subscribedCarViews.value + carView
        }
    }

    private fun replaceAndEmitImages(imagesToEmit: List<OptionalVehicleImage>) {
        if (imagesToEmit.isEmpty()) {
            return
        }

        // The key is the car view, so new entries replace old ones for the same view.
        val combinedList = mergeByKey(images.value, imagesToEmit) { it.carView }
        if (combinedList.isNotEmpty()) {
            images.value = combinedList
        }
    }

    fun subscribe(
        carView: CarView,
        brand: BrandType,
        scope: CoroutineScope
    ): StateFlow<Bitmap> {
        widgetLogger.logMessage("ImageService - Create subscription for $carView")
        addSubscribedCarView(carView)

        // Pick the image for the specific carView and skip emissions without one
        val imageFlow = images
            .map { imagesList -> imagesList.firstOrNull { it.carView == carView } }
            .filterNotNull()

        // Every change to the images list rebuilds this view's bitmap. Eager sharing starts
        // collecting in the given scope immediately, and the default car bitmap stays as the value
        // until an entry for this view appears.
        return imageFlow
            .map { optionalVehicleImage ->
                buildImageEntry(
                    optionalVehicleImage.imagePath,
                    optionalVehicleImage.carView,
                    brand
                ).image
            }
            .stateIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                initialValue = createDefaultImage(carView, brand)
            )
    }

    /**
     * Registers each view and exposes one cache that holds bitmaps for the requested views.
     */
    fun subscribe(
        carViews: Set<CarView>,
        brand: BrandType,
        scope: CoroutineScope
    ): StateFlow<VehicleImageCache> {
        widgetLogger.logMessage("ImageService - Create subscription for $carViews")
        carViews.forEach { carView ->
            addSubscribedCarView(carView)
        }

        // Keep only the images of the specific carViews
        val imageFlow = images
            .map { imagesList -> imagesList.filter { carViews.contains(it.carView) } }
            .filterNotNull()

        // Each emission builds a fresh cache containing only the views that currently have
        // entries. The initial value is an empty cache for the brand.
        return imageFlow
            .map { optionalVehicleImage ->

                val cache = VehicleImageCache(bitmapManager, brand)

                optionalVehicleImage.forEach { currentImage ->
                    val image = buildImageEntry(
                        currentImage.imagePath,
                        currentImage.carView,
                        brand
                    )
                    cache.putBitmap(currentImage.carView, image.image)
                }

                return@map cache
            }
            .stateIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                initialValue = VehicleImageCache(bitmapManager, brand)
            )
    }

    /**
     * Suspends while collecting. combine waits for non-null vehicle data, while subscribedCarViews
     * already holds an initial empty set. After that, either source changing reruns
     * calculateImagePaths with the latest pair.
     */
    suspend fun subscribeToVehicleDataChanges() {
        widgetLogger.logMessage("ImageService - Create subscription for VehicleDataChanges")
        combine(
            vehicleDataCache.state.filterNotNull(),
            subscribedCarViews
        ) { model, carViews ->
            Triple(model.vin, model.vehicleImages, model.vehicleType) to carViews
        }
            .collect { (vehicleData, carViews) ->
                val (vin, vehicleImages, vehicleType) = vehicleData
                calculateImagePaths(vin, vehicleType, carViews, vehicleImages)
            }
    }

    /**
     * Skips the work when there is no vin or nothing is subscribed. A missing images map becomes
     * empty, which sends every subscribed view to download.
     */
    suspend fun triggerCalculationOfImagePaths() {
        withContext(Dispatchers.IO) {
            widgetLogger.logMessage("ImageService - Trigger calculation of image paths")

            val vehicleImages: Map<CarView, String>? = vehicleDataCache.readVehicleData()?.vehicleImages
            val vin = vehicleDataCache.readVehicleData()?.vin
            val carViews = subscribedCarViews.value
            val vehicleType = vehicleDataCache.readVehicleData()?.vehicleType

            if (vin == null || carViews.isEmpty()) {
                widgetLogger.logMessage("ImageService - No requested car views ($carViews) or vin ($vin) available")
                return@withContext
            }

            calculateImagePaths(
                vin,
                vehicleType,
                carViews,
                vehicleImages ?: emptyMap()
            )
        }
    }
}
