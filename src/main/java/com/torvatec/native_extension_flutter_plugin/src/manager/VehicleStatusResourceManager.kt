/*
 * Chooses status text, status icons, cropped images and climate icon ids for a vehicle status
 * view. buildStatusItems assembles an ordered icon list from issue counts, region and mode flags,
 * and buildTrimmedStatusItems caps that list at three entries. Bitmaps come from BitmapManager and
 * charging icons from IconManager.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import app.model.ElectricChargingState
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.StatisticsImageResources
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

class VehicleStatusResourceManager(
    val context: Context,
    val bitmapManager: BitmapManager,
    val fontManager: DeviceLinkSender,
    val regionManager: RegionManager,
    val iconManager: IconManager,
): VehicleStatusDataProvider{


    /**
     * Demo mode takes priority over pre-delivery mode, and null counts as false for both.
     */
    override fun getStatusText(isDemoMode: Boolean?, isPreDeliveryMode: Boolean?): String {
        return when {
            isDemoMode == true -> context.getString(ResourceIds.demo_mode)
            isPreDeliveryMode == true -> context.getString(ResourceIds.pre_delivery_mode)
            else -> context.getString(ResourceIds.all_good)
        }
    }

    // Icons are always built square, using the width for both sides
    override fun buildStatusItems(
        imageWidth: Int,
        imageHeight: Int,
        brand: BrandType,
        isRemoteActionActive: Boolean,
        doorIconPath: String?,
        doorIssuesCount: Long,
        windowIssuesCount: Long,
        doorWindowIssuesIcon: String,
        showChargingState: Boolean,
        chargingState: ElectricChargingState?,
        isDemoOrPreDeliveryMode: Boolean
    ): MutableList<Any> {
        // The list holds whatever loadIcon and getChargingStateIcon return, so its element type is
        // Any; order matters because the trimmed variant keeps only the first two.
        val items = mutableListOf<Any>()
        // The door icon is left out in restricted regions and when no path is given.
        if(!regionManager.isRestrictedRegion() && doorIconPath != null){
            items.add(
                bitmapManager.loadIcon(
                    imageWidth,
                    imageWidth,
                    brand,
                    doorIconPath
                )
            )

        }
        // One icon is added in either branch, so this slot is always present.
        if (isRemoteActionActive) {
            items.add(bitmapManager.loadIcon(imageWidth, imageWidth, brand,""))
        } else {
            items.add(
                bitmapManager.loadIcon(
                    imageWidth,
                    imageWidth,
                    brand,
                    ""
                )
            )
        }
        // When only windows have issues, doorWindowIssuesIcon is added if non-empty; any door
        // issue adds the other icon instead, so doors 0 and windows 2 use doorWindowIssuesIcon.
        if (doorIssuesCount != 0L || windowIssuesCount != 0L) {
            if (doorIssuesCount == 0L) {
                if (doorWindowIssuesIcon.isNotEmpty()) {
                    items.add(
                        bitmapManager.loadIcon(
                            imageWidth,
                            imageWidth,
                            brand,
                            doorWindowIssuesIcon
                        )
                    )
                }
            } else {
                items.add(
                    bitmapManager.loadIcon(
                        imageWidth,
                        imageWidth,
                        brand,
                        ""
                    )
                )
            }
        }
        // Charging state appears only when requested and known.
        if (showChargingState && chargingState != null) {
            items.add(iconManager.getChargingStateIcon(chargingState, brand))
        }
        // The last icon needs both an unrestricted region and neither demo nor pre-delivery mode.
        if(!regionManager.isRestrictedRegion()){
           if(!isDemoOrPreDeliveryMode){
               items.add(
                   bitmapManager.loadIcon(
                       imageWidth,
                       imageWidth,
                       brand,
                       ""
                   )
               )
           }
        }
        return items
    }

    override fun buildTrimmedStatusItems(
        imageWidth: Int,
        imageHeight: Int,
        brand: BrandType,
        isRemoteActionActive: Boolean,
        doorIconPath: String?,
        doorIssuesCount: Long,
        windowIssuesCount: Long,
        doorWindowIssuesIcon: String,
        showChargingState: Boolean,
        chargingState: ElectricChargingState?,
        isDemoOrPreDeliveryMode: Boolean
    ): MutableList<Any> {
        val items = buildStatusItems(
            imageWidth,
            imageHeight,
            brand,
            isRemoteActionActive,
            doorIconPath,
            doorIssuesCount,
            windowIssuesCount,
            doorWindowIssuesIcon,
            showChargingState,
            chargingState,
            isDemoOrPreDeliveryMode
        )
        // Keep the first two items and append one more icon when there are too many
        if (items.size > 3){
            // Lists of three or fewer are returned unchanged; a list of five keeps its first two
            // and gains one icon, giving three.
            while (items.size > 2){
                items.removeAt(items.lastIndex)
            }
            items.add(bitmapManager.loadIcon(imageWidth,imageWidth,brand,""))
        }
        return items
    }

    /**
     * A null resourceId returns null without calling BitmapManager.
     */
    override fun getImageBytes(
        resourceId: Int?,
        cropImageType: CropImageType
    ): ByteArray? = resourceId?.let{
        bitmapManager.getCroppedImage(
            it,
            cropImageType
        )
    }

    override fun getIconResId(
        cooling: Boolean,
        heating: Boolean,
        ventilation: Boolean,
        brand: BrandType,
        numberOfCheckControlMessages: Long
    ): Int? {
        // An icon is returned only when there is at least one check control message, with cooling
        // checked before heating and heating before ventilation.
        if(numberOfCheckControlMessages > 0) {
            when{
                // Every brand other than Bmw gets the mini resources.
                cooling -> return if(brand == BrandType.Bmw) StatisticsImageResources.bmw_cooling else StatisticsImageResources.mini_cooling
                heating -> return if(brand == BrandType.Bmw) StatisticsImageResources.bmw_heating else StatisticsImageResources.mini_heating
                ventilation -> return if(brand == BrandType.Bmw) StatisticsImageResources.bmw_ventilation else StatisticsImageResources.mini_ventilation
            }
        }
        return null

    }
}
