/*
 * Draws a filled, anti-aliased, downward-pointing triangle that spans the view's full measured
 * size. Its fill color is read from a styled attribute at construction and can be replaced later
 * through setColor.
 */
package com.fenmetix.tencent.map.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import res.BlackInvertTriangleStyleable
import res.ColorResources

class BlackInvertTriangle @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private lateinit var paint: Paint
    private var canvas: Canvas? = null

    private var viewWidth = 0
    private var viewHeight = 0

    init {
        applyAttributes(context, attrs)
    }

    /**
     * Vertices are top-left, bottom-centre and top-right. For a 15 x 10 view they are (0,0),
     * (7,10) and (15,0), since integer division truncates the half width.
     */
    private fun getPath(): Path {
        return Path().apply {
            moveTo(0f, 0f)
            lineTo((viewWidth / 2).toFloat(), viewHeight.toFloat())
            lineTo(viewWidth.toFloat(), 0f)
            close()
        }
    }

    fun applyAttributes(context: Context?, attrs: AttributeSet?) {
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        // With a null context the paint keeps its default color.
        context?.let {
            val typedArray =
                it.obtainStyledAttributes(attrs, BlackInvertTriangleStyleable.BlackInvertTriangle)
            val triangleColor =
                typedArray.getInt(BlackInvertTriangleStyleable.BlackInvertTriangle_triangle_color, 1)
            typedArray.recycle()

            // Attribute value 3 selects the color_058a00 resource and 2 selects white. Any other
            // value gives black, including the default of 1 when the attribute is absent.
            paint.color = when (triangleColor) {
                3 -> ContextCompat.getColor(context, ColorResources.color_058a00)
                2 -> ContextCompat.getColor(context, android.R.color.white)
                else -> ContextCompat.getColor(context, android.R.color.black)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        this.canvas = canvas
        canvas.drawPath(getPath(), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec sizes are used whatever the measure mode, so under wrap_content the view takes
        // the largest size the parent allows.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(viewWidth, viewHeight)
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }
}
