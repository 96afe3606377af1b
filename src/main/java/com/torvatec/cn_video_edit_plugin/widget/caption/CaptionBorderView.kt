/*
 * Shows an editable frame over a caption and keeps its geometry in base size, scale, rotation and
 * centre. updateInfo loads these from a CaptionInfo, the drag listener moves the centre, and the
 * handle listener changes scale and rotation. Every change goes through place, which sizes,
 * positions and turns the frame and puts both handles on its rotated corners. bind installs the
 * layout callback that reports the geometry, then loads the caption.
 */
package com.torvatec.cn_video_edit_plugin.widget.caption

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.videoedit.effect.CaptionInfo
import kotlin.math.atan2

/**
 * The frame around the caption being edited, with a delete handle on its top-left corner and a
 * rotate-and-scale handle on its bottom-right corner. Dragging the frame moves it. Each time the
 * frame is laid out, the transform listener hears its rotation (degrees), scale and bounds.
 */
@SuppressLint("ClickableViewAccessibility")
class CaptionBorderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface TransformListener {
        fun onTransform(
            deltaRotationDegrees: Float,
            newScaleFactors: FloatArray?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
        )
    }

    private val frame = CaptionBorderControllerView(context)
    private val deleteHandle = View(context)
    private val transformHandle = View(context)
    /**
     * 24 dp in pixels; for example, 72 px at density 3.
     */
    private val handleSize = (24 * resources.displayMetrics.density).toInt()

    /** The caption's size at scale 1, its scale and the frame's rotation in degrees. */
    private var baseWidth = 0f
    private var baseHeight = 0f
    private var scale = 1f
    private var rotationDegrees = 0f
    private var centre = PointF()

    init {
        addView(frame, LayoutParams(0, 0))
        addView(deleteHandle, LayoutParams(handleSize, handleSize))
        addView(transformHandle, LayoutParams(handleSize, handleSize))
        frame.setOnTouchListener(DragListener())
        transformHandle.setOnTouchListener(TransformHandleListener())
    }

    fun setDeleteListener(listener: (View) -> Unit) {
        deleteHandle.setOnClickListener(listener)
    }

    fun bind(info: CaptionInfo, listener: TransformListener) {
        frame.setOnLayoutChangeListener(object : CaptionBorderControllerView.LayoutBoundsListener {
            override fun onLayoutChanged(left: Int, top: Int, right: Int, bottom: Int) {
                listener.onTransform(rotationDegrees, floatArrayOf(scale, scale), left, top, right, bottom)
            }
        })
        updateInfo(info)
    }

    /** Fits the frame to the caption's box; the caption's rotation is the frame's, negated. */
    fun updateInfo(info: CaptionInfo) {
        scale = info.scale
        // Dividing out the scale gives the size at scale 1. For example, a 300 by 120 box at scale
        // 1.5 gives 200 by 80.
        baseWidth = info.rectF.width() / scale
        baseHeight = info.rectF.height() / scale
        rotationDegrees = -info.rotation
        centre = PointF(info.rectF.centerX(), info.rectF.centerY())
        place()
    }

    private fun place() {
        val width = (baseWidth * scale).toInt()
        val height = (baseHeight * scale).toInt()
        frame.layoutParams = LayoutParams(width, height).apply {
            // The margins centre the unrotated frame on centre. frame.rotation then turns it about
            // its own middle, the default pivot of a view.
            leftMargin = (centre.x - width / 2f).toInt()
            topMargin = (centre.y - height / 2f).toInt()
        }
        frame.rotation = rotationDegrees
        val angle = Math.toRadians(rotationDegrees.toDouble())
        // The corners are offsets from the centre, turned by the frame's angle, so each handle
        // follows its corner as the frame rotates.
        placeHandle(deleteHandle, -width / 2f, -height / 2f, angle)
        placeHandle(transformHandle, width / 2f, height / 2f, angle)
    }

    private fun placeHandle(handle: View, x: Float, y: Float, angle: Double) {
        handle.layoutParams = LayoutParams(handleSize, handleSize).apply {
            // Rotates (x, y) about the centre, then backs off half a handle so the handle is
            // centred on the corner. For example, at 90 degrees the corner (50, 25) lands at the
            // centre plus (-25, 50).
            leftMargin = (centre.x + x * Math.cos(angle) - y * Math.sin(angle) - handleSize / 2f).toInt()
            topMargin = (centre.y + x * Math.sin(angle) + y * Math.cos(angle) - handleSize / 2f).toInt()
        }
    }

    private inner class DragListener : OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Raw screen coordinates keep the delta independent of the frame moving under
                    // the finger.
                    centre = PointF(centre.x + event.rawX - lastX, centre.y + event.rawY - lastY)
                    lastX = event.rawX
                    lastY = event.rawY
                    place()
                }
            }
            return true
        }
    }

    /** Turns and scales the frame by how the handle moves about the frame's centre. */
    private inner class TransformHandleListener : OnTouchListener {
        private var last = PointF()

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val origin = IntArray(2).also { getLocationOnScreen(it) }
            // This is the touch as a vector from the frame's centre in this view's coordinates.
            val point = PointF(event.rawX - origin[0] - centre.x, event.rawY - origin[1] - centre.y)
            // Skips the first sample and any zero-length vector, which would divide by zero or
            // give no angle.
            if (event.actionMasked == MotionEvent.ACTION_MOVE && last.length() > 0f && point.length() > 0f) {
                // The scale follows the distance ratio: moving the handle from 100 px to 150 px
                // from the centre multiplies scale by 1.5. The rotation adds the change in angle.
                scale *= point.length() / last.length()
                rotationDegrees += Math.toDegrees((atan2(point.y, point.x) - atan2(last.y, last.x)).toDouble()).toFloat()
                place()
            }
            // Updated on every event, including the down event, so each move is compared with the
            // previous sample.
            last = point
            return true
        }
    }
}
