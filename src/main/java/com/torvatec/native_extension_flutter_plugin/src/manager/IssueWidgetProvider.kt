/*
 * Implements WidgetDataProvider by choosing the widget status text and building ordered lists of
 * encoded icon images. Most images are square font glyphs from WidgetBitmapRenderer, sized width
 * by width. The charging image comes from VehicleImageSource. RegionCapabilities controls whether
 * the vehicle icon and the trailing icon are included. loadTripStatistics reuses loadTrips and
 * caps the list length, and getRangeValue picks a climate drawable resource.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import app.state.ElectricChargingState
import com.torvatec.native_extension_flutter_plugin.DrawableResources
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

class IssueWidgetProvider(
    val context: Context,
    val bitmapManager: WidgetBitmapRenderer,
    val fontManager: BrandFontProvider,
    val regionManager: RegionCapabilities,
    val iconManager: VehicleImageSource
) : WidgetDataProvider {

    override fun buildStatusText(isDemoMode: Boolean?, isPreDelivery: Boolean?): String {

        // Demo mode takes precedence over pre-delivery, and null flags count as false.
        val statusText = if (isDemoMode == true) {
            context.getString(ResourceIds.demo_mode)
        } else if (isPreDelivery == true) {
            context.getString(ResourceIds.pre_delivery_mode)
        } else {
            context.getString(ResourceIds.all_good)
        }
        return statusText
    }

    override fun loadTrips(
        width: Int,
        height: Int,
        brand: BrandType,
        isLocked: Boolean,
        vehicleIcon: String?,
        issueCount: Long,
        openingsCount: Long,
        issueIcon: String,
        isChargerConnected: Boolean,
        chargingState: ElectricChargingState?,
        isPreDelivery: Boolean
    ): MutableList<ByteArray> {
        // The list order is: vehicle icon, lock icon, issue icon, charging image, then trailing
        // icon. Each entry appears only when its condition holds, so positions are not fixed.
        val bitMapList = mutableListOf<ByteArray>()

        if (!regionManager.supportsEvreZa() && vehicleIcon != null) {
            // The vehicle glyph is added only outside EvreZa-supporting regions and only when a
            // glyph string is given; width is used for both dimensions.
            bitMapList.add(bitmapManager.getFontIcon(width, width, brand, vehicleIcon, -1))
        }

        if (isLocked) {
            bitMapList.add(bitmapManager.getFontIcon(width, width, brand, "", -1))
        } else {
            bitMapList.add(bitmapManager.getFontIcon(width, width, brand, "", -1))
        }

        // An issue icon is added only when there is at least one issue or opening.
        if (issueCount != 0L || openingsCount != 0L) {
            if (issueCount == 0L) {
                // With zero issues but some openings, the caller's issueIcon is used, and nothing
                // is added if it is empty.
                if (issueIcon.isNotEmpty()) {
                    bitMapList.add(bitmapManager.getFontIcon(width, width, brand, issueIcon, -1))
                }
            } else {
                bitMapList.add(bitmapManager.getFontIcon(width, width, brand, "", -1))
            }
        }

        // charging
        if (isChargerConnected && chargingState != null) {
            // The charging image is added only when a charger is connected and its state is known.
            bitMapList.add(iconManager.getBrandImage(chargingState, brand))
        }

        // The trailing icon is left out in EvreZa-supporting regions and for pre-delivery
        // vehicles.
        if (!regionManager.supportsEvreZa()) {
            if (!isPreDelivery) {
                bitMapList.add(bitmapManager.getFontIcon(width, width, brand, "", -1))
            }
        }

        return bitMapList
    }

    override fun loadTripStatistics(
        width: Int,
        height: Int,
        brand: BrandType,
        isLocked: Boolean,
        vehicleIcon: String?,
        issueCount: Long,
        openingsCount: Long,
        issueIcon: String,
        isChargerConnected: Boolean,
        chargingState: ElectricChargingState?,
        isPreDelivery: Boolean
    ): List<ByteArray> {
        var bitmaps = loadTrips(
            width,
            height,
            brand,
            isLocked,
            vehicleIcon,
            issueCount,
            openingsCount,
            issueIcon,
            isChargerConnected,
            chargingState,
            isPreDelivery
        )

        // more than three entries: keep the first two and append a single overflow entry
        if (bitmaps.size > 3) {

            // Trims the list to its first two entries before the overflow glyph is added, so any
            // list longer than 3 ends with exactly 3 entries. For example, 5 entries become the
            // first 2 plus the overflow glyph; lists of 3 or fewer are returned unchanged.
            while (bitmaps.size > 2) {
                bitmaps.removeAt(bitmaps.size - 1)
            }

            bitmaps?.add(bitmapManager.getFontIcon(width, width, brand, "", -1))
        }

        return bitmaps
    }

    override fun getCroppedIcon(resId: Int?, cropImage: CropImageType): ByteArray? {
        var bitmap: ByteArray? = null
        // A null resource id returns null without calling the renderer.
        if (resId != null) {
            bitmap = bitmapManager.getCropMask(resId, cropImage)
        }

        return bitmap
    }

    override fun getRangeValue(
        isCoolingEnabled: Boolean,
        isHeatingEnabled: Boolean,
        isVentilationEnabled: Boolean,
        brand: BrandType,
        range: Long
    ): Int? {
        var iconValue: Int? = null

        // A range of zero or less yields no icon. Otherwise cooling beats heating, and heating
        // beats ventilation.
        if (range > 0) {
            if (isCoolingEnabled) {
                // Bmw gets the bmw_ drawables, and every other brand gets the mini_ ones. The
                // result stays null if no climate mode is enabled.
                iconValue =
                    if (brand == BrandType.Bmw) DrawableResources.bmw_cooling else DrawableResources.mini_cooling
            } else if (isHeatingEnabled) {
                iconValue =
                    if (brand == BrandType.Bmw) DrawableResources.bmw_heating else DrawableResources.mini_heating
            } else if (isVentilationEnabled) {
                iconValue =
                    if (brand == BrandType.Bmw) DrawableResources.bmw_ventilation else DrawableResources.mini_ventilation
            }
        }

        return iconValue
    }


}
