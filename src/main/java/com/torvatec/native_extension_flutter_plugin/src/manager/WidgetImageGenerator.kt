package com.torvatec.native_extension_flutter_plugin.src.manager

import com.torvatec.native_extension_flutter_plugin.ColorResources
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.WidgetColorDataModel

/**
 * This class renders widget images and resolves the brand specific colors they are tinted with
 */
class WidgetImageGenerator(
    private val bitmapManager: WidgetBitmapRenderer,
    private val dateManager: DateProvider,
    private val colorManager: ColorValueProvider
) : WidgetImageRenderer {

    /**
     * Method returns Image byte array in the default color of the brand
     */
    override fun renderCarImage(
        width: Float,
        height: Float,
        brand: BrandType,
        imageScale: Float
    ): ByteArray? {
        // toInt truncates toward zero, so a width of 99.9 is passed as 99. Only BrandType.Mini
        // gets its own default color; every other brand uses the bmw default.
        return bitmapManager.roundCornerBitmap(
            width.toInt(),
            height.toInt(),
            imageScale,
            if (brand == BrandType.Mini) {
                colorManager.getColorValue(ColorResources.mini_default_color)
            } else {
                colorManager.getColorValue(ColorResources.bmw_default_color)
            },
            null,
            null,
            GradientType.LINEAR
        )
    }

    /**
     * Method returns a linear gradient image without colors and stops
     */
    override fun renderProgressBar(
        width: Float,
        height: Float,
        imageScale: Float
    ): ByteArray? {
        // Both arrays are empty, so renderGradient gets no colors and no stops. Whatever it draws
        // from that is decided inside the renderer.
        val arrLocation = floatArrayOf()
        val arrColors = intArrayOf()

        return bitmapManager.renderGradient(
            true,
            arrColors,
            arrLocation,
            width,
            height,
            GradientType.LINEAR,
            imageScale
        )
    }

    /**
     * Method returns Image byte array with the color resolved from the widget color data
     */
    override fun renderColoredCar(
        colorData: WidgetColorDataModel?,
        width: Float,
        height: Float,
        brand: BrandType,
        imageScale: Float
    ): ByteArray? {

        return bitmapManager.roundCornerBitmap(
            width.toInt(),
            height.toInt(),
            imageScale,
            resolveWidgetColor(colorData, brand),
            null,
            null,
            GradientType.LINEAR
        )
    }

    /**
     * Method returns gradient layer for widget background
     */
    override fun widgetGradientBackground(
        height: Float,
        width: Float,
        imageScale: Float,
        gradientType: GradientType
    ): ByteArray? {

        // Height comes before width here, matching this method's own parameter order.
        return bitmapManager.setGradientMaskLayer(
            height,
            width,
            imageScale,
            gradientType
        )
    }

    /**
     * Method returns resolved Color from all provided data
     */
    private fun resolveWidgetColor(colorData: WidgetColorDataModel?, brand: BrandType): Int {
        return resolveColor(colorData, brand, bitmapManager)
    }

    /**
     * Returns a color taken from colorData when one resolves, otherwise the brand default. A null
     * colorData goes straight to the default. The bitmapManager parameter shadows the property of
     * the same name.
     */
    private fun resolveColor(
        colorData: WidgetColorDataModel?,
        brand: BrandType,
        bitmapManager: WidgetBitmapRenderer
    ): Int {

        colorData?.let {

            val resolvedColor = when (brand) {
                // The Elvis fallback means a Mini result is never null, so any non-null colorData
                // returns from this branch.
                BrandType.Mini -> bitmapManager.resolveColor(it.persistentAccent?.toInt())
                    ?: colorManager.getColorValue(ColorResources.mini_default_color)
                // gradientColor takes precedence over bmwColorValue. If neither resolves, the
                // result is null and the default below is used.
                BrandType.Bmw -> {
                    val colorDayAlt =
                        bitmapManager.resolveColor(it.gradientColor?.toInt())
                    // the brand color value is only looked up when the gradient color does not resolve
                    colorDayAlt ?: bitmapManager.resolveColor(it.bmwColorValue?.toInt())
                }
            }

            // A null result falls through to the brand default instead of returning.
            when (resolvedColor) {
                null -> Unit
                else -> return resolvedColor }
        }

        // This when must stay exhaustive, so adding a BrandType forces a new branch here.
        return when (brand) {
            BrandType.Bmw -> colorManager.getColorValue(ColorResources.bmw_default_color)
            BrandType.Mini -> colorManager.getColorValue(ColorResources.mini_default_color)
        }
    }
}
