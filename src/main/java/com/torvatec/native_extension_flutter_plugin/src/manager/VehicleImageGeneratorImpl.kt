/*
 * Builds widget images from vehicle, climate and cable layers and returns them as PNG bytes or
 * bitmaps. It composites decoded layers onto ARGB canvases at fixed or centred offsets, and it
 * draws rounded solid or gradient shapes and font-glyph icons. It also crops vehicle pictures to a
 * per-type height and width. Gradient calls pass through renderGradient or roundCornerBitmap into
 * createRoundedShapeBitmap and drawableToBitmap. Crops pass through cropByType, which first
 * shrinks the image with scaleBitmapHeight and then cuts a region. Every method reads the shared
 * scale multiplier and the injected context and providers, and none of them keeps state between
 * calls.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import com.torvatec.native_extension_flutter_plugin.ColorResources
import com.torvatec.native_extension_flutter_plugin.DrawableResources
import com.torvatec.native_extension_flutter_plugin.src.base.decodeBitmap
import com.torvatec.native_extension_flutter_plugin.src.base.toPngBytes
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType
import com.torvatec.native_extension_flutter_plugin.src.model.CropImageType.*
import com.torvatec.native_extension_flutter_plugin.src.model.GradientType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.CarView
import java.io.File
import kotlin.math.abs

/**
 * Uses context for resources, assets, display density and colours, fontManager for the icon font
 * asset path, and colorManager for gradient colour values. Its only field besides these is the
 * constant scale.
 */
class VehicleImageGeneratorImpl(val context: Context, val fontManager: BrandFontProvider, val colorManager: ColorValueProvider) : WidgetBitmapRenderer {
    /**
     * Multiplies the fixed pixel offsets and crop heights below, so a crop height of 155 becomes
     * 310 px and a climate offset of 74 becomes 148 px.
     */
    val scale: Int = 2
    /**
     * When colors is non-null it becomes a shader and solidColor is ignored. When both are null,
     * neither a shader nor a colour is set on the paint.
     */
    fun createRoundedShapeBitmap(
        width: Int = 150,
        height: Int = 150,
        radius: Float,
        solidColor: Int? = null,
        colors: IntArray? = null,
        positions: FloatArray? = null,
        gradientType: GradientType = GradientType.LINEAR
    ): Bitmap {

        val drawable = ShapeDrawable()
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // filling all eight with radius gives four equal circular corners.
        val radii = FloatArray(8) { radius }

        colors?.let { gradientColors ->
            drawable.paint.apply {
                // Android requires positions to be null or the same length as colors; with null,
                // the colour stops are spread evenly.
                shader = when (gradientType) {
                    GradientType.LINEAR -> LinearGradient(
                        0f, 0f, 0f, height.toFloat(), // Top to bottom
                        gradientColors, positions, Shader.TileMode.CLAMP
                    )

                    // For a 300x150 shape the centre is (150, 75) and the radius is max(300,150)/2
                    // = 150, so the gradient reaches the left and right edges but extends past the
                    // top and bottom.
                    GradientType.RADIAL -> RadialGradient(
                        (width / 2).toFloat(),
                        (height / 2).toFloat(), // Center of the shape
                        (maxOf(width, height) / 2).toFloat(), // Radius
                        gradientColors, positions, Shader.TileMode.CLAMP
                    )

                    // Runs from the top-right corner (width, 0) to the bottom-left corner (0,
                    // height).
                    GradientType.TRIPS_DIAGONAL_GRADIENT -> LinearGradient(
                        width.toFloat(),
                        0f, 0f, height.toFloat(), // Top right to bottom left
                        gradientColors, positions, Shader.TileMode.CLAMP
                    )
                }
            }
        } ?: solidColor?.let {
            drawable.paint.color = it
        }

        // Only outer radii are given and the inset is null, so the whole rounded rectangle is
        // filled rather than drawn as a ring.
        drawable.shape = RoundRectShape(radii, null, null)
        drawable.paint.apply {
            isAntiAlias = true
            isDither = true
        }

        // drawableToBitmap sizes its bitmap from these intrinsic values, so they must be set
        // before that call.
        drawable.intrinsicWidth = width
        drawable.intrinsicHeight = height

        return drawableToBitmap(drawable)
    }

    /**
     * Bitmap.createBitmap rejects a zero or negative size, so the drawable must report a positive
     * intrinsic width and height.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = android.graphics.Canvas(bitmap)
        // Setting the bounds to the full canvas makes the shape fill the bitmap edge to edge.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun scaleBitmapHeight(
        bitmap: Bitmap, height: Float
    ): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height

        // Only downscales: an image already shorter than the target height is returned unchanged,
        // at its own size.
        if (originalHeight < height) {
            return bitmap
        }

        val matrix = Matrix()

        // Simplifies to height / originalHeight, the same factor as newHeight, so the aspect ratio
        // is kept. Example: 800x400 scaled to 310 gives a factor of 0.775 and a result of 620x310.
        val share = height * originalWidth / originalHeight / originalWidth

        val newHeight = height / originalHeight
        matrix.postScale(share, newHeight)

        // Create a new Bitmap from the original Bitmap with scaling
        val scaledBitmap = Bitmap.createBitmap(
            bitmap, 0, 0, originalWidth, originalHeight, matrix, true
        )

        return scaledBitmap
    }

    fun createColorGradientBitmap(
        colors: IntArray, positions: FloatArray, width: Int, height: Int, radius: Float,
        gradientType: GradientType
    ): Bitmap {
        return createRoundedShapeBitmap(
            width = width,
            height = height,
            radius = radius,
            colors = colors,
            positions = positions,
            gradientType = gradientType
        )
    }

    /**
     * Draws the climate image over a copy of the vehicle image. The output keeps the vehicle's
     * size, so any climate pixels outside it are clipped.
     */
    override fun blendImages(vehicleByteArray: ByteArray, climateByteArray: ByteArray): ByteArray {
        val vehicleBitmap = vehicleByteArray.decodeBitmap()
        val climateBitmap = climateByteArray.decodeBitmap()

        val combinedBitmap = Bitmap.createBitmap(vehicleBitmap.width, vehicleBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)

        canvas.drawBitmap(vehicleBitmap, 0f, 0f, null)

        // Example: a 300 px vehicle and a 100 px climate image give x = 100. A climate image wider
        // than the vehicle is pinned to x = 0 and cut off on the right.
        val centerX = (vehicleBitmap.width - climateBitmap.width) / 2f
        // The top edge sits at scale + 22 = 24 px.
        canvas.drawBitmap(
            climateBitmap,
            if (centerX < 0) 0f else centerX,
            scale + 22f,
            null
        )

        return combinedBitmap.toPngBytes()
    }

    /**
     * Mini has its own image only for FrontView, and every other view uses the 90 variant. Other
     * brands map each of the three views to its own placeholder.
     */
    override fun createCarBitmap(brand: BrandType, angle: CarView): Bitmap {
        val drawable = if (brand == BrandType.Mini) {
            when (angle) {
                CarView.FrontView -> DrawableResources.mini_vehicle_placeholder_0
                else -> DrawableResources.mini_vehicle_placeholder_90
            }
        } else {
            when (angle) {
                CarView.AngleSideViewForty -> DrawableResources.bmw_vehicle_placeholder
                CarView.SideViewLeft -> DrawableResources.bmw_vehicle_placeholder_90
                CarView.FrontView -> DrawableResources.bmw_vehicle_placeholder_0
            }
        }
        return BitmapFactory.decodeResource(context.resources, drawable)
    }

    /**
     * Crops with the Mini overview height, scale * 95 = 190 px, and keeps the full scaled width.
     */
    override fun encodeBitmap(vehicleBitmap: Bitmap): ByteArray {
        return cropToBytes(vehicleBitmap, VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_MINI)
    }

    override fun renderGradient(
        useFallback: Boolean,
        colors: IntArray,
        positions: FloatArray,
        width: Float,
        height: Float,
        gradientType: GradientType,
        radius: Float
    ): ByteArray {
        // Two identical stops give a flat fill of one colour whatever gradientType is passed.
        val fallbackColors = intArrayOf(
            colorManager.getColorValue(ColorResources.layout_gradient_empty_or_default),
            colorManager.getColorValue(ColorResources.layout_gradient_empty_or_default)
        )
        val fallbackPositions = floatArrayOf(0f, 1f)

        // The float sizes are truncated, so 99.9 becomes 99.
        val resultBitmap = createColorGradientBitmap(
            colors = if (useFallback) fallbackColors else colors,
            positions = if (useFallback) fallbackPositions else positions,
            width = width.toInt(),
            height = height.toInt(),
            radius = radius,
            gradientType = gradientType
        )
        return resultBitmap.toPngBytes()
    }

    /**
     * Unlike blendImages, the climate image is not centred: its top-left corner is always at (148,
     * 18), and anything beyond the vehicle's bounds is clipped.
     */
    override fun overlayImages(vehicleByteArray: ByteArray, climateByteArray: ByteArray): ByteArray {
        val vehicleBitmap = vehicleByteArray.decodeBitmap()
        val climateBitmap = climateByteArray.decodeBitmap()

        val combinedBitmap = Bitmap.createBitmap(vehicleBitmap.width, vehicleBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)

        canvas.drawBitmap(vehicleBitmap, 0f, 0f, null)
        canvas.drawBitmap(climateBitmap, scale * 74f, scale * 9f, null)

        return combinedBitmap.toPngBytes()
    }

    /**
     * Fills a 20 px-radius rounded rectangle with a diagonal gradient from color_112a93 at the top
     * right to color_1864d0 at the bottom left. getCornerBackground returns a decoded bitmap,
     * which is encoded to PNG again here.
     */
    override fun createPlaceholder(height: Float, width: Float): ByteArray {
        return getCornerBackground(
            width = width.toInt(),
            height = height.toInt(),
            solidColor = null,
            radius = 20f,
            colors = intArrayOf(
                context.getColor(ColorResources.color_112a93),
                context.getColor(ColorResources.color_1864d0)
            ),
            gradientType = GradientType.TRIPS_DIAGONAL_GRADIENT,
            positions = floatArrayOf(0f, 1f)
        ).toPngBytes()
    }

    override fun getFontIcon(
        imageWidth: Int,
        imageHeight: Int,
        brand: BrandType,
        iconName: String,
        iconColor: Int
    ): ByteArray {
        // Both output dimensions are multiplied by the display density. Example: density 2 and a
        // 24x24 request give a 48x48 bitmap with a 48 px text size.
        val scaleDensity = context.resources.displayMetrics.density
        val scaleWidth = (imageWidth * scaleDensity).toInt()
        val scaledTextSize = imageHeight * scaleDensity
        val scaleHeight = scaledTextSize.toInt()
        val bitmap: Bitmap =
            Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.apply {
            // set flag to prevent a paint have aliasing effect on its edges
            isAntiAlias = true

            // set flag to enable subpixel positioning
            isSubpixelText = true
            // The typeface is loaded from assets on every call, using the path the font provider
            // returns for the brand.
            typeface = Typeface.createFromAsset(context.assets, fontManager.getIconFontPath(brand))
            style = Paint.Style.FILL
            color = iconColor
            textSize = scaledTextSize
            textAlign = Paint.Align.CENTER
        }

        val canvas = Canvas(bitmap)
        // shr(1) halves each size, moving the origin to the bitmap centre. Together with
        // Align.CENTER, drawing at x = 0 centres the glyph horizontally.
        canvas.translate(scaleWidth.shr(1).toFloat(), scaleHeight.shr(1).toFloat())
        // ascent is negative and descent positive, so half the absolute value of their sum moves
        // the baseline down just enough to centre the glyph vertically.
        canvas.drawText(
            iconName, 0f, abs(paint.ascent() + paint.descent()) / 2, paint
        )

        return bitmap.toPngBytes()
    }

    override fun createLabeledCarBitmap(brand: BrandType, path: String?, angle: CarView): Bitmap {
        // Check if the file exists before attempting to decode it
        val bitmap = path?.takeIf { File(it).exists() }?.let {
            // decodeFile returns null for a file it cannot decode, so an unreadable file falls
            // back to the placeholder just as a missing one does.
            BitmapFactory.decodeFile(it)
        }

        // If the bitmap is still null, create a placeholder car bitmap
        return bitmap ?: createCarBitmap(brand, angle)
    }

    override fun setGradientMaskLayer(
        width: Float,
        height: Float,
        radius: Float,
        gradientType: GradientType
    ): ByteArray {
        // Each branch pairs a colour array with a position array of the same length (4, 20 and 2
        // entries), which the gradient shaders require.
        val (colors, positions) = when (gradientType) {
            GradientType.LINEAR -> intArrayOf(
                colorManager.getColorValue(ColorResources.layout_gradient_24_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_28_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_40_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_48_percent)
            ) to floatArrayOf(0f, 0.4f, 0.76f, 1f)

            GradientType.RADIAL -> intArrayOf(
                colorManager.getColorValue(ColorResources.layout_gradient_0_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_0_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_1_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_3_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_5_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_7_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_9_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_12_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_15_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_18_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_22_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_25_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_28_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_31_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_33_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_35_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_37_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_39_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_40_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_40_percent)
            ) to floatArrayOf(
                0f, 0.07f, 0.14f, 0.21f, 0.27f, 0.33f, 0.39f, 0.44f, 0.49f, 0.54f,
                0.59f, 0.64f, 0.69f, 0.73f, 0.78f, 0.82f, 0.87f, 0.91f, 0.95f, 1f
            )

            // Two identical colours give a uniform tint rather than a visible gradient.
            GradientType.TRIPS_DIAGONAL_GRADIENT -> intArrayOf(
                colorManager.getColorValue(ColorResources.layout_gradient_60_percent),
                colorManager.getColorValue(ColorResources.layout_gradient_60_percent)
            ) to floatArrayOf(0f, 1f)
        }

        // useFallback is false, so the arrays chosen above are what get drawn.
        return renderGradient(
            useFallback = false,
            colors = colors,
            positions = positions,
            width = width,
            height = height,
            gradientType = gradientType,
            radius = radius
        )
    }

    /**
     * The canvas is widened to the right so the cable can stick out past the vehicle. The climate
     * layer is optional.
     */
    override fun combineImages(
        vehicleByteArray: ByteArray,
        climateByteArray: ByteArray?,
        cableByteArray: ByteArray
    ): ByteArray {
        val vehicleBitmap = vehicleByteArray.decodeBitmap()
        val climateBitmap = climateByteArray?.decodeBitmap()
        val cableBitmap = cableByteArray.decodeBitmap()

        // Integer arithmetic: a 300 px vehicle and a 168 px cable give 300 + 168*26/84 = 300 + 52
        // = 352.
        val scaledWidth = vehicleBitmap.width + (cableBitmap.width * 26) / 84
        // Create a combined bitmap with the vehicle bitmap's height, widened for the cable
        val combinedBitmap = Bitmap.createBitmap(scaledWidth, vehicleBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)

        // The cable is drawn first so the vehicle painted next covers any overlap. It is
        // right-aligned at x = 352 - 168 = 184 in the example, with its bottom 16 + 10 px above
        // the canvas bottom.
        canvas.drawBitmap(
            cableBitmap,
            (scaledWidth - cableBitmap.width).toFloat(),
            (combinedBitmap.height - (scale * 8f)) - cableBitmap.height - 10,
            null
        )
        canvas.drawBitmap(vehicleBitmap, 0f, 0f, null)

        // When present, the climate image is centred over the vehicle, clamped to x = 0, with its
        // top at scale * 22 = 44 px.
        climateBitmap?.let {
            val centerX = (vehicleBitmap.width - it.width) / 2f
            canvas.drawBitmap(it, if (centerX < 0) 0f else centerX, scale * 22f, null)
        }

        return combinedBitmap.toPngBytes()
    }

    /**
     * Decodes a drawable resource and applies the same height-and-width crop as cropBitmap.
     */
    override fun getCropMask(resId: Int, cropImageType: CropImageType): ByteArray {
        val image = BitmapFactory.decodeResource(context.resources, resId)
        return cropByType(image, cropImageType = cropImageType).toPngBytes()
    }

    /**
     * Same shape and sizes as createPlaceholder, but with the two gradient colours swapped.
     */
    override fun createRoundRect(height: Float, width: Float): ByteArray {
        return getCornerBackground(
            width = width.toInt(), height = height.toInt(),
            solidColor = null,
            radius = 20f,
            colors = intArrayOf(
                context.getColor(ColorResources.color_1864d0),
                context.getColor(ColorResources.color_112a93)
            ),
            gradientType = GradientType.TRIPS_DIAGONAL_GRADIENT,
            positions = floatArrayOf(0f, 1f)
        ).toPngBytes()
    }

    override fun cropBitmap(
        bitmap: Bitmap, cropImageType: CropImageType
    ): ByteArray {
        return cropByType(image = bitmap, cropImageType = cropImageType).toPngBytes()
    }

    /**
     * A null resource id yields null without touching resources.
     */
    override fun encodeIcon(iconResource: Int?): ByteArray? {
        return iconResource?.let {
            val image = BitmapFactory.decodeResource(context.resources, it)
            image.toPngBytes()
        }
    }

    /**
     * Rejects values whose hex form is longer than six digits, such as those with alpha bits set.
     * Shorter values are left-padded to six digits and parsed as an opaque colour.
     */
    override fun resolveColor(color: Int?): Int? {
        return color?.toString(16)?.let { colorCode ->
            if (colorCode.length > 6) return null

            // Example: 0xFF gives "ff", which is padded to "0000ff" and parsed as #0000ff.
            val formattedColorCode = StringBuilder(colorCode)
            while (formattedColorCode.length < 6) {
                formattedColorCode.insert(0, "0")
            }
            Color.parseColor("#$formattedColorCode")
        }
    }

    /**
     * Like combineImages, but the canvas width is fixed at scale * 317 = 634 px. A vehicle wider
     * than that is clipped.
     */
    override fun composeLayers(
        vehicleByteArray: ByteArray,
        climateByteArray: ByteArray?,
        cableByteArray: ByteArray
    ): ByteArray {
        val vehicleBitmap = vehicleByteArray.decodeBitmap()
        val climateBitmap = climateByteArray?.decodeBitmap()
        val cableBitmap = cableByteArray.decodeBitmap()

        val scaledWidth = scale * 317

        // Create a combined bitmap with the vehicle bitmap's height
        val combinedBitmap = Bitmap.createBitmap(scaledWidth, vehicleBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combinedBitmap)

        // The cable is right-aligned, with its bottom edge scale*5 + 10 = 20 px above the canvas
        // bottom.
        canvas.drawBitmap(
            cableBitmap,
            (scaledWidth - cableBitmap.width).toFloat(),
            combinedBitmap.height - (scale * 5f) - cableBitmap.height - 10,
            null
        )
        canvas.drawBitmap(vehicleBitmap, 0f, 0f, null)

        climateBitmap?.let {
            // The climate image is placed at a fixed (148, 18), the same position overlayImages
            // uses.
            canvas.drawBitmap(it, scale * 74f, scale * 9f, null)
        }

        return combinedBitmap.toPngBytes()
    }

    /**
     * Decodes the brand and view placeholder and crops it with the requested type.
     */
    override fun createCroppedCar(
        brand: BrandType,
        cropImageType: CropImageType,
        angle: CarView
    ): ByteArray {
        return cropByType(createCarBitmap(brand, angle), cropImageType).toPngBytes()
    }

    override fun decodeResource(resId: Int): Bitmap {
        return BitmapFactory.decodeResource(context.resources, resId)
    }

    /**
     * Only Bmw selects the bmw_i_wallbox image; every other brand gets mini_wallbox.
     */
    override fun createBrandMask(brand: BrandType, cropImageType: CropImageType): ByteArray {
        val bitmap = BitmapFactory.decodeResource(
            context.resources,
            if (brand == BrandType.Bmw) DrawableResources.bmw_i_wallbox else DrawableResources.mini_wallbox,
        )
        return cropByType(bitmap, cropImageType).toPngBytes()
    }

    override fun roundCornerBitmap(
        width: Int,
        height: Int,
        radius: Float,
        solidColor: Int?,
        colors: IntArray?,
        positions: FloatArray?,
        gradientType: GradientType
    ): ByteArray {
        return createRoundedShapeBitmap(
            width, height, radius, solidColor, colors, positions, gradientType
        ).toPngBytes()
    }

    override fun encodeBmwVehicleBitmap(vehicleBitmap: Bitmap): ByteArray {
        return cropToBytes(vehicleBitmap, VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_BMW)
    }

    /**
     * Gets its bitmap by encoding the shape to PNG bytes through roundCornerBitmap and decoding
     * them back.
     */
    override fun getCornerBackground(
        width: Int,
        height: Int,
        solidColor: Int?,
        radius: Float,
        colors: IntArray?,
        positions: FloatArray?,
        gradientType: GradientType
    ): Bitmap {
        return this.roundCornerBitmap(
            width, height, radius, solidColor, colors, positions, gradientType
        ).decodeBitmap()
    }

    fun cropToBytes(
        bitmap: Bitmap, cropImageType: CropImageType
    ): ByteArray {
        val cropped = cropByType(bitmap, cropImageType)
        return cropped.toPngBytes()
    }

    /**
     * Two passes: the image is shrunk to a height chosen per type (only if it is taller), then a
     * full-height strip of a per-type width is cut out.
     */
    fun cropByType(
        image: Bitmap, cropImageType: CropImageType
    ): Bitmap {
        val imageHeight: Float =
            when (cropImageType) {
                CONTROL -> (scale * 155f)
                VEHICLE_STATUS_DEFAULT -> (scale * 110f)
                VEHICLE_STATUS_ISSUES_NOT_CHARGING -> (scale * 110f)
                VEHICLE_STATUS_ISSUES_CHARGING -> (scale * 110f)
                VEHICLE_STATUS_CHARGING_CABLE -> (scale * 80f)
                VEHICLE_STATUS_WAVE_ISSUES_NOT_CHARGING -> (scale * 80f)
                VEHICLE_STATUS_WAVE_ISSUES_CHARGING -> (scale * 60f)
                VEHICLE_STATUS_WAVE_ISSUES_NOT_CHARGING_MINI -> (scale * 100f)
                VEHICLE_STATUS_ISSUES_NOT_CHARGING_WAVE_IMAGE -> (scale * 110f)
                VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_BMW -> (scale * 90f)
                VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_MINI -> (scale * 95f)
                VEHICLE_OVER_VIEW_FORTY_VEHICLE_IMAGE -> (scale * 95f)
                VEHICLE_OVER_VIEW_WAVE_IMAGE_BMW -> (scale * 39f)
                VEHICLE_OVER_VIEW_CABLE_BMW -> (scale * 48f)
                VEHICLE_OVER_VIEW_CABLE_MINI -> (scale * 58f)
                VEHICLE_OVER_VIEW_WAVE_IMAGE_MINI -> (scale * 70f)
            }
        val newBitmap = scaleBitmapHeight(
            image, imageHeight
        )

        // Most types keep the scaled width. The others apply a factor below 1, either with integer
        // division or with double arithmetic truncated by toInt.
        val width = when (cropImageType) {
            // Example: a 620 px-wide scaled image gives 620/2 + 7.44 = 317.44, truncated to 317.
            CONTROL -> (newBitmap.width / 2 + 7.44).toInt()
            VEHICLE_STATUS_DEFAULT -> newBitmap.width
            // Example: 620 * 126 / 177.2 = 440.86, truncated to 440.
            VEHICLE_STATUS_ISSUES_NOT_CHARGING -> (newBitmap.width * 126 / 177.2).toInt()
            // Example: for a 620x220 image ratioWidth returns 92, so the width is 620*92/155 =
            // 368.
            VEHICLE_STATUS_ISSUES_CHARGING -> (newBitmap.width * ratioWidth(
                newBitmap.width,
                newBitmap.height
            )) / 155
            VEHICLE_STATUS_CHARGING_CABLE -> newBitmap.width
            VEHICLE_STATUS_WAVE_ISSUES_NOT_CHARGING -> newBitmap.width * 97 / 136
            VEHICLE_STATUS_WAVE_ISSUES_CHARGING -> newBitmap.width * 86 / 113
            VEHICLE_STATUS_WAVE_ISSUES_NOT_CHARGING_MINI -> newBitmap.width * 69 / 101
            VEHICLE_STATUS_ISSUES_NOT_CHARGING_WAVE_IMAGE -> newBitmap.width * 114 / 164
            VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_BMW -> newBitmap.width
            VEHICLE_OVER_VIEW_LEFT_VEHICLE_IMAGE_MINI -> newBitmap.width
            VEHICLE_OVER_VIEW_FORTY_VEHICLE_IMAGE -> newBitmap.width
            VEHICLE_OVER_VIEW_WAVE_IMAGE_BMW -> newBitmap.width
            VEHICLE_OVER_VIEW_CABLE_BMW -> newBitmap.width
            VEHICLE_OVER_VIEW_CABLE_MINI -> newBitmap.width
            VEHICLE_OVER_VIEW_WAVE_IMAGE_MINI -> newBitmap.width
        }

        // For the two charging types the strip is taken from the right edge. In the example above
        // the offset is 620 - 368 = 252, which drops the left part of the image. Every other type
        // starts at x = 0.
        var imageOffset = 0
        if (listOf(
                VEHICLE_STATUS_ISSUES_CHARGING, VEHICLE_STATUS_WAVE_ISSUES_CHARGING
            ).contains(cropImageType)) {
            imageOffset = if ((newBitmap.width - width) >= 0) {
                newBitmap.width - width
            } else 0
        }

        // Bitmap.createBitmap throws when x + width exceeds the source width, so the width is cut
        // back to what remains after the offset.
        return Bitmap.createBitmap(
            newBitmap, imageOffset, 0, if ((imageOffset + width) > newBitmap.width) {
                newBitmap.width - imageOffset
            } else {
                width
            }, newBitmap.height
        )
    }

    /**
     * Wider images get a smaller value, which narrows the strip kept for
     * VEHICLE_STATUS_ISSUES_CHARGING. Example: 620/220 = 2.82 is above 2.8, so 92 is returned; a
     * ratio of 2.5 gives 120. The boundaries are strict, so exactly 2.8 falls into the 100 band.
     */
    fun ratioWidth(width: Int, height: Int): Int {
        val ratio: Double = ((width * 1f) / height).toDouble()

        return if (ratio > 2.8) {
            92
        } else if (ratio > 2.7) {
            100
        } else if (ratio > 2.6) {
            110
        } else {
            120
        }
    }
}
