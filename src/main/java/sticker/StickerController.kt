/*
 * Wires touch handling onto a sticker border view so that dragging its body moves it, dragging the
 * transform handle rotates and scales it around its content center, and the delete handle and
 * touches outside the content go to the caller's listeners. The init block applies saved size,
 * rotation and, after layout, position from the info. It then finds both handles and attaches the
 * listeners. Both listeners share center and needOffset, so whichever touch comes first captures
 * the reference center once. Overflow checks on positionArray limit drags: while the sticker
 * crosses an edge, only motion back inward is applied.
 */
package sticker

import android.annotation.SuppressLint
import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.videoedit.effect.StickerStaticImageInfo
import com.torvatec.cn_video_edit_plugin.widget.stickerview.StickerBorderControllerView
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import resources.ResourceIds

/**
 * Both listeners consume touches without calling performClick, which is what this lint suppression
 * covers.
 */
@SuppressLint("ClickableViewAccessibility")
internal class StickerController(
    pasterView: StickerBorderControllerView,
    info: StickerStaticImageInfo?,
    onOutlineTouchListener: View.OnTouchListener,
    onDeleteClickListener: View.OnClickListener
) {

    private val controllerView = pasterView

    /**
     * Offset of the sticker's current center from the captured reference center, taken at each
     * handle down and passed to rotateBy.
     */
    private var deltaX = 0f
    private var deltaY = 0f
    /**
     * Last accepted body drag point in border view coordinates; 0 means unset, so the next move
     * reseeds it from the event.
     */
    var dragX = 0f
    var dragY = 0f
    /**
     * Last accepted handle point in handle-local coordinates; a body move zeroes these so the next
     * handle move reseeds instead of jumping.
     */
    var x = 0f
    var y = 0f
    /**
     * Handle position inside the border view, added to x and y to get border coordinates.
     */
    var left = 0
    var top = 0
    /**
     * Stays true until a reference center is captured, by the post in init, the first handle down
     * or the first body down.
     */
    private var needOffset = true
    private var center = floatArrayOf(0f, 0f)
    /**
     * -1 means not yet known; set from info or measured on the first resize.
     */
    private var imageWidth = -1
    private var imageHeight = -1
    /**
     * Content size that the image size is relative to; the 250 square applies only when no info is
     * given.
     */
    private var originalWidth = 250
    private var originalHeight = 250

    private val transformTouchListener = object : View.OnTouchListener {
        private var startx = 0f
        private var starty = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (needOffset) {
                        val viewCenter = floatArrayOf(
                            controllerView.width / 2f,
                            controllerView.height / 2f
                        )
                        // Before layout the view reports 0 size, so the center is taken only when
                        // both halves are nonzero; otherwise needOffset stays set and the next
                        // down retries.
                        if (viewCenter[0] != 0f && viewCenter[1] != 0f) {
                            center = viewCenter
                            needOffset = false
                        }
                    }
                    // Start point in border coordinates, e.g. handle left 200 and event.x 10 give
                    // 210.
                    startx = event.x + v.left
                    starty = event.y + v.top
                    this@StickerController.x = event.x
                    this@StickerController.y = event.y
                    left = v.left
                    top = v.top
                    // Throws if the border view has no center yet.
                    val pasterCenter = controllerView.center!!
                    deltaX = pasterCenter[0] - center[0]
                    deltaY = pasterCenter[1] - center[1]
                }
                MotionEvent.ACTION_MOVE -> {
                    // Zero here means a body drag reset the point, so this event becomes the new
                    // baseline.
                    if (this@StickerController.x == 0f) {
                        this@StickerController.x = event.x
                    }
                    if (this@StickerController.y == 0f) {
                        this@StickerController.y = event.y
                    }

                    val visibleArea = controllerView.positionArray
                    when {
                        // Within bounds any move is accepted and the handle offset is refreshed.
                        isOverflowing(visibleArea).not() -> {
                            this@StickerController.x = event.x
                            this@StickerController.y = event.y
                            // Saved only at the down and while in bounds, so during overflow the
                            // handle offset of the down or the last in-bounds move is used.
                            left = v.left
                            top = v.top
                        }
                        // While overflowing, the handle's side relative to the delete handle picks
                        // the accepted direction: only moves toward the delete handle on both
                        // axes, which shrink the sticker, are taken. Any other move is consumed
                        // without a transform.
                        rotateView.left > deleteView.left -> {
                            if (rotateView.top > deleteView.top) {
                                if (event.x < this@StickerController.x && event.y < this@StickerController.y) {
                                    this@StickerController.x = event.x
                                    this@StickerController.y = event.y
                                } else return true
                            } else {
                                if (event.x < this@StickerController.x && event.y > this@StickerController.y) {
                                    this@StickerController.x = event.x
                                    this@StickerController.y = event.y
                                } else return true
                            }
                        }
                        else -> {
                            // Mirror case with the transform handle left of or level with the
                            // delete handle.
                            if (rotateView.top < deleteView.top) {
                                if (event.x > this@StickerController.x && event.y > this@StickerController.y) {
                                    this@StickerController.x = event.x
                                    this@StickerController.y = event.y
                                } else return true
                            } else {
                                if (event.x > this@StickerController.x && event.y < this@StickerController.y) {
                                    this@StickerController.x = event.x
                                    this@StickerController.y = event.y
                                } else return true
                            }
                        }
                    }

                    // Converts the handle-local point to border coordinates before transforming.
                    rotateAndScale(left + this@StickerController.x, top + this@StickerController.y)
                }
            }
            return true
        }

        // Scales and rotates around the content center by the drag from (startx, starty) to (x, y)
        private fun rotateAndScale(x: Float, y: Float) {
            val contentView = controllerView.contentView
            // Content center in border coordinates, the pivot for both distance and angle.
            val centerX = (contentView.left + contentView.width / 2).toFloat()
            val centerY = (contentView.top + contentView.height / 2).toFloat()
            val oldX = startx - centerX
            val oldY = starty - centerY
            val newX = x - centerX
            val newY = y - centerY
            // Ratio of distances to the center; the denominator never falls below the half
            // diagonal of the content, so starts near the center do not give large jumps. E.g. old
            // distance 150 and new 165 give 1.1.
            val scale = PointF.length(newX, newY) / max(
                PointF.length(oldX, oldY),
                PointF.length((contentView.width / 2).toFloat(), (contentView.height / 2).toFloat())
            )
            // Angle change in radians between the start and current vectors.
            val rotation = atan2(newY, newX) - atan2(oldY, oldX)
            // A point exactly on the center gives NaN; such events are dropped and the start stays
            // put.
            if (scale.isInfinite() || scale.isNaN() || rotation.isInfinite() || rotation.isNaN()) return

            // Advancing the start makes each call apply only the change since the last one.
            startx = x
            starty = y
            controllerView.scaleBy(scale, scale)
            controllerView.rotateBy(rotation, deltaX, deltaY)
            (controllerView.contentView as FrameLayout).takeIf { it.childCount == 1 }?.let { group ->
                val imageView = group.getChildAt(0) as ImageView
                // Without saved info, the image's first laid-out size becomes its base size.
                if (imageWidth == -1 || imageHeight == -1) {
                    imageWidth = imageView.width
                    imageHeight = imageView.height
                }
                val layoutParams = imageView.layoutParams
                // Image grows with the content, e.g. content 500 wide, original 250 and image 200
                // give 400.
                layoutParams.width = (contentView.width.toFloat() / originalWidth * imageWidth).toInt()
                layoutParams.height = (contentView.height.toFloat() / originalHeight * imageHeight).toInt()
                imageView.layoutParams = layoutParams
            }
        }

    }

    private val borderTouchListener = object : View.OnTouchListener {
        private var startx = 0f
        private var starty = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Listener sits on the border view, so event coordinates match the content's hit rect
            // in the same parent space.
            val r = Rect()
            controllerView.contentView.getHitRect(r)
            val isContentClicked = r.contains(event.x.toInt(), event.y.toInt())
            if (isContentClicked.not()) {
                // Resets the start so the next content drag begins from its own down point.
                if (event.actionMasked == MotionEvent.ACTION_UP ||
                    event.actionMasked == MotionEvent.ACTION_CANCEL
                ) {
                    startx = 0f
                    starty = 0f
                }
                onOutlineTouchListener.onTouch(v, event)
                // Returning false leaves the event to the view's own handling after the outline
                // listener sees it.
                return false
            }

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (needOffset) {
                        center = controllerView.center!!
                        needOffset = false
                    }
                    // Set only on the first down after an up or cancel reset.
                    if (startx == 0f) {
                        startx = event.x + v.left
                        starty = event.y + v.top
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Throws if this listener is on any other view type.
                    v as StickerBorderControllerView
                    if (dragX == 0f) {
                        dragX = event.x
                    }
                    if (dragY == 0f) {
                        dragY = event.y
                    }
                    // Makes the next handle move reseed from its own event.
                    this@StickerController.x = 0f
                    this@StickerController.y = 0f
                    // Past an edge, the drag point only follows motion back inward on that axis;
                    // other motion holds it.
                    when { // range control
                        isLeftOverflow(v.positionArray) -> {
                            if (event.x > dragX) dragX = event.x
                        }
                        isRightOverflow(v.positionArray) -> {
                            if (event.x < dragX) dragX = event.x
                        }
                        else -> {
                            dragX = event.x
                        }
                    }
                    when {
                        isTopOverflow(v.positionArray) -> {
                            if (event.y > dragY) dragY = event.y
                        }
                        isBottomOverflow(v.positionArray) -> {
                            if (event.y < dragY) dragY = event.y
                        }
                        else -> {
                            dragY = event.y
                        }
                    }
                    // Offset since the last applied move, in border coordinates.
                    val offX = dragX + v.left - startx
                    val offY = dragY + v.top - starty
                    // Moves of 10 pixels or less accumulate because the start is not advanced,
                    // e.g. three 4 pixel steps move once by 12.
                    if (abs(offX) > 10 || abs(offY) > 10) {
                        controllerView.moveBy(offX, offY)
                        startx = dragX + v.left
                        starty = dragY + v.top
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    startx = 0f
                    starty = 0f
                }
            }
            return true
        }
    }

    private lateinit var rotateView: ImageView
    private lateinit var deleteView: ImageView

    init {
        // Without info the content uses the 250 square and no rotation.
        if (info == null) {
            pasterView.contentHeight = originalHeight
            pasterView.contentWidth = originalWidth
            pasterView.setRotationTo(0f)
        } else {
            pasterView.contentWidth = info.contentWidth
            pasterView.contentHeight = info.contentHeight
            // Saved rotation is applied with its sign flipped.
            pasterView.setRotationTo(-info.rotate)
            imageWidth = info.imageWidth
            imageHeight = info.imageHeight
            originalWidth = info.contentWidth
            originalHeight = info.contentHeight
            (pasterView.contentView as FrameLayout).takeIf { it.childCount == 1 }?.let { group ->
                val child = group.getChildAt(0) as ImageView
                val layoutParams = child.layoutParams
                layoutParams.width = imageWidth
                layoutParams.height = imageHeight
                child.layoutParams = layoutParams
            }
            // Deferred until after layout so a center exists; shifts it onto the saved position,
            // e.g. center (300, 400) and pos (350, 380) give moveBy(50, -20).
            pasterView.post {
                controllerView.center?.let {
                    center = it
                    val shiftX = info.posX - center[0]
                    val shiftY = info.posY - center[1]
                    controllerView.moveBy(shiftX, shiftY)
                    needOffset = false
                }
            }
        }
        // Throws if the layout lacks either handle; handles are stored here before listeners that
        // read them can run.
        pasterView.findViewById<ImageView>(ResourceIds.sticker_controller_transform)!!
            .let {
                it.setOnTouchListener(transformTouchListener)
                rotateView = it
            }
        pasterView.setOnTouchListener(borderTouchListener)
        pasterView.findViewById<ImageView>(ResourceIds.sticker_controller_delete)!!
            .let {
                it.setOnClickListener(onDeleteClickListener)
                deleteView = it
            }
    }

    // visibleArea: x/y pairs at indices 0..11, right and bottom bounds at 12 and 13
    private fun isOverflowing(visibleArea: IntArray): Boolean {
        // Screen-edge flag treats a right or bottom bound of 0 as unknown, so it never counts as
        // overflow.
        return isLeftOverflow(visibleArea) || isRightOverflow(visibleArea, true) || isTopOverflow(
            visibleArea
        ) || isBottomOverflow(
            visibleArea, true
        )
    }

    private fun isLeftOverflow(visibleArea: IntArray): Boolean {
        // Checks the x values at indices 0, 4 and 8 against the left edge at 0.
        val minX = minOf(visibleArea[0], visibleArea[4], visibleArea[8])
        return minX < 0
    }

    private fun isRightOverflow(visibleArea: IntArray, isScreenEdge: Boolean = false): Boolean {
        // Checks the x values at indices 2, 6 and 10 against the bound at index 12.
        val maxX = maxOf(visibleArea[2], visibleArea[6], visibleArea[10])
        return when {
            isScreenEdge -> {
                (maxX > visibleArea[12]) && (visibleArea[12] != 0)
            }
            else -> (maxX > visibleArea[12])
        }
    }

    private fun isTopOverflow(visibleArea: IntArray): Boolean {
        // Checks the y values at indices 1, 5 and 9 against the top edge at 0.
        val minY = minOf(visibleArea[1], visibleArea[5], visibleArea[9])
        return minY < 0
    }

    private fun isBottomOverflow(visibleArea: IntArray, isScreenEdge: Boolean = false): Boolean {
        // Checks the y values at indices 3, 7 and 11 against the bound at index 13; the same
        // zero-bound rule as the right check applies.
        val maxY = maxOf(visibleArea[3], visibleArea[7], visibleArea[11])
        return when {
            isScreenEdge -> {
                (maxY > visibleArea[13]) && (visibleArea[13] != 0)
            }
            else -> (maxY > visibleArea[13])
        }
    }

    private companion object
}
