/*
 * Draws mileage progress bars as PNG bytes, each a 1365 by 28 pixel image. Every public method
 * first sets the shared unitWidth, then turns percent-like values into pixels through
 * getPercentage, so that assignment must come before any conversion. Each image is built left to
 * right from up to three kinds of shape: thick white bars, thin gray bars, and full-height slanted
 * markers. Colors are looked up from the context on every call, and each method returns the bitmap
 * encoded by toPngBytes.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.torvatec.native_extension_flutter_plugin.ColorResources
import com.torvatec.native_extension_flutter_plugin.src.base.toPngBytes

/**
 * Renders mileage progress bar images.
 *
 * @param context Context used to resolve colors.
 */
class ProgressBarRendererImpl(
    private val context: Context
) : ProgressBarRenderer {
    /**
     * Holds the number of layout units across the full image width. Each public method assigns it
     * before its first conversion, so every pixel value depends on the latest assignment, and two
     * calls running on one instance share it.
     */
    private var unitWidth = 1f
    private val imageWidth = 1365.0F
    /**
     * The bitmap is 28 pixels tall because toInt truncates 28.5. The bottom edge of a marker at y
     * = 28.5 therefore lies just below the last pixel row.
     */
    private val imageHeight = 28.5F
    /**
     * This is 19 px. It sets both the height of a white bar and how far its right end is shifted
     * left at the bottom, which gives a 45 degree slant. The gray bars use the same rule with 4.75
     * px.
     */
    private val cornerBevel = 4 * imageHeight / 6
    private val smallCornerBevel = imageHeight / 6
    /**
     * Lays out the white fill up to split, a 1.1 gap, a 1.5 marker, another 1.1 gap, a white fill
     * from split to progress, a 1.5 gap, and then gray for the rest.
     */
    override fun getThumbnail(progress: Int, split: Int): ByteArray {
        unitWidth = 105.1f
        // For example, progress 60 and split 40 give a scale of 1365 / 105.1 ≈ 12.99 px per unit.
        // The first white bar spans 0 to 519.5, the marker 533.8 to 553.3, and the second white
        // bar 567.6 to 827.4. Gray starts at 846.9.
        val currentFill = split.getPercentage()
        val lastFill = (progress - split).getPercentage()
        val lastFull = (100 - progress).getPercentage()
        val currentFillMargin = 1.1f.getPercentage()
        val lastFillMargin = 1.5f.getPercentage()
        val lastFullMargin = 1.5f.getPercentage()

        // A new ARGB_8888 bitmap starts fully transparent, so the gaps between shapes stay
        // see-through.
        val bitmap = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColor(ColorResources.mileage_progress_bar_white)
        }
        val canvas = Canvas(bitmap)
        val path = Path()
        // The first contour starts at the origin. With FILL style, each contour is closed
        // implicitly, so four points are enough to make one closed shape.
        path.lineTo(0f, 0f)
        path.lineTo(currentFill, 0f)
        path.lineTo(currentFill - cornerBevel, cornerBevel)
        path.lineTo(0f, cornerBevel)
        val lastEmpty = currentFill + currentFillMargin
        // moveTo starts a separate contour for the marker. Its bottom edge is shifted left by the
        // full image height, so it leans at 45 degrees across the whole bar.
        path.moveTo(lastEmpty, 0f)
        val endFill = lastEmpty + lastFillMargin
        path.lineTo(endFill, 0f)
        path.lineTo(endFill - imageHeight, imageHeight)
        path.lineTo(lastEmpty - imageHeight, imageHeight)
        // This skips both 1.1 gaps and the marker width to reach the start of the second white
        // bar.
        val endFullMargin = currentFill + currentFillMargin * 2 + lastFillMargin
        path.moveTo(endFullMargin, 0f)
        val endFull = endFullMargin + lastFill
        path.lineTo(endFull, 0f)
        path.lineTo(endFull - cornerBevel, cornerBevel)
        path.lineTo(endFullMargin - cornerBevel, cornerBevel)
        canvas.drawPath(path, paint)

        // The gray part is drawn after the white part with the same Paint, just recolored.
        val path2 = Path()
        paint.color = context.getColor(ColorResources.mileage_progress_bar_gray)
        path2.moveTo(endFull + lastFullMargin, 0f)
        val merged = endFull + lastFullMargin + lastFull
        path2.lineTo(merged, 0f)
        path2.lineTo(merged - smallCornerBevel, smallCornerBevel)
        path2.lineTo(endFull + lastFullMargin - smallCornerBevel, smallCornerBevel)
        canvas.drawPath(path2, paint)
        return bitmap.toPngBytes()
    }

    /**
     * The units add up exactly: 1.5 marker, 1.1 gap, percent, 1.5 overlap gap, and 100 - percent
     * make 104.1. When percent is 0, the overlap gap is dropped, which makes 102.6, so the layout
     * still ends at the right edge.
     */
    override fun getFullImage(percent: Int): ByteArray {
        unitWidth = if (percent == 0) 102.6f else 104.1f
        val currentFill = percent.getPercentage()
        val lastFull = (100 - percent).getPercentage()

        val fullOverlap = (if (percent == 0) 0f else 1.5f).getPercentage()
        val firstFillMargin = 1.1f.getPercentage()
        val firstFillMargin1 = 1.5f.getPercentage()

        val bitmap = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColor(ColorResources.mileage_progress_bar_white)
        }
        val canvas = Canvas(bitmap)
        val path = Path()
        // The marker sits at the left edge. Its bottom corners have negative x and are clipped by
        // the canvas.
        path.lineTo(0f, 0f)
        path.lineTo(firstFillMargin1, 0f)
        path.lineTo(firstFillMargin1 - imageHeight, imageHeight)
        path.lineTo(0f, imageHeight)
        val lastEmptyOverlap = firstFillMargin1 + firstFillMargin
        path.moveTo(lastEmptyOverlap, 0f)
        val merged = lastEmptyOverlap + currentFill
        path.lineTo(merged, 0f)
        path.lineTo(merged - cornerBevel, cornerBevel)
        path.lineTo(lastEmptyOverlap - cornerBevel, cornerBevel)
        canvas.drawPath(path, paint)

        val path2 = Path()
        paint.color = context.getColor(ColorResources.mileage_progress_bar_gray)
        val merged2 = merged + fullOverlap
        path2.moveTo(merged2, 0f)
        val merged3 = merged2 + lastFull
        path2.lineTo(merged3, 0f)
        path2.lineTo(merged3 - smallCornerBevel, smallCornerBevel)
        path2.lineTo(merged2 - smallCornerBevel, smallCornerBevel)
        canvas.drawPath(path2, paint)
        return bitmap.toPngBytes()
    }

    /**
     * This uses the same unit total as getFullImage, but the marker comes last, after the gray
     * bar. It is white only when isHighlight is true and gray otherwise.
     */
    override fun getCroppedImage(percent: Int, isHighlight: Boolean): ByteArray {
        unitWidth = if (percent == 0) 102.6f else 104.1f
        val currentFill = percent.getPercentage()
        val lastFull = (100 - percent).getPercentage()

        val fullOverlap = (if (percent == 0) 0f else 1.5f).getPercentage()
        val firstFillMargin = 1.1f.getPercentage()
        val firstFillMargin1 = 1.5f.getPercentage()

        val bitmap = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColor(ColorResources.mileage_progress_bar_white)
        }
        val canvas = Canvas(bitmap)
        val path = Path()
        path.lineTo(0f, 0f)
        path.lineTo(currentFill, 0f)
        path.lineTo(currentFill - cornerBevel, cornerBevel)
        path.lineTo(0f, cornerBevel)
        canvas.drawPath(path, paint)

        val path2 = Path()
        paint.color = context.getColor(ColorResources.mileage_progress_bar_gray)
        // When percent is 0, currentFill is 0 and the white shape lies entirely left of x = 0, so
        // only gray is visible.
        val fullLeft = currentFill + fullOverlap
        path2.moveTo(fullLeft, 0f)
        val merged = fullLeft + lastFull
        path2.lineTo(merged, 0f)
        path2.lineTo(merged - smallCornerBevel, smallCornerBevel)
        path2.lineTo(fullLeft - smallCornerBevel, smallCornerBevel)
        canvas.drawPath(path2, paint)

        val path3 = Path()
        paint.color = context.getColor(
            if (isHighlight) ColorResources.mileage_progress_bar_white else ColorResources.mileage_progress_bar_gray
        )
        // For example, with percent 50 the scale is 13.11. White spans 0 to 655.6 and gray spans
        // 675.3 to 1330.9. The marker spans 1345.3 to 1365.0 and so ends at the right edge.
        val merged2 = merged + firstFillMargin
        path3.moveTo(merged2, 0f)
        val merged3 = merged2 + firstFillMargin1
        path3.lineTo(merged3, 0f)
        path3.lineTo(merged3 - imageHeight, imageHeight)
        path3.lineTo(merged2 - imageHeight, imageHeight)
        canvas.drawPath(path3, paint)
        return bitmap.toPngBytes()
    }

    /**
     * The units are the fill, a 1.5 gap and the gray rest, which total 101.5. At 0 the gap is
     * dropped and the total is exactly 100, so the gray bar spans the whole width.
     */
    override fun getPlaceholder(percent: Int): ByteArray {
        unitWidth = if (percent == 0) 100.0f else 101.5f
        val currentFill = percent.getPercentage()
        val lastFull = (100 - percent).getPercentage()

        val areaOverlap = (if (percent == 0) 0f else 1.5f).getPercentage()

        val bitmap = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColor(ColorResources.mileage_progress_bar_white)
        }
        val canvas = Canvas(bitmap)
        val path = Path()
        path.lineTo(0f, 0f)
        path.lineTo(currentFill, 0f)
        path.lineTo(currentFill - cornerBevel, cornerBevel)
        path.lineTo(0f, cornerBevel)
        canvas.drawPath(path, paint)

        val path2 = Path()
        paint.color = context.getColor(ColorResources.mileage_progress_bar_gray)
        val merged = currentFill + areaOverlap
        path2.moveTo(merged, 0f)
        val merged2 = merged + lastFull
        path2.lineTo(merged2, 0f)
        path2.lineTo(merged2 - smallCornerBevel, smallCornerBevel)
        path2.lineTo(merged - smallCornerBevel, smallCornerBevel)
        canvas.drawPath(path2, paint)
        return bitmap.toPngBytes()
    }

    /**
     * Draws white up to lastFilled, then a 1.5 gap, then a thin gray bar from lastFilled to
     * currentProgress. After a 1.1 gap comes the marker, colored by isHighlight, and after another
     * gap the gray rest.
     */
    override fun getScaledImage(lastFilled: Int, currentProgress: Int, isHighlight: Boolean): ByteArray {
        unitWidth = 105.1f
        val currentFill = lastFilled.getPercentage()
        val lastFill = (currentProgress - lastFilled).getPercentage()
        val lastFull = (100 - currentProgress).getPercentage()
        val currentFillMargin = 1.1f.getPercentage()
        val lastFillMargin = 1.5f.getPercentage()
        val lastFullMargin = 1.5f.getPercentage()

        val bitmap = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColor(ColorResources.mileage_progress_bar_white)
        }
        val canvas = Canvas(bitmap)
        val path = Path()
        path.lineTo(0f, 0f)
        path.lineTo(currentFill, 0f)
        path.lineTo(currentFill - cornerBevel, cornerBevel)
        path.lineTo(0f, cornerBevel)
        canvas.drawPath(path, paint)

        val path2 = Path()
        paint.color = context.getColor(ColorResources.mileage_progress_bar_gray)
        val currentEndFill = currentFill + lastFullMargin
        path2.moveTo(currentEndFill, 0f)
        val lastEndFill = currentEndFill + lastFill
        path2.lineTo(lastEndFill, 0f)
        path2.lineTo(lastEndFill - smallCornerBevel, smallCornerBevel)
        path2.lineTo(currentEndFill - smallCornerBevel, smallCornerBevel)
        canvas.drawPath(path2, paint)

        val path3 = Path()
        paint.color = context.getColor(
            if (isHighlight) ColorResources.mileage_progress_bar_white else ColorResources.mileage_progress_bar_gray
        )
        val emptyEnd = lastEndFill + currentFillMargin
        path3.moveTo(emptyEnd, 0f)
        val highlightEnd = emptyEnd + lastFillMargin
        path3.lineTo(highlightEnd, 0f)
        path3.lineTo(highlightEnd - imageHeight, imageHeight)
        path3.lineTo(emptyEnd - imageHeight, imageHeight)
        canvas.drawPath(path3, paint)

        val path1 = Path()
        paint.color = context.getColor(ColorResources.mileage_progress_bar_gray)
        // This skips the two 1.1 gaps and the marker width, so the last gray bar starts just after
        // the marker.
        val secondHighlightEnd = lastEndFill + currentFillMargin * 2 + lastFillMargin
        path1.moveTo(secondHighlightEnd, 0f)
        val fullEnd = secondHighlightEnd + lastFull
        path1.lineTo(fullEnd, 0f)
        path1.lineTo(fullEnd - smallCornerBevel, smallCornerBevel)
        path1.lineTo(secondHighlightEnd - smallCornerBevel, smallCornerBevel)
        canvas.drawPath(path1, paint)
        return bitmap.toPngBytes()
    }

    /**
     * Draws white up to filledPercentage, then a 1.1 gap, a white marker, another 1.1 gap, and
     * gray for the rest.
     */
    override fun getRawImage(filledPercentage: Int): ByteArray {
        unitWidth = 103.6f
        val currentFill = filledPercentage.getPercentage()
        val lastFull = (100 - filledPercentage).getPercentage()
        val currentFillMargin = 1.1f.getPercentage()
        val lastFillMargin = 1.5f.getPercentage()

        val bitmap = Bitmap.createBitmap(imageWidth.toInt(), imageHeight.toInt(), Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = context.getColor(ColorResources.mileage_progress_bar_white)
        }
        val canvas = Canvas(bitmap)
        val path = Path()
        path.lineTo(0f, 0f)
        path.lineTo(currentFill, 0f)
        path.lineTo(currentFill - cornerBevel, cornerBevel)
        path.lineTo(0f, cornerBevel)
        val currentEmpty = currentFill + currentFillMargin
        path.moveTo(currentEmpty, 0f)
        val currentEmpty2 = currentEmpty + lastFillMargin
        path.lineTo(currentEmpty2, 0f)
        path.lineTo(currentEmpty2 - imageHeight, imageHeight)
        path.lineTo(currentEmpty - imageHeight, imageHeight)
        canvas.drawPath(path, paint)

        val path2 = Path()
        paint.color = context.getColor(ColorResources.mileage_progress_bar_gray)
        val currentEmptyFill = currentFill + currentFillMargin * 2 + lastFillMargin
        path2.moveTo(currentEmptyFill, 0f)
        val currentEmptyFill2 = currentEmptyFill + lastFull
        path2.lineTo(currentEmptyFill2, 0f)
        path2.lineTo(currentEmptyFill2 - smallCornerBevel, smallCornerBevel)
        path2.lineTo(currentEmptyFill - smallCornerBevel, smallCornerBevel)
        canvas.drawPath(path2, paint)
        return bitmap.toPngBytes()
    }

    /**
     * Converts units to pixels as value × 1365 / unitWidth. For example, 50 with unitWidth 104.1
     * gives about 655.6. The Int overload does the same math and returns a Float.
     */
    private fun Float.getPercentage() = imageWidth.div(unitWidth) * this
    private fun Int.getPercentage() = imageWidth.div(unitWidth) * this
}
