/*
 * Wires drag, scale/rotate and delete gestures onto a sticker border view and keeps the sticker
 * inside its parent while it is moved. A drag on the border translates the sticker; a drag on the
 * transform handle scales and rotates it about its center and resizes the single inner image to
 * match; the delete handle gets the supplied click listener. The constructor sets content size and
 * rotation from the optional saved info, then posts a step that moves the sticker's center onto
 * the saved position once layout has run. Both touch listeners share centerPoint, centerPending
 * and the down/move fields, and the border listener zeroes downX/downY on every move so the handle
 * listener reseeds them.
 */
package app.sticker

import android.graphics.PointF
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.R
import app.effect.StickerStaticImageInfo
import com.torvatec.cn_video_edit_plugin.widget.stickerview.StickerBorderControllerView
import kotlin.math.abs
import kotlin.math.atan2

/**
 * With a null info the content defaults to 250 by 250 with no rotation and no position change.
 */
class StickerController(
    pasterView: StickerBorderControllerView,
    info: StickerStaticImageInfo?,
    onOutlineTouchListener: View.OnTouchListener,
    onDeleteClickListener: View.OnClickListener,
) {
    /**
     * Offset of the sticker's current center from centerPoint, taken on each handle down and
     * passed to rotate as the pivot offset.
     */
    private var centerOffsetX = 0f
    private var centerOffsetY = 0f
    /**
     * Last accepted finger position of a border drag, in border-local coordinates; an axis whose
     * edge is out of bounds keeps its old value unless the finger moves back inward.
     */
    var moveX = 0f
    var moveY = 0f
    /**
     * Last accepted handle touch position; zero means unset and is reseeded from the next move
     * event.
     */
    var downX = 0f
    var downY = 0f
    /**
     * Handle's left and top at the last accepted event, added to downX/downY to get parent-frame
     * coordinates.
     */
    var viewLeft = 0
    var viewTop = 0
    private val stickerView: StickerBorderControllerView = pasterView
    /**
     * Stays true until centerPoint is captured by whichever comes first: the posted init step, a
     * border down, or a handle down after layout.
     */
    private var centerPending = true
    private var centerPoint = FloatArray(2)
    /**
     * -1 means the image size is not yet known; it comes from info or from the image's measured
     * size on the first rotate.
     */
    private var scaledHeight = -1
    private var scaledWidth = -1
    /**
     * Content size that scaledWidth/scaledHeight belong to, so the image scales with the content:
     * a content width going from 250 to 500 turns a 200 wide image into 400.
     */
    private var contentWidth = 250
    private var contentHeight = 250
    private lateinit var rotateView: ImageView
    private lateinit var deleteView: ImageView

    private val transformTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f

        // Scale is the finger's current distance from the content center over its previous
        // distance, with that divisor floored at half the content diagonal so a touch near the
        // center cannot give a huge factor. For 200 by 200 content the floor is about 141.4, so
        // going from distance 100 to 150 scales by about 1.06, not 1.5.
        private fun rotateSticker(curX: Float, curY: Float) {
            val contentView = stickerView.getContentView()
            val centerX = contentView.left + contentView.width / 2
            val centerY = contentView.top + contentView.height / 2
            val xoff = curX - centerX
            val yoff = curY - centerY
            val x = lastX - centerX
            val y = lastY - centerY
            val scaleXY = PointF.length(xoff, yoff) / Math.max(
                PointF.length(x, y),
                PointF.length((contentView.width / 2).toFloat(), (contentView.height / 2).toFloat())
            )
            val rotate = atan2(yoff, xoff) - atan2(y, x)
            // A NaN or infinite result skips the whole step, and lastX/lastY stay put so the next
            // move measures from the older point.
            if (java.lang.Float.isInfinite(scaleXY) || java.lang.Float.isNaN(scaleXY) ||
                java.lang.Float.isInfinite(rotate) || java.lang.Float.isNaN(rotate)
            ) {
                return
            }
            lastX = curX
            lastY = curY
            stickerView.scale(scaleXY, scaleXY)
            stickerView.rotate(rotate, centerOffsetX, centerOffsetY)
            // Only a content view with exactly one child has that child resized; its size follows
            // the ratio of current to reference content size.
            val stickerContentView = stickerView.getContentView() as FrameLayout
            if (stickerContentView.childCount == 1) {
                val mirrorSticker = stickerContentView.getChildAt(0) as ImageView
                if (scaledWidth == -1 || scaledHeight == -1) {
                    scaledWidth = mirrorSticker.width
                    scaledHeight = mirrorSticker.height
                }
                val imageViewLayoutParams = mirrorSticker.layoutParams
                val scaleX = (contentView.width.toFloat() / contentWidth * scaledWidth).toInt()
                val scaleY = (contentView.height.toFloat() / contentHeight * scaledHeight).toInt()
                imageViewLayoutParams.width = scaleX
                imageViewLayoutParams.height = scaleY
                mirrorSticker.layoutParams = imageViewLayoutParams
            }
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (centerPending) {
                        // Half the sticker's size only counts as its center once both halves are
                        // non-zero, which rules out a view that has not been laid out.
                        val center = floatArrayOf(stickerView.width / 2f, stickerView.height / 2f)
                        if (center[0] != 0f && center[1] != 0f) {
                            centerPoint = center
                            centerPending = false
                        }
                    }
                    lastX = event.x + v.left
                    lastY = event.y + v.top
                    downX = event.x
                    downY = event.y
                    viewLeft = v.left
                    viewTop = v.top
                    // Throws if getCenter returns null here; the offset pivots the rotation around
                    // where the sticker has moved since centerPoint was taken.
                    val nowCenter = stickerView.getCenter()!!
                    centerOffsetX = nowCenter[0] - centerPoint[0]
                    centerOffsetY = nowCenter[1] - centerPoint[1]
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // A zero here is the reset left by the border listener, so the first handle
                    // move after a drag starts from the current finger.
                    if (downX == 0f) {
                        downX = event.x
                    }
                    if (downY == 0f) {
                        downY = event.y
                    }
                    val left: Int = rotateView.left
                    val top: Int = rotateView.top
                    val nowImageBound = stickerView.positionArray
                    // While inside the bounds every move is accepted. Once out, the handle's side
                    // relative to the delete handle sets the one diagonal direction still allowed:
                    // right of and below it, only moves going left and up count; other moves are
                    // consumed without rotating.
                    if (!isOutOfBounds(nowImageBound)) {
                        downX = event.x
                        downY = event.y
                        viewLeft = v.left
                        viewTop = v.top
                    } else if (left > deleteView.left) {
                        if (top > deleteView.top) {
                            if (event.x < downX && event.y < downY) {
                                downX = event.x
                                downY = event.y
                            } else {
                                return true
                            }
                        } else {
                            if (event.x < downX && event.y > downY) {
                                downX = event.x
                                downY = event.y
                            } else {
                                return true
                            }
                        }
                    } else {
                        if (top < deleteView.top) {
                            if (event.x > downX && event.y > downY) {
                                downX = event.x
                                downY = event.y
                            } else {
                                return true
                            }
                        } else {
                            if (event.x > downX && event.y < downY) {
                                downX = event.x
                                downY = event.y
                            } else {
                                return true
                            }
                        }
                    }
                    // viewLeft/viewTop keep the handle position from the down or the last in-bounds
                    // event.
                    rotateSticker(viewLeft + downX, viewTop + downY)
                    return true
                }
            }
            // Up, cancel and any other action are consumed without change.
            return true
        }
    }
    private val borderTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The content's hit rect is in the border view's coordinates, the same frame as
            // event.x/y.
            val contentBound = Rect()
            stickerView.getContentView().getHitRect(contentBound)
            if (!contentBound.contains(event.x.toInt(), event.y.toInt())) {
                if (event.actionMasked == MotionEvent.ACTION_UP ||
                    event.actionMasked == MotionEvent.ACTION_CANCEL
                ) {
                    lastX = 0f
                    lastY = 0f
                }
                // Returning false lets the view's own touch handling see events outside the
                // content.
                onOutlineTouchListener.onTouch(v, event)
                return false
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Unlike the handle listener, the center here comes from getCenter and throws
                    // if that is null.
                    if (centerPending) {
                        centerPoint = stickerView.getCenter()!!
                        centerPending = false
                    }
                    // lastX zero marks no drag in progress, so only the first down after a reset
                    // sets the drag origin.
                    if (lastX == 0f) {
                        lastX = event.x + v.left
                        lastY = event.y + v.top
                    }
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val touchedView = v as StickerBorderControllerView
                    // moveX/moveY are never cleared on up, so a zero only occurs before the first
                    // drag or when the finger sat exactly on zero.
                    if (moveX == 0f) {
                        moveX = event.x
                    }
                    if (moveY == 0f) {
                        moveY = event.y
                    }
                    //重置矫正坐标
                    downX = 0f
                    downY = 0f
                    //调整true坐标，矫正
                    //左上右下，无法简化，需要先记录
                    val nowImageBound = touchedView.positionArray
                    if (isLeftOutOfBounds(nowImageBound)) { //左边越界修正
                        if (event.x > moveX) {
                            moveX = event.x
                        }
                    } else if (isRightOutOfBounds(nowImageBound)) { //右边越界修正
                        if (event.x < moveX) {
                            moveX = event.x
                        }
                    } else {
                        moveX = event.x
                    }
                    if (isTopOutOfBounds(nowImageBound)) { //上边越界修正
                        if (event.y > moveY) {
                            moveY = event.y
                        }
                    } else if (isBottomOutOfBounds(nowImageBound)) { //下边越界修正
                        if (event.y < moveY) {
                            moveY = event.y
                        }
                    } else {
                        moveY = event.y
                    }
                    // The accepted finger position goes to the parent frame so it compares with
                    // lastX/lastY.
                    val moveToX: Float = moveX + v.left
                    val moveToY: Float = moveY + v.top
                    // These locals shadow the fields and hold the delta since the last applied
                    // translate.
                    val moveX: Float = moveToX - lastX
                    val moveY: Float = moveToY - lastY
                    // Small deltas add up because lastX/lastY only advance when a translate is
                    // applied: three moves of 4 px give 12 px on the third, which is then moved in
                    // one step.
                    if (abs(moveX) > 10f || abs(moveY) > 10f) {
                        stickerView.translate(moveX, moveY)
                        lastX = moveToX
                        lastY = moveToY
                    }
                    return true
                }
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    lastX = 0f
                    lastY = 0f
                }
            }
            return true
        }
    }

    init {
        if (info == null) {
            pasterView.setContentHeight(contentHeight)
            pasterView.setContentWidth(contentWidth)
            pasterView.setContentRotation(0f)
        } else {
            pasterView.setContentWidth(info.contentWidth)
            pasterView.setContentHeight(info.contentHeight)
            // The saved rotation is applied negated.
            pasterView.setContentRotation(-info.rotate)
            scaledWidth = info.imageWidth
            scaledHeight = info.imageHeight
            contentWidth = info.contentWidth
            contentHeight = info.contentHeight

            val contentView = pasterView.getContentView() as FrameLayout
            if (contentView.childCount == 1) {
                val mirrorSticker = contentView.getChildAt(0) as ImageView
                val imageViewLayoutParams = mirrorSticker.layoutParams
                imageViewLayoutParams.width = scaledWidth
                imageViewLayoutParams.height = scaledHeight
                mirrorSticker.layoutParams = imageViewLayoutParams
            }
            // Posted so getCenter has a laid-out view; the sticker moves by the saved point minus
            // the current center, so a center of (100, 80) and a saved point of (300, 200)
            // translate it by (200, 120).
            pasterView.post(Runnable {
                val center = stickerView.getCenter()
                if (center == null) {
                    return@Runnable
                }
                centerPoint = center
                val moveToX: Float = info.x - center[0]
                val moveToY: Float = info.y - center[1]
                stickerView.translate(moveToX, moveToY)
                centerPending = false
            })
        }
        rotateView =
            pasterView.findViewById<ImageView>(R.id.sticker_controller_transform).apply {
                setOnTouchListener(transformTouchListener)
            }
        pasterView.setOnTouchListener(borderTouchListener)
        deleteView = pasterView.findViewById<ImageView>(R.id.sticker_controller_delete).apply {
            setOnClickListener(onDeleteClickListener)
        }
    }

    /**
     * Passing true makes a zero parent right or bottom count as in bounds; the border listener
     * uses the default false, where a zero parent puts any positive right or bottom edge out of
     * bounds.
     */
    private fun isOutOfBounds(nowImageBound: IntArray): Boolean {
        return isLeftOutOfBounds(nowImageBound) ||
                isRightOutOfBounds(nowImageBound, true) ||
                isTopOutOfBounds(nowImageBound) ||
                isBottomOutOfBounds(nowImageBound, true)
    }

    private fun isLeftOutOfBounds(nowImageBound: IntArray): Boolean {
        // Entries 0, 4 and 8 are taken as left positions and the smallest must not go below zero;
        // entries 1, 5 and 9 are read the same way for top.
        val minLeft = Math.min(nowImageBound[0], nowImageBound[4]).coerceAtMost(nowImageBound[8])
        return minLeft < 0
    }

    private fun isTopOutOfBounds(nowImageBound: IntArray): Boolean {
        val minTop = Math.min(nowImageBound[1], nowImageBound[5]).coerceAtMost(nowImageBound[9])
        return minTop < 0
    }

    private fun isRightOutOfBounds(
        nowImageBound: IntArray,
        ignoreParentIsZero: Boolean = false,
    ): Boolean {
        // Entries 2, 6 and 10 are taken as right positions and compared with entry 12 as the
        // parent's right limit; bottom uses 3, 7, 11 against 13.
        val maxRight = Math.max(nowImageBound[2], nowImageBound[6]).coerceAtLeast(nowImageBound[10])
        val parentRight = nowImageBound[12]
        if (ignoreParentIsZero && parentRight == 0) {
            return false
        }
        return maxRight > parentRight
    }

    private fun isBottomOutOfBounds(
        nowImageBound: IntArray,
        ignoreParentIsZero: Boolean = false,
    ): Boolean {
        val maxBottom = Math.max(nowImageBound[3], nowImageBound[7]).coerceAtLeast(nowImageBound[11])
        val parentBottom = nowImageBound[13]
        if (ignoreParentIsZero && parentBottom == 0) {
            return false
        }
        return maxBottom > parentBottom
    }

    companion object
}
