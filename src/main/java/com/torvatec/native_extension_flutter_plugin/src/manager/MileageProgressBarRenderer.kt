/*
 * Draws a horizontal mileage bar as a 1365 by 28 pixel bitmap and returns it as PNG bytes; the 28
 * comes from toInt truncating 28.5. Each render method first sets the shared scale, which the two
 * private extensions use to turn percentage units into pixels, so scale must be assigned before
 * any width is computed. Segments are filled slanted paths: white ones cover the top two thirds of
 * the bar, gray ones only the top sixth, and split markers the full height. Segments run left to
 * right, and each start is the sum of the widths and gaps before it.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.torvatec.native_extension_flutter_plugin.ImageResources
import com.torvatec.native_extension_flutter_plugin.src.base.toPngBytes

class MileageProgressBarRenderer(
    private val context: Context,
    ) : ProgressBarRenderer {

    /**
     * Holds the number of units that span the bitmap width. Every render method reassigns it, so
     * its value stays from the last call until the next method sets it.
     */
    private var scale: Float = 1f
    private val width = 1365f
    private val height = 28.5f
    /**
     * 28.5 * 4 / 6 = 19 px. This is both the depth of the white segments and the horizontal shift
     * of their right edge, which gives a 45 degree slant.
     */
    private val slantOffset: Float = 4 * height / 6
    /**
     * 28.5 / 6 = 4.75 px, used the same way for the shallower gray segments.
     */
    private val smallSlantOffset = height / 6

    /**
     * Gives the pixels for a fractional number of units, e.g. 1365 / 104.1 * 1.5 ≈ 19.67 px for a
     * split marker.
     */
    private fun Float.toSegmentWidth(scaleFactor: Float) = this / scale * scaleFactor

    /**
     * Gives the pixels for a whole number of units such as a percentage; with scale 100, a value
     * of 40 gives 546 px.
     */
    private fun Float.toSegmentOffset(value: Int) = this / scale * value

    /**
     * Layout in units: white 0..oilProgress, gap 1.1, full-height marker 1.5, gap 1.1, white
     * eneProgress - oilProgress, gap 1.5, then gray 100 - eneProgress. At scale 105.1 one unit is
     * about 12.99 px. The method expects oilProgress <= eneProgress <= 100, since otherwise a
     * width turns negative.
     */
    override fun renderBarWithTwoSplits(eneProgress: Int, oilProgress: Int): ByteArray {
        scale = 105.1f

        val eneOffset = width.toSegmentOffset(oilProgress)
        val eneWidth = width.toSegmentOffset(eneProgress - oilProgress)
        val oilWidth = width.toSegmentOffset(100 - eneProgress)
        val gaugeWidth = width.toSegmentWidth(1.1f)
        val splitOneWidth = width.toSegmentWidth(1.5f)
        val splitTwoWidth = width.toSegmentWidth(1.5f)

        // Create a Bitmap with given width and height
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)

        // Create a Paint to define the style of the Path
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = context.getColor(ImageResources.mileage_progress_bar_white)
        val canvas = Canvas(bitmap)

        // Define the Path for the white segments
        val fillOne = Path()
        // The path starts at the origin, so this first lineTo adds no length. The shape is the top
        // edge, then the slanted right edge down to a depth of 19 px, then back to x=0, with the
        // fill closing it.
        fillOne.lineTo(0f, 0f)
        fillOne.lineTo(eneOffset, 0f)
        fillOne.lineTo(eneOffset - slantOffset, slantOffset)
        fillOne.lineTo(0f, slantOffset)

        // moveTo starts a separate shape in the same path: the marker parallelogram, whose bottom
        // edge is shifted left by the full height.
        fillOne.moveTo(eneOffset + gaugeWidth, 0f)
        fillOne.lineTo(eneOffset + gaugeWidth + splitOneWidth, 0f)
        fillOne.lineTo(eneOffset + gaugeWidth + splitOneWidth - height, height)
        fillOne.lineTo(eneOffset + gaugeWidth - height, height)

        // Because the two split widths are equal, this start is eneOffset + gauge + marker +
        // gauge, right after the marker's gap.
        fillOne.moveTo(eneOffset + gaugeWidth * 2 + splitTwoWidth, 0f)
        fillOne.lineTo(eneOffset + gaugeWidth * 2 + splitTwoWidth + eneWidth, 0f)
        fillOne.lineTo(eneOffset + gaugeWidth * 2 + splitTwoWidth + eneWidth - slantOffset, slantOffset)
        fillOne.lineTo(eneOffset + gaugeWidth * 2 + splitTwoWidth - slantOffset, slantOffset)

        canvas.drawPath(fillOne, paint)

        // Define the Path for the gray segment
        val fillThree = Path()
        // The shared Paint is recolored before each draw, and drawPath uses whatever color is
        // current at the call.
        paint.color = context.getColor(ImageResources.mileage_progress_bar_gray)

        // Gray starts one more 1.5-unit gap after the second white segment ends.
        fillThree.moveTo(eneOffset + gaugeWidth * 2 + splitTwoWidth + eneWidth + splitTwoWidth, 0f)
        fillThree.lineTo(eneOffset + gaugeWidth * 2 + splitTwoWidth + eneWidth + splitTwoWidth + oilWidth, 0f)
        fillThree.lineTo(eneOffset + gaugeWidth * 2 + splitTwoWidth + eneWidth + splitTwoWidth + oilWidth - smallSlantOffset, smallSlantOffset)
        fillThree.lineTo(eneOffset + gaugeWidth * 2 + splitTwoWidth + eneWidth + splitTwoWidth - smallSlantOffset, smallSlantOffset)

        canvas.drawPath(fillThree, paint)

        return bitmap.toPngBytes()
    }

    /**
     * Layout in units: marker 1.5 at x=0, gap 1.1, white eneProgress, gap 1.5, then gray 100 -
     * eneProgress. These total 104.1, which the scale matches, so the gray end lands on x=1365.
     * With eneProgress 0 the white part and its gap vanish, and the total and the scale both drop
     * to 102.6.
     */
    override fun renderBarWithOneSplit(eneProgress: Int): ByteArray {
        scale = if (eneProgress == 0) { 102.6f } else { 104.1f }

        val eneWidth = width.toSegmentOffset(eneProgress)
        val oilWidth = width.toSegmentOffset(100 - eneProgress)
        val gaugeWidth = width.toSegmentWidth(1.1f)
        val splitOneWidth = width.toSegmentWidth(1.5f)
        val splitTwoWidth = if (eneProgress == 0) 0f else width.toSegmentWidth(1.5f)

        // Create a Bitmap with given width and height
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)

        // Create a Paint to define the style of the Path
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = context.getColor(ImageResources.mileage_progress_bar_white)
        val canvas = Canvas(bitmap)

        // Define the Path for the white segments
        val fillOne = Path()
        fillOne.lineTo(0f, 0f)
        fillOne.lineTo(splitOneWidth, 0f)
        fillOne.lineTo(splitOneWidth - height, height)
        fillOne.lineTo(0f, height)

        fillOne.moveTo(splitOneWidth + gaugeWidth, 0f)
        fillOne.lineTo(splitOneWidth + gaugeWidth + eneWidth, 0f)
        fillOne.lineTo(splitOneWidth + gaugeWidth + eneWidth - slantOffset, slantOffset)
        fillOne.lineTo(splitOneWidth + gaugeWidth - slantOffset, slantOffset)

        canvas.drawPath(fillOne, paint)

        // Define the Path for the gray segment
        val fillThree = Path()
        paint.color = context.getColor(ImageResources.mileage_progress_bar_gray)

        // With eneProgress 0, splitTwoWidth is 0, so gray begins directly after the marker's gap.
        fillThree.moveTo(splitOneWidth + gaugeWidth + eneWidth + splitTwoWidth, 0f)
        fillThree.lineTo(splitOneWidth + gaugeWidth + eneWidth + splitTwoWidth + oilWidth, 0f)
        fillThree.lineTo(splitOneWidth + gaugeWidth + eneWidth + splitTwoWidth + oilWidth - smallSlantOffset, smallSlantOffset)
        fillThree.lineTo(splitOneWidth + gaugeWidth + eneWidth + splitTwoWidth - smallSlantOffset, smallSlantOffset)

        canvas.drawPath(fillThree, paint)

        return bitmap.toPngBytes()
    }

    /**
     * Uses the same widths and scale as renderBarWithOneSplit, but the order is white, gap, gray,
     * then a 1.1 gap and the marker at the right end. showHighlight only picks the marker's color,
     * white or gray.
     */
    override fun renderBarWithHighlight(eneProgress: Int, showHighlight: Boolean): ByteArray {
        scale = if (eneProgress == 0) { 102.6f } else { 104.1f }

        val eneWidth = width.toSegmentOffset(eneProgress)
        val oilWidth = width.toSegmentOffset(100 - eneProgress)
        val gaugeWidth = width.toSegmentWidth(1.1f)
        val splitOneWidth = width.toSegmentWidth(1.5f)
        val splitTwoWidth = if (eneProgress == 0) 0f else width.toSegmentWidth(1.5f)

        // Create a Bitmap with given width and height
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)

        // Create a Paint to define the style of the Path
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = context.getColor(ImageResources.mileage_progress_bar_white)
        val canvas = Canvas(bitmap)

        // Define the Path for the white segment
        val fillOne = Path()
        fillOne.lineTo(0f, 0f)
        fillOne.lineTo(eneWidth, 0f)
        fillOne.lineTo(eneWidth - slantOffset, slantOffset)
        fillOne.lineTo(0f, slantOffset)
        canvas.drawPath(fillOne, paint)

        // Define the Path for the gray segment
        val fillThree = Path()
        paint.color = context.getColor(ImageResources.mileage_progress_bar_gray)

        fillThree.moveTo(eneWidth + splitTwoWidth, 0f)
        fillThree.lineTo(eneWidth + splitTwoWidth + oilWidth, 0f)
        fillThree.lineTo(eneWidth + splitTwoWidth + oilWidth - smallSlantOffset, smallSlantOffset)
        fillThree.lineTo(eneWidth + splitTwoWidth - smallSlantOffset, smallSlantOffset)
        canvas.drawPath(fillThree, paint)

        val fillFour = Path()
        paint.color = context.getColor(if (showHighlight) ImageResources.mileage_progress_bar_white else ImageResources.mileage_progress_bar_gray)

        // The marker starts after the gray end plus a 1.1 gap. For eneProgress 50 at scale 104.1,
        // that is (50 + 1.5 + 50 + 1.1) * 13.11 ≈ 1345 px, and the marker ends at 1365.
        fillFour.moveTo(eneWidth + splitTwoWidth + oilWidth + gaugeWidth, 0f)
        fillFour.lineTo(eneWidth + splitTwoWidth + oilWidth + gaugeWidth + splitOneWidth, 0f)
        fillFour.lineTo(eneWidth + splitTwoWidth + oilWidth + gaugeWidth + splitOneWidth - height, height)
        fillFour.lineTo(eneWidth + splitTwoWidth + oilWidth + gaugeWidth - height, height)
        canvas.drawPath(fillFour, paint)

        return bitmap.toPngBytes()
    }

    /**
     * Draws only white and gray with a 1.5-unit gap, 101.5 units in all, which the scale matches.
     * So eneProgress 40 gives white over 0..538 px and gray over 558..1365 px. With 0 the gap is
     * dropped and the scale becomes 100, so gray fills the width.
     */
    override fun renderBarSimple(eneProgress: Int): ByteArray {
        scale = if (eneProgress == 0) { 100f } else { 101.5f }

        val eneWidth = width.toSegmentOffset(eneProgress)
        val oilWidth = width.toSegmentOffset(100 - eneProgress)
        val splitWidth = if (eneProgress == 0) 0f else width.toSegmentWidth(1.5f)

        // Create a Bitmap with given width and height
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)

        // Create a Paint to define the style of the Path
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = context.getColor(ImageResources.mileage_progress_bar_white)
        val canvas = Canvas(bitmap)

        // Define the Path for the white segment
        val fillOne = Path()
        fillOne.lineTo(0f, 0f)
        fillOne.lineTo(eneWidth, 0f)
        fillOne.lineTo(eneWidth - slantOffset, slantOffset)
        fillOne.lineTo(0f, slantOffset)
        canvas.drawPath(fillOne, paint)

        // Define the Path for the gray segment
        val fillThree = Path()
        paint.color = context.getColor(ImageResources.mileage_progress_bar_gray)

        fillThree.moveTo(eneWidth + splitWidth, 0f)
        fillThree.lineTo(eneWidth + splitWidth + oilWidth, 0f)
        fillThree.lineTo(eneWidth + splitWidth + oilWidth - smallSlantOffset, smallSlantOffset)
        fillThree.lineTo(eneWidth + splitWidth - smallSlantOffset, smallSlantOffset)
        canvas.drawPath(fillThree, paint)

        return bitmap.toPngBytes()
    }

    /**
     * Layout in units: white eneProgress, gap 1.5, gray hevProgress - eneProgress, gap 1.1, marker
     * 1.5, gap 1.1, then gray 100 - hevProgress. One unit is about 12.99 px at scale 105.1. The
     * method expects eneProgress <= hevProgress <= 100, and isExtendEnabled only sets the marker's
     * color.
     */
    override fun renderBarWithThreeSplits(eneProgress: Int, hevProgress: Int, isExtendEnabled: Boolean): ByteArray {
        scale = 105.1f
        val eneWidth = width.toSegmentOffset(eneProgress)
        val hevWidth = width.toSegmentOffset(hevProgress - eneProgress)
        val oilWidth = width.toSegmentOffset(100 - hevProgress)
        val gaugeWidth = width.toSegmentWidth(1.1f)
        val splitOneWidth = width.toSegmentWidth(1.5f)
        val splitTwoWidth = width.toSegmentWidth(1.5f)

        // Create a Bitmap with given width and height
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)

        // Create a Paint to define the style of the Path
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = context.getColor(ImageResources.mileage_progress_bar_white)
        val canvas = Canvas(bitmap)

        // Define the Path for the white segment
        val fillOne = Path()
        fillOne.lineTo(0f, 0f)
        fillOne.lineTo(eneWidth, 0f)
        fillOne.lineTo(eneWidth - slantOffset, slantOffset)
        fillOne.lineTo(0f, slantOffset)
        canvas.drawPath(fillOne, paint)

        val fillTwo = Path()
        paint.color = context.getColor(ImageResources.mileage_progress_bar_gray)

        fillTwo.moveTo(eneWidth + splitTwoWidth, 0f)
        fillTwo.lineTo(eneWidth + splitTwoWidth + hevWidth, 0f)
        fillTwo.lineTo(eneWidth + splitTwoWidth + hevWidth - smallSlantOffset, smallSlantOffset)
        fillTwo.lineTo(eneWidth + splitTwoWidth - smallSlantOffset, smallSlantOffset)
        canvas.drawPath(fillTwo, paint)

        // Define the Path for the highlight segment
        val fillThree = Path()
        paint.color = context.getColor(if (isExtendEnabled) { ImageResources.mileage_progress_bar_white } else { ImageResources.mileage_progress_bar_gray })
        fillThree.moveTo(eneWidth + splitTwoWidth + hevWidth + gaugeWidth, 0f)
        fillThree.lineTo(eneWidth + splitTwoWidth + hevWidth + gaugeWidth + splitOneWidth, 0f)
        fillThree.lineTo(eneWidth + splitTwoWidth + hevWidth + gaugeWidth + splitOneWidth - height, height)
        fillThree.lineTo(eneWidth + splitTwoWidth + hevWidth + gaugeWidth - height, height)
        canvas.drawPath(fillThree, paint)

        // Define the Path for the gray segment
        val fillFour = Path()
        paint.color = context.getColor(ImageResources.mileage_progress_bar_gray)

        // The last gray segment starts two 1.1 gaps and the 1.5 marker after the first gray one
        // ends.
        fillFour.moveTo(eneWidth + splitTwoWidth + hevWidth + gaugeWidth * 2 + splitOneWidth, 0f)
        fillFour.lineTo(eneWidth + splitTwoWidth + hevWidth + gaugeWidth * 2 + splitOneWidth + oilWidth, 0f)
        fillFour.lineTo(eneWidth + splitTwoWidth + hevWidth + gaugeWidth * 2 + splitOneWidth + oilWidth - smallSlantOffset, smallSlantOffset)
        fillFour.lineTo(eneWidth + splitTwoWidth + hevWidth + gaugeWidth * 2 + splitOneWidth - smallSlantOffset, smallSlantOffset)
        canvas.drawPath(fillFour, paint)

        return bitmap.toPngBytes()
    }

    /**
     * Layout in units: white eneProgress, gap 1.1, white full-height marker 1.5, gap 1.1, then
     * gray 100 - eneProgress. Scale 103.6 gives about 13.18 px per unit.
     */
    override fun renderBarWithSplitEnd(eneProgress: Int): ByteArray {
        scale = 103.6f

        val eneWidth = width.toSegmentOffset(eneProgress)
        val oilWidth = width.toSegmentOffset(100 - eneProgress)
        val gaugeWidth = width.toSegmentWidth(1.1f)
        val splitOneWidth = width.toSegmentWidth(1.5f)

        // Create a Bitmap with given width and height
        val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)

        // Create a Paint to define the style of the Path
        val paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = context.getColor(ImageResources.mileage_progress_bar_white)
        val canvas = Canvas(bitmap)

        // Define the Path for the white segments
        val fillOne = Path()
        fillOne.lineTo(0f, 0f)
        fillOne.lineTo(eneWidth, 0f)
        fillOne.lineTo(eneWidth - slantOffset, slantOffset)
        fillOne.lineTo(0f, slantOffset)

        // The marker is added to the same white path, so it is drawn in the same call and color as
        // the energy segment.
        fillOne.moveTo(eneWidth + gaugeWidth, 0f)
        fillOne.lineTo(eneWidth + gaugeWidth + splitOneWidth, 0f)
        fillOne.lineTo(eneWidth + gaugeWidth + splitOneWidth - height, height)
        fillOne.lineTo(eneWidth + gaugeWidth - height, height)

        canvas.drawPath(fillOne, paint)

        // Define the Path for the gray segment
        val fillThree = Path()
        paint.color = context.getColor(ImageResources.mileage_progress_bar_gray)

        // Gray begins after the marker plus a second 1.1 gap, the marker itself being
        // splitOneWidth wide.
        fillThree.moveTo(eneWidth + gaugeWidth * 2 + splitOneWidth, 0f)
        fillThree.lineTo(eneWidth + gaugeWidth * 2 + splitOneWidth + oilWidth, 0f)
        fillThree.lineTo(eneWidth + gaugeWidth * 2 + splitOneWidth + oilWidth - smallSlantOffset, smallSlantOffset)
        fillThree.lineTo(eneWidth + gaugeWidth * 2 + splitOneWidth - smallSlantOffset, smallSlantOffset)
        canvas.drawPath(fillThree, paint)

        return bitmap.toPngBytes()
    }
}
