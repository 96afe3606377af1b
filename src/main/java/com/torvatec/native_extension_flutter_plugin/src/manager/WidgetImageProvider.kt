/*
 * Builds widget background images as byte arrays by choosing a color or gradient and leaving the
 * drawing to BitmapManager. Solid backgrounds use either the brand's default color resource or,
 * for a model, colors from WidgetColorDataModel parsed by BitmapManager, with the brand defaults
 * as fallback. Width and height arrive as Float; they are truncated to Int for solid bitmaps and
 * passed through as they are for gradients.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.ImageResources
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel

class WidgetImageProvider(
    private val bitmapManager: BitmapManager,
    private val dateManager: DateManager,
    private val colorManager: ColorProvider,
) : BackgroundProvider {

    override fun buildBrandBitmap(width: Float, height: Float, brand: BrandType, density: Float): ByteArray? {
        val color = if (brand == BrandType.Mini) {
            colorManager.getColorValue(ImageResources.mini_default_color)
        } else {
            colorManager.getColorValue(ImageResources.bmw_default_color)
        }
        // toInt truncates, so a width of 120.9 becomes 120.
        return bitmapManager.buildSolidBitmap(width.toInt(), height.toInt(), density, color)
    }

    override fun buildModelBitmap(
        dataModel: WidgetColorDataModel?,
        width: Float,
        height: Float,
        brand: BrandType,
        density: Float,
    ): ByteArray? {
        return bitmapManager.buildSolidBitmap(width.toInt(), height.toInt(), density, resolveColor(dataModel, brand))
    }

    override fun buildLinearGradientBitmap(width: Float, height: Float, density: Float): ByteArray? {
        // Passes empty color and position arrays with useWidgetMode set to true, so no colors are
        // chosen here.
        return bitmapManager.buildLinearGradient(useWidgetMode = true, emptyList<Int>().toIntArray(), emptyList<Float>().toFloatArray(),  width, height, GradientType.LINEAR, density)
    }

    override fun buildGradientBitmap(
        source: Float,
        height: Float,
        density: Float,
        gradientType: GradientType,
    ): ByteArray? {
        return bitmapManager.buildGradient(source, height, density, gradientType)
    }

    /**
     * Delegates using this instance's bitmapManager.
     */
    fun resolveColor(dataModel: WidgetColorDataModel?, brand: BrandType): Int {
        return resolveColorWith(dataModel, brand, bitmapManager)
    }

    /**
     * With a model, each color field is converted with toInt before parsing. Mini uses
     * persistentAccent and falls back to the Mini default resource. Without a model, the brand's
     * default resource is used.
     */
    fun resolveColorWith(dataModel: WidgetColorDataModel?, brand: BrandType, bitmapManager: BitmapManager): Int {
        return dataModel?.let { model ->
            when (brand) {
                BrandType.Mini -> bitmapManager.parseColor(model.persistentAccent?.toInt())
                    ?: colorManager.getColorValue(ImageResources.mini_default_color)
                // This branch has no resource fallback of its own: if gradientColor and
                // bmwColorValue both parse to null, the let yields null and the outer when
                // supplies the Bmw default.
                BrandType.Bmw -> bitmapManager.parseColor(model.gradientColor?.toInt())
                    ?: bitmapManager.parseColor(model.bmwColorValue?.toInt())
            }
        } ?: when (brand) {
            BrandType.Mini -> colorManager.getColorValue(ImageResources.mini_default_color)
            BrandType.Bmw -> colorManager.getColorValue(ImageResources.bmw_default_color)
        }
    }

}
