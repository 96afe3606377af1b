/*
 * Adapts a sticker border view to the SDK's paster view interface, so the paster controller can
 * read the sticker's size, rotation, center and mirroring from the on-screen widget. A drag on the
 * body moves the sticker through moveListener. A drag on the transform handle scales and rotates
 * it through transformListener. Both listeners share the anchor, touch and center fields, so a
 * move resets the touch fields that the handle's next drag seeds from. beginEdit attaches a
 * preview player and endEdit detaches it; each is a no-op when already in that state. captureState
 * and restoreState move the geometry through StickerGifInfo.
 */
package sticker

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.text.Layout
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.videoedit.effect.StickerGifInfo
import com.aliyun.svideosdk.common.struct.effect.EffectPaster
import com.aliyun.svideosdk.common.struct.project.Source
import com.aliyun.svideosdk.editor.AliyunPasterBaseView
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.aliyun.svideosdk.editor.pplayer.AnimPlayerView
import com.torvatec.cn_video_edit_plugin.widget.stickerview.StickerBorderControllerView
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import res.ResourceIds

class StickerPasterView(
    private val view: StickerBorderControllerView,
    private var controller: AliyunPasterController,
    isNew: Boolean,
    outsideTouchListener: View.OnTouchListener?,
    onDeleteClickListener: View.OnClickListener,
) : AliyunPasterBaseView {

    /**
     * Guards beginEdit and endEdit so each runs its side effects only once per edit session.
     */
    private var editing = false
    private var playerView: AnimPlayerView? = null

    //paster中心点相对控制器中心点的偏移量，作为旋转中心
    private var dragX = 0f
    /**
     * Pivot passed to rotateBy. It is the paster center minus the stored controller center,
     * recomputed on every handle press.
     */
    private var dragY = 0f

    //保存前一次在paster上的相对坐标
    var anchorX = 0f
    var anchorY = 0f

    //缩放旋转时在控制按钮上的相对坐标
    var touchX = 0f
    var touchY = 0f

    //控制按钮左上角的位置
    var startLeft = 0
    var startTop = 0
    /**
     * Reference center for dragX/dragY. It is filled once, by whichever of the init post or the
     * two ACTION_DOWN handlers runs first, and then pendingCenter stops further writes.
     */
    private var center = floatArrayOf(0f, 0f)

    //标记是否是第一次获取坐标
    private var pendingCenter = true

    private val transformListener: View.OnTouchListener = object : View.OnTouchListener {
        private var prevX = 0f
        private var prevY = 0f

        // Scales and rotates about the content's middle, using the change from the previous touch
        // point to (x, y), both in the handle's parent coordinates. The scale is the current
        // distance divided by the larger of the previous distance and the content's half-diagonal.
        // With content 200x100 (half-diagonal about 111.8), a previous point 80 away and a current
        // point 120 away, the scale is 120/111.8, about 1.07. The angle is the difference of the
        // two atan2 values in radians, so a move from (100,0) to (0,100) gives pi/2.
        private fun rotateTo(x: Float, y: Float) {
            val contentView = view.contentView
            val rotateAndScaleCenterX =
                (contentView.left + contentView.width / 2).toFloat()
            val rotateAndScaleCenterY =
                (contentView.top + contentView.height / 2).toFloat()
            val currentX = x - rotateAndScaleCenterX
            val currentY = y - rotateAndScaleCenterY
            val prevXWithoutOffset: Float = prevX - rotateAndScaleCenterX
            val prevYWithoutOffset: Float = prevY - rotateAndScaleCenterY
            val scale = PointF.length(
                currentX, currentY
            ) / max(
                PointF.length(
                    prevXWithoutOffset, prevYWithoutOffset
                ), PointF.length(
                    (contentView.width / 2).toFloat(), (contentView.height / 2).toFloat()
                )
            )
            val angle = atan2(
                currentY, currentX
            ) - atan2(
                prevY - rotateAndScaleCenterY, prevX - rotateAndScaleCenterX
            )
            // The division yields NaN or infinity when the content has no size and the previous
            // point sits on the center. Returning before prevX/prevY are updated keeps the last
            // good reference point.
            if (scale.isInfinite() || scale.isNaN() || angle.isInfinite() || angle.isNaN()) return
            prevX = x
            prevY = y
            view.scaleBy(scale, scale)
            view.rotateBy(angle, dragX, dragY)
        }

        // Returns true for every event, so the handle keeps the whole gesture and the body's
        // moveListener never receives it.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    //首次记录控制器的中心点
                    if (pendingCenter) {
                        val halfSize = floatArrayOf(
                            view.width / 2f, view.height / 2f
                        )
                        // The view may not be laid out yet, so a zero half-size is skipped and the
                        // capture is retried on the next press.
                        if (halfSize[0] != 0f && halfSize[1] != 0f) {
                            center = halfSize
                            pendingCenter = false
                        }
                    }

                    //记录按下时的绝对坐标，用来计算偏移量
                    prevX = v.left + event.x
                    prevY = v.top + event.y
                    touchX = event.x
                    touchY = event.y
                    startLeft = v.left
                    startTop = v.top

                    //记录paster的中心点到控制器中心点的偏移量
                    val pasterCenter = view.center!!
                    dragX = pasterCenter[0] - center[0]
                    dragY = pasterCenter[1] - center[1]
                }

                MotionEvent.ACTION_MOVE -> {

                    //首次移动时以当前触点为起点
                    if (touchX == 0f) {
                        touchX = event.x
                    }
                    if (touchY == 0f) {
                        touchY = event.y
                    }
                    val position = view.positionArray
                    // Inside bounds the finger is followed freely. Outside, the relative placement
                    // of the transform and delete handles picks one of four regions. Only finger
                    // moves in that region's diagonal direction are accepted. Any other move
                    // consumes the event without scaling or rotating.
                    if (!isOutOfBounds(position)) {
                        touchX = event.x
                        touchY = event.y
                        startLeft = v.left
                        startTop = v.top
                    } else {
                        // For example, when the handle is right of and below the delete button
                        // (region 4), only moves that lower both x and y are taken.
                        if (transformView.left > deleteView.left) {
                            if (transformView.top > deleteView.top) {
                                //区域4
                                if (event.x < touchX && event.y < touchY) {
                                    touchX = event.x
                                    touchY = event.y
                                } else return true
                            } else {
                                //区域3
                                if (event.x < touchX && event.y > touchY) {
                                    touchX = event.x
                                    touchY = event.y
                                } else return true
                            }
                        } else {
                            if (transformView.top < deleteView.top) {
                                //区域1
                                if (event.x > touchX && event.y > touchY) {
                                    touchX = event.x
                                    touchY = event.y
                                } else return true
                            } else {
                                //区域2
                                if (event.x > touchX && event.y < touchY) {
                                    touchX = event.x
                                    touchY = event.y
                                } else return true
                            }
                        }
                    }
                    // startLeft/startTop only update at the down and while in bounds, so an
                    // out-of-bounds drag is mapped from the handle's down or last in-bounds position.
                    rotateTo(startLeft + touchX, startTop + touchY)
                }
            }
            return true
        }
    }

    private val moveListener: View.OnTouchListener = object : View.OnTouchListener {
        var lastX = 0f
        var lastY = 0f
        // Body drags are handled only inside the content's hit rectangle. Touches outside it go to
        // outsideTouchListener, and the method returns false so the event is not consumed here.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val outRect = Rect()
            view.contentView.getHitRect(outRect)
            if (!outRect.contains(event.x.toInt(), event.y.toInt())) {
                // The last position is cleared on up or cancel even outside the content, so the
                // next press records a fresh start.
                if (event.actionMasked == MotionEvent.ACTION_UP ||
                    event.actionMasked == MotionEvent.ACTION_CANCEL
                ) {
                    lastX = 0f
                    lastY = 0f
                }
                outsideTouchListener?.onTouch(v, event)
                return false
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    //首次记录paster的中心点
                    if (pendingCenter) {
                        center = view.center!!
                        pendingCenter = false
                    }

                    //记录按下时的绝对坐标，用来计算偏移量
                    if (lastX == 0f) {
                        lastX = v.left + event.x
                        lastY = v.top + event.y
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // This shadows the outer view. The listener is installed only on that view in
                    // init, so the cast holds. The outer instance is still reached explicitly for
                    // moveBy.
                    val view = v as StickerBorderControllerView
                    //记录按下时候paster与手指的偏移量，超出边界的时候，就需要换一个点位，来计算偏移量
                    if (anchorX == 0f) anchorX = event.x
                    if (anchorY == 0f) anchorY = event.y

                    //记录偏移量的变量，需要重置
                    touchX = 0f
                    touchY = 0f
                    //判断paster位置在边界内
                    val position = view.positionArray
                    // When the sticker pokes past an edge, the anchor follows the finger only in
                    // the direction that pulls it back. A finger pushing further outward keeps the
                    // old anchor, so the sticker stops at that edge.
                    if (isLeftOutside(position)) {
                        //如果这次按下的点位比上次按下的点位偏右，就更新相对坐标
                        if (event.x > anchorX) {
                            anchorX = event.x
                        }
                    } else if (isRightOutside(position)) {
                        //如果这次按下的点位比上次按下的点位偏左，就更新相对坐标
                        if (event.x < anchorX) {
                            anchorX = event.x
                        }
                    } else {
                        anchorX = event.x
                    }
                    if (isTopOutside(position)) {
                        //如果这次按下的点位比上次按下的点位偏下，就更新相对坐标
                        if (event.y > anchorY) {
                            anchorY = event.y
                        }
                    } else if (isBottomOutside(position)) {
                        //如果这次按下的点位比上次按下的点位偏上，就更新相对坐标
                        if (event.y < anchorY) {
                            anchorY = event.y
                        }
                    } else {
                        anchorY = event.y
                    }
                    //这次点位加上上一次按下的点位与手指的偏移量，得到这次移动的绝对坐标
                    val x = view.left + anchorX
                    val y = view.top + anchorY
                    //算出与上次移动到的绝对坐标的偏移量
                    val l = x - lastX
                    val t = y - lastY
                    //如果偏移量超过10，则更新paster新的绝对坐标，并且更新移动前的绝对坐标
                    if (abs(l) > 10f || abs(t) > 10f) {
                        this@StickerPasterView.view.moveBy(l, t)
                        lastX = x
                        lastY = y
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    lastX = 0f
                    lastY = 0f
                }
            }
            return true
        }
    }

    /**
     * Assigned at the end of init. The listeners read them only during touch events, which arrive
     * after construction.
     */
    private lateinit var transformView: ImageView
    private lateinit var deleteView: ImageView

    init {
        // A new sticker gets a fixed 250x250 content size after the first layout pass. An existing
        // one copies size, mirroring and rotation from the controller right away. Its position
        // waits for layout, because view.center is needed.
        if (isNew) {
            view.post {
                view.contentHeight = 250
                view.contentWidth = 250
                view.setRotationTo(controller.pasterRotation)
            }
        } else {
            view.contentWidth = controller.pasterWidth
            view.contentHeight = controller.pasterHeight
            view.isMirror = controller.isPasterMirrored
            view.setRotationTo(controller.pasterRotation)
            view.post {
                val overlay = controller.effect as EffectPaster
                val targetX = overlay.x
                val targetY = overlay.y
                val halfWidth = overlay.displayWidth / 2
                val halfHeight = overlay.displayHeight / 2
                center = view.center!!
                // Places the sticker by its top-left corner, the paster's center minus half its
                // displayed size. For example, x 300 with display width 200 gives a move of 200
                // along x.
                view.moveBy(targetX - halfWidth, targetY - halfHeight)
                // Marks the center as captured so the touch handlers do not overwrite it with a
                // different reference.
                pendingCenter = false
            }
        }
        val transformView = view.findViewById<ImageView>(ResourceIds.sticker_controller_transform)!!
        transformView.setOnTouchListener(transformListener)
        this.transformView = transformView
        view.setOnTouchListener(moveListener)
        val deleteView = view.findViewById<ImageView>(ResourceIds.sticker_controller_delete)!!
        deleteView.setOnClickListener(onDeleteClickListener)
        this.deleteView = deleteView
    }

    //下面几个都判断是否超出的方法
    private fun isOutOfBounds(position: IntArray) =
        isLeftOutside(position) || isRightOutside(position, true) || isTopOutside(position) || isBottomOutside(
            position, true
        )

    /**
     * The code reads entries 0, 4 and 8 as x values and 1, 5 and 9 as y values, and compares them
     * against zero.
     */
    private fun isLeftOutside(position: IntArray) =
        min(position[0], min(position[4], position[8])) < 0

    private fun isTopOutside(position: IntArray) =
        min(position[1], min(position[5], position[9])) < 0

    /**
     * The largest of entries 2, 6 and 10 is compared with the limit held in entry 12. With
     * considerEmpty, a zero limit never counts as outside.
     */
    private fun isRightOutside(position: IntArray, considerEmpty: Boolean = false): Boolean {
        val right = max(position[2], max(position[6], position[10]))
        val max = position[12]
        return if (considerEmpty && max == 0) false else right > max
    }

    private fun isBottomOutside(position: IntArray, considerEmpty: Boolean = false): Boolean {
        val bottom = max(position[3], max(position[7], position[11]))
        val max = position[13]
        return if (considerEmpty && max == 0) false else bottom > max
    }

    /**
     * The player renders into a new TextureView that fills the content view. detachPlayer removes
     * every child of the content view, so each edit session starts from an empty container.
     */
    private fun attachPlayer() {
        //重新创建预览视图
        val textureView = TextureView(view.context)
        playerView = controller.createPasterPlayer(textureView)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (view.contentView as ViewGroup).addView(textureView, layoutParams)
    }

    private fun detachPlayer() {
        //销毁预览视图
        val content = view.contentView as ViewGroup
        content.removeAllViews()
        playerView = null
    }

    override fun getBackgroundBitmap(): Bitmap? {
        return null
    }

    override fun getPasterCenterX(): Int {
        // Falls back to 0 when the view has no center yet.
        return view.center?.get(0)?.toInt() ?: 0
    }

    override fun getPasterCenterY(): Int {
        return view.center?.get(1)?.toInt() ?: 0
    }

    override fun getPasterHeight(): Int {
        // Reports the scaled height, truncated. For example, 250 content at scale 1.5 gives 375.
        return (view.contentHeight * view.scale[1]).toInt()
    }

    override fun getPasterRotation(): Float {
        return view.rotation
    }

    /**
     * This paster carries no text, so every text getter reports null, zero or false.
     */
    override fun getPasterTextFont(): String? {
        return null
    }

    override fun getPasterTextFontSource(): Source? {
        return null
    }

    override fun getPasterTextHeight(): Int {
        return 0
    }

    override fun getPasterTextOffsetX(): Int {
        return 0
    }

    override fun getPasterTextOffsetY(): Int {
        return 0
    }

    override fun getPasterTextRotation(): Float {
        return 0f
    }

    override fun getPasterTextWidth(): Int {
        return 0
    }

    override fun getPasterView(): View? {
        return view
    }

    override fun getPasterWidth(): Int {
        return (view.contentWidth * view.scale[0]).toInt()
    }

    override fun getText(): String? {
        return null
    }

    override fun getTextAlign(): Layout.Alignment? {
        return null
    }

    override fun getTextBgLabelColor(): Int {
        return 0
    }

    override fun getTextColor(): Int {
        return 0
    }

    override fun getTextFixSize(): Int {
        return 0
    }

    override fun getTextMaxLines(): Int {
        return 0
    }

    override fun getTextPaddingX(): Int {
        return 0
    }

    override fun getTextPaddingY(): Int {
        return 0
    }

    override fun getTextStrokeColor(): Int {
        return 0
    }

    override fun getTextView(): View? {
        return null
    }

    override fun isPasterMirrored(): Boolean {
        return view.isMirror
    }

    override fun isTextHasLabel(): Boolean {
        return false
    }

    override fun isTextHasStroke(): Boolean {
        return false
    }

    fun endEdit(): AliyunPasterController? {
        if (!editing) return null
        editing = false
        // A paster whose view never got a size is removed instead of committed. This does not
        // apply when the controller is reverting or only applying UI. Otherwise the view is
        // hidden, and the player is detached before editCompleted.
        if (!controller.isRevert && !controller.isOnlyApplyUI && view.width == 0 && view.height == 0) {
            controller.removePaster()
            return null
        } else {
            view.visibility = View.GONE
            detachPlayer()
            controller.editCompleted()
            return controller
        }
    }

    /**
     * Brings the sticker to the top of its parent, then attaches a fresh player before telling the
     * controller that editing has started.
     */
    fun beginEdit() {
        if (editing) return
        editing = true
        view.visibility = View.VISIBLE
        view.bringToFront()
        attachPlayer()
        controller.editStart()
    }

    override fun transToImage(): Bitmap? {
        return null
    }

    /**
     * Applies saved geometry synchronously, so the view must already be laid out for moveBy to
     * land correctly. The saved center replaces the reference center, but pendingCenter is left as
     * it is.
     */
    fun restoreState(info: StickerGifInfo) {
        view.contentWidth = info.pasterWidth
        view.contentHeight = info.pasterHeight
        view.setRotationTo(info.pasterRotation)
        val targetX = info.posX
        val targetY = info.posY
        val halfWidth = info.displayWidth / 2
        val halfHeight = info.displayHeight / 2
        center = info.center.toFloatArray()
        view.moveBy(targetX - halfWidth, targetY - halfHeight)
    }

    /**
     * Size, rotation and position come from the controller and its effect, not the view. The only
     * value read from the view is its center, which must be non-null here.
     */
    fun captureState(): StickerGifInfo {
        val paster = controller.effect as EffectPaster
        return StickerGifInfo(
            pasterWidth = controller.pasterWidth,
            pasterHeight = controller.pasterHeight,
            pasterRotation = controller.pasterRotation,
            posX = paster.x,
            posY = paster.y,
            displayWidth = paster.displayWidth,
            displayHeight = paster.displayHeight,
            center = view.center!!.toList(),
        )
    }

    /**
     * Switches to another controller and copies its size and mirroring, but not its rotation. A
     * live player was created by the old controller, so during editing it is rebuilt from the new
     * one.
     */
    fun bindController(controller: AliyunPasterController) {
        this.controller = controller
        view.contentWidth = controller.pasterWidth
        view.contentHeight = controller.pasterHeight
        view.isMirror = controller.isPasterMirrored
        if (editing) {
            detachPlayer()
            attachPlayer()
        }
    }

    companion object
}
