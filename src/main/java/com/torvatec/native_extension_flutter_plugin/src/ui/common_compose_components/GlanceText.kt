/*
 * Renders text into Android bitmaps with a TextPaint and shows each bitmap in Glance through
 * Image, so the drawn text carries the chosen font resource, weight and letter spacing. GlanceText
 * uses renderMultiLineText, which wraps the text with a StaticLayout when a width is given and
 * otherwise sizes the bitmap to the text's tight bounds. GlanceSpecialCharacterText uses
 * renderSingleLineText, which sizes the bitmap from the advance width and the font's ascent plus
 * descent. Both renderers set up their paint the same way and convert sp to pixels with spToPx
 * using the context's display metrics.
 */
package com.torvatec.native_extension_flutter_plugin.src.ui.common_compose_components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.LocalContext
import com.torvatec.native_extension_flutter_plugin.src.base.toImageProvider
import kotlin.math.abs

/**
 * applyDimension scales by density and the user's font scale. For example, 12 sp at density 2 with
 * font scale 1 gives 24 px.
 */
fun spToPx(sp: Float, context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        context.resources.displayMetrics
    )
}

/**
 * Draws a single unwrapped line, so long text produces a wide bitmap. The image has no content
 * description.
 */
@Composable
fun GlanceSpecialCharacterText(
    text: String,
    font: Int? = null,
    fontSize: TextUnit,
    color: Color = Color.Black,
    letterSpacing: TextUnit = 0.sp,
    fontWeight: Int = 0,
) {
    val context = LocalContext.current
    val bitmap = renderSingleLineText(
        context = context,
        text = text,
        fontSize = fontSize,
        color = color,
        letterSpacing = letterSpacing.value,
        font = font,
        fontWeight = fontWeight
    )

    Image(
        provider = bitmap.toImageProvider(),
        contentDescription = null,
    )
}

@Composable
fun GlanceText(
    text: String,
    font: Int? = null,
    fontSize: TextUnit,
    modifier: GlanceModifier = GlanceModifier,
    color: Color = Color.Black,
    letterSpacing: TextUnit = 0.sp,
    lineSpacing: Float = 0f,
    fontWeight: Int = 0,
    spacingMultiplier: Float = 1f,
    width: Int? = null,
    maxLines: Int = Integer.MAX_VALUE,
    contentDescription: String = "",
) {
    val context = LocalContext.current
    val bitmap = renderMultiLineText(
        context = context,
        text = text,
        fontSize = fontSize,
        color = color,
        letterSpacing = letterSpacing.value,
        lineSpacing = lineSpacing,
        font = font,
        fontWeight = fontWeight,
        spacingMultiplier = spacingMultiplier,
        width = width,
        maxLines = maxLines
    )

    Image(
        provider = bitmap.toImageProvider(),
        contentDescription = contentDescription
    )
}

fun renderMultiLineText(
    context: Context,
    text: String,
    fontSize: TextUnit,
    color: Color,
    letterSpacing: Float,
    lineSpacing: Float,
    spacingMultiplier: Float,
    font: Int?,
    fontWeight: Int,
    width: Int?,
    maxLines: Int
): Bitmap {
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    paint.textSize = spToPx(fontSize.value, context)
    paint.color = color.toArgb()
    paint.textAlign = Paint.Align.LEFT
    paint.letterSpacing = letterSpacing
    // A null font id falls back to Typeface.DEFAULT. fontWeight is passed as a Typeface style, so
    // 0 is normal, 1 bold, 2 italic and 3 bold italic.
    val typeface = font?.let { ResourcesCompat.getFont(context, font) } ?: Typeface.DEFAULT
    paint.setTypeface(Typeface.create(typeface, fontWeight))
    // getTextBounds gives the tight ink box relative to the baseline. Drawing at x = -left moves
    // the ink to the left edge, and y = -top + 5 puts the ink's top at row 5. For example, with
    // top -20 and bottom 6, the ink is 26 rows tall, the bitmap has 31 rows, the baseline sits at
    // y=25 and the ink fills rows 5 to 30. The extra 5 columns sit to the right of the ink.
    if (width == null && text.isNotEmpty()) {
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        val bitmap = Bitmap.createBitmap(
            bounds.width() + 5,
            bounds.height() + 5,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        canvas.drawText(
            text,
            -bounds.left.toFloat(),
            -bounds.top.toFloat() + 5,
            paint
        )

        return bitmap
    } else if (width != null && text.isNotEmpty()) {
        // width is treated as sp and converted, so width 115 at density 2 gives 230 px. Lines wrap
        // at that width, and text beyond maxLines is cut with an ellipsis at the end.
        // setIncludePad(false) drops the extra font padding above the first line and below the
        // last.
        val widthPx = spToPx(width.toFloat(), context).toInt()
        val staticLayout: StaticLayout = StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            paint,
            widthPx
        )
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpacing, spacingMultiplier)
            .setIncludePad(false)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setMaxLines(maxLines)
            .build()

        // The bitmap is exactly the wrap width wide and as tall as the laid-out lines, so its
        // height grows with the line count.
        val bitmap = Bitmap.createBitmap(
            widthPx,
            staticLayout.height,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        staticLayout.draw(canvas)

        return bitmap
    } else {
        // Empty text lands here. Bitmap.createBitmap rejects zero dimensions, so a transparent 1
        // by 1 bitmap is returned and shows nothing.
        return Bitmap.createBitmap(
            1,
            1,
            Bitmap.Config.ARGB_8888
        )
    }
}

fun renderSingleLineText(
    context: Context,
    text: String,
    fontSize: TextUnit,
    color: Color,
    letterSpacing: Float,
    font: Int?,
    fontWeight: Int
): Bitmap {
    val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    paint.textSize = spToPx(fontSize.value, context)
    paint.color = color.toArgb()
    paint.textAlign = Paint.Align.LEFT
    paint.letterSpacing = letterSpacing
    val typeface = font?.let { ResourcesCompat.getFont(context, font) } ?: Typeface.DEFAULT
    paint.setTypeface(Typeface.create(typeface, fontWeight))
    
    // measureText returns the advance width. coerceAtLeast(1) keeps empty text from producing a
    // zero-width bitmap, which createBitmap would reject.
    var width = paint.measureText(text).toInt().coerceAtLeast(1) // Width of the text
    // With ascent -22 and descent 6 the height is 28, the bitmap has 29 rows, and the baseline is
    // at y=22.
    var height =
        (abs(paint.ascent()) + paint.descent()).toInt() // Height from ascent and descent (ascent is negative)
    // toInt truncates the height, so 27.6 becomes 27; the extra row covers the lost fraction so
    // the lowest descender pixels are not clipped.
    var bitmap = Bitmap.createBitmap(
        width,
        height + 1,
        Bitmap.Config.ARGB_8888
    )

    // create canvas and assign bitmap to it
    val canvas = Canvas(bitmap)
    // The text is drawn from x=0 with no wrapping or ellipsis, so any part wider than the measured
    // width is clipped by the bitmap edge.
    canvas.drawText(
        text,
        0f,
        abs(paint.ascent()), // Baseline just below the ascent
        paint
    )

    return bitmap
}
