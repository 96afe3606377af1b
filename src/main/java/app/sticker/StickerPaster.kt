package app.sticker

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.text.Layout
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import app.effect.StickerGifInfo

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

import res.IdRes

/**
 * Sticker-specific implementation of AliyunPasterBaseView.
 *
 * Wraps a [StickerBorderControllerView] and handles interaction with
 * the Aliyun SDK, including default initialization, player lifecycle,
 * touch transformations (rotate + scale, drag), and effect info extraction.
 */
internal class StickerPaster(
  private val pasterView: StickerBorderControllerView,
  private var controller: AliyunPasterController,
  isNewPaster: Boolean,
  fallbackListener: View.OnTouchListener?,
  onDeleteClickListener: View.OnClickListener,
) : AliyunPasterBaseView {

  private var pasterPlayer: AnimPlayerView? = null
  private var editing = false

  private lateinit var rotateView: ImageView
  private lateinit var deleteView: ImageView

  // ── Position tracking for bounds checking ────────────────────────────

  /** Reference center of the sticker, used to offset the rotation pivot. */
  private var center: FloatArray = FloatArray(2)
  private var centerChanged = true

  /** Offset of the sticker's current center from [center], used as the rotation pivot. */
  private var pivotOffsetX = 0f
  private var pivotOffsetY = 0f

  /** Last accepted touch X on the transform handle. */
  var handleTouchX = 0f
  /** Last accepted touch Y on the transform handle. */
  var handleTouchY = 0f
  /** Last X position that was allowed, used for trapping move events outside bounds. */
  var allowedX = 0f
  /** Last Y position that was allowed, used for trapping move events outside bounds. */
  var allowedY = 0f
  /** Left of the transform handle at the down or the last in-bounds move. */
  var handleLeft = 0
  /** Top of the transform handle at the down or the last in-bounds move. */
  var handleTop = 0

  // ── Default sticker sizing ──────────────────────────────────────────

  private fun applyDefaultSize() {
    // New stickers start at a fixed 250 by 250 content size.
    pasterView.contentHeight = 250
    pasterView.contentWidth = 250
    pasterView.applyRotation(controller.pasterRotation)
  }

  /**
   * Applies a [StickerGifInfo] back onto the view,
   * restoring the sticker's size, rotation, and position.
   */
  fun applyInfo(info: StickerGifInfo) {
    pasterView.contentWidth = info.pasterWidth
    pasterView.contentHeight = info.pasterHeight
    pasterView.applyRotation(info.pasterRotation)
    // Converts the stored centre into a top-left offset. With x = 300 and displayWidth = 200, the
    // translation is 200.
    val x = info.x - (info.displayWidth / 2)
    val y = info.y - (info.displayHeight / 2)
    center = info.center.toFloatArray()
    pasterView.translateBy(x, y)
  }

  private fun centerOnPaster() {
    val effect = controller.effect as EffectPaster
    // The effect stores a centre point. Subtracting half the display size gives the top-left
    // offset.
    val targetX = effect.x - effect.displayWidth / 2
    val targetY = effect.y - effect.displayHeight / 2
    // Throws if the view has no centre yet, which is why this runs from post.
    center = pasterView.center!!
    // Shift the sticker to the paster's stored position.
    pasterView.translateBy(targetX, targetY)
    // Keeps the first DOWN from overwriting the reference centre just captured.
    centerChanged = false
  }

  // ── Bounds checking — prevents the sticker from being positioned off-screen ──

  /** Checks each vertex against the controller view. */
  private fun isOutside(array: IntArray) =
    isBeyondLeft(array) ||
      isBeyondRight(array, true) ||
      isBeyondTop(array) ||
      isBeyondBottom(array, true)

  /** True if any vertex's Y is below the controller view's bottom edge. */
  @Suppress("SameParameterValue")
  private fun isBeyondBottom(array: IntArray, limitToControllerView: Boolean = false): Boolean {
    // Reads indices 3, 7 and 11 and compares the largest against the boundary at index 13.
    val maxY = max(array[3], max(array[7], array[11]))
    // With limitToControllerView set, a zero boundary makes this return false, so an unmeasured
    // view never counts as outside. Without the flag, zero is compared as-is.
    val boundary = array[13].takeIf { !limitToControllerView || it != 0 } ?: return false
    return maxY > boundary
  }

  /** True if any vertex's X is left of the origin. */
  private fun isBeyondLeft(array: IntArray) =
    min(array[0], min(array[4], array[8])) < 0

  /** True if any vertex's X is right of the controller view's right edge. */
  @Suppress("SameParameterValue")
  private fun isBeyondRight(array: IntArray, limitToControllerView: Boolean = false): Boolean {
    // Reads indices 2, 6 and 10 and compares the largest against the boundary at index 12.
    val maxX = max(array[2], max(array[6], array[10]))
    val boundary = array[12].takeIf { !limitToControllerView || it != 0 } ?: return false
    return maxX > boundary
  }

  /** True if any vertex's Y is above the top. */
  private fun isBeyondTop(array: IntArray) =
    min(array[1], min(array[5], array[9])) < 0

  // ── Player lifecycle ────────────────────────────────────────────────

  private fun attachPlayerView() {
    val textureView = TextureView(pasterView.context)
    pasterPlayer = controller.createPasterPlayer(textureView)
    val lp = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT,
    )
    (pasterView.contentView as ViewGroup).addView(textureView, lp)
  }

  private fun detachPlayerView() {
    (pasterView.contentView as ViewGroup).removeAllViews()
    // removeAllViews also drops the TextureView added in attachPlayerView.
    pasterPlayer = null
  }

  /** Enters edit mode — shows the sticker and attaches the player view so the animation renders. */
  fun startEditing() {
    // Guards against attaching a second TextureView and calling editStart twice.
    if (editing) return
    editing = true
    pasterView.visibility = View.VISIBLE
    pasterView.bringToFront()
    attachPlayerView()
    controller.editStart()
  }

  /**
   * Leaves edit mode.
   * Removes the paster if it was never laid out, otherwise completes the edit.
   */
  fun finishEditing(): AliyunPasterController? {
    // Returns null when not editing, the same as when the paster is removed.
    if (!editing) return null
    editing = false
    // The paster is kept when reverting, when only the UI is applied, or once the view has a
    // non-zero size. Otherwise it is removed and null is returned.
    if (controller.isRevert || controller.isOnlyApplyUI ||
      pasterView.width != 0 || pasterView.height != 0
    ) {
      pasterView.visibility = View.GONE
      detachPlayerView()
      controller.editCompleted()
      return controller
    }
    controller.removePaster()
    return null
  }

  fun setController(controller: AliyunPasterController) {
    this.controller = controller
    pasterView.contentWidth = controller.pasterWidth
    pasterView.contentHeight = controller.pasterHeight
    pasterView.isMirror = controller.isPasterMirrored
    // The player exists only while editing. It is recreated so it is built from the new
    // controller.
    if (editing) {
      detachPlayerView()
      attachPlayerView()
    }
  }

  // ── AliyunPasterBaseView position/size queries ──────────────────────

  override fun getPasterCenterX() = pasterView.center?.get(0)?.toInt() ?: 0

  override fun getPasterCenterY() = pasterView.center?.get(1)?.toInt() ?: 0

  /**
   * With contentWidth 250 and scale 1.5, this returns 375.
   */
  override fun getPasterWidth() =
    (pasterView.contentWidth * pasterView.scale[0]).toInt()

  override fun getPasterHeight() =
    (pasterView.contentHeight * pasterView.scale[1]).toInt()

  override fun getPasterRotation() = pasterView.rotation

  override fun getPasterView(): View = pasterView

  override fun isPasterMirrored() = pasterView.isMirror

  /**
   * A sticker has no text, so every text query returns zero, false or null.
   */
  override fun getTextColor() = 0
  override fun getTextView(): View? = null
  override fun getTextFixSize() = 0
  override fun getText(): String? = null
  override fun getTextAlign(): Layout.Alignment? = null
  override fun getTextStrokeColor() = 0
  override fun isTextHasStroke() = false
  override fun getTextBgLabelColor() = 0
  override fun isTextHasLabel() = false
  override fun getPasterTextWidth() = 0
  override fun getPasterTextHeight() = 0
  override fun getTextMaxLines() = 0
  override fun getPasterTextRotation() = 0f
  override fun getTextPaddingX() = 0
  override fun getTextPaddingY() = 0
  override fun getBackgroundBitmap(): Bitmap? = null
  override fun getPasterTextOffsetX() = 0
  override fun getPasterTextOffsetY() = 0
  override fun getPasterTextFont(): String? = null
  override fun getPasterTextFontSource(): Source? = null

  /** NOTE: Bitmap rendering not supported. */
  override fun transToImage(): Bitmap? = null

  // ── Effect info (size, rotation, position, center → StickerGifInfo) ─

  /**
   * Captures the paster's current state into a [StickerGifInfo].
   */
  fun toPasterInfo(): StickerGifInfo {
    val effect = controller.effect as EffectPaster
    return StickerGifInfo(
      controller.pasterWidth,
      controller.pasterHeight,
      controller.pasterRotation,
      effect.x,
      effect.y,
      effect.displayWidth,
      effect.displayHeight,
      pasterView.center!!.toList(),
    )
  }

  // ── Touch handling ──────────────────────────────────────────────────

  /**
   * Handles the transform handle.
   * Maps finger drag direction to scale (distance from centre) and rotation (angle).
   */
  private val transformTouchListener = object : View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          if (centerChanged) {
            val center = floatArrayOf(
              pasterView.width / 2f,
              pasterView.height / 2f,
            )
            // Stored only once the view has been measured. Otherwise centerChanged stays true and
            // the next DOWN tries again.
            if (center[0] != 0f && center[1] != 0f) {
              this@StickerPaster.center = center
              centerChanged = false
            }
          }
          // event.x is relative to the handle, so the handle's left is added to get parent
          // coordinates.
          lastX = v.left + event.x
          lastY = v.top + event.y
          handleTouchX = event.x
          handleTouchY = event.y
          handleLeft = v.left
          handleTop = v.top
          val currentCenter = pasterView.center!!
          // Pivot offset is the current centre minus the reference centre.
          pivotOffsetX = currentCenter[0] - this@StickerPaster.center[0]
          pivotOffsetY = currentCenter[1] - this@StickerPaster.center[1]
        }

        MotionEvent.ACTION_MOVE -> {
          // Zero means unset, so the first move seeds the last accepted touch.
          if (handleTouchX == 0f) handleTouchX = event.x
          if (handleTouchY == 0f) handleTouchY = event.y
          val array = pasterView.positionArray
          // Inside bounds, every move is accepted. Once outside, a move is accepted only if both
          // axes head toward the delete handle's side; any other move is consumed with no
          // transform.
          if (!isOutside(array)) {
            handleTouchX = event.x
            handleTouchY = event.y
            handleLeft = v.left
            handleTop = v.top
          } else if (rotateView.left > deleteView.left) {
            if (rotateView.top > deleteView.top) {
              if (event.x < handleTouchX && event.y < handleTouchY) {
                handleTouchX = event.x
                handleTouchY = event.y
              } else return true
            } else {
              if (event.x < handleTouchX && event.y > handleTouchY) {
                handleTouchX = event.x
                handleTouchY = event.y
              } else return true
            }
          } else if (rotateView.top < deleteView.top) {
            if (event.x > handleTouchX && event.y > handleTouchY) {
              handleTouchX = event.x
              handleTouchY = event.y
            } else return true
          } else {
            if (event.x > handleTouchX && event.y < handleTouchY) {
              handleTouchX = event.x
              handleTouchY = event.y
            } else return true
          }
          // Uses the handle's left/top from the down or the last in-bounds move, so the target point
          // stays in parent coordinates while the handle is trapped.
          rotateAndScale(
            handleLeft + handleTouchX,
            handleTop + handleTouchY,
          )
        }
      }
      return true
    }

    private fun rotateAndScale(x: Float, y: Float) {
      val view = pasterView.contentView
      val viewCenterX = (view.left + view.width / 2).toFloat()
      val viewCenterY = (view.top + view.height / 2).toFloat()
      val currentDeltaX = x - viewCenterX
      val currentDeltaY = y - viewCenterY
      val previousDeltaX = lastX - viewCenterX
      val previousDeltaY = lastY - viewCenterY

      val newHypotenuse = PointF.length(currentDeltaX, currentDeltaY)
      val viewHypotenuse = PointF.length(
        (view.width / 2).toFloat(),
        (view.height / 2).toFloat(),
      )

      // Dividing by at least the half-diagonal stops the scale from jumping when the previous
      // touch was near the centre. For a 200x100 view the half-diagonal is about 111.8, so going
      // from 50 to 150 from the centre scales by about 1.34, not 3.
      val scaleRatio = newHypotenuse / max(
        PointF.length(previousDeltaX, previousDeltaY),
        viewHypotenuse,
      )
      // The rotation step is the difference between the atan2 angles of the current and previous
      // touch vectors around the content centre.
      val angle = atan2(currentDeltaY.toDouble(), currentDeltaX.toDouble()).toFloat() -
        atan2((lastY - viewCenterY).toDouble(), (lastX - viewCenterX).toDouble()).toFloat()

      // A zero divisor can give NaN or Infinity. In that case lastX/lastY stay put, so the next
      // move is measured from the same origin.
      if (!scaleRatio.isInfinite() && !scaleRatio.isNaN() &&
        !angle.isInfinite() && !angle.isNaN()
      ) {
        lastX = x
        lastY = y
        pasterView.scaleBy(scaleRatio, scaleRatio)
        pasterView.rotateBy(angle, pivotOffsetX, pivotOffsetY)
      }
    }
  }

  /**
   * Handles drag/pan gestures with bounds clamping.
   *
   * Outside of bounds the sticker is trapped on its edge — only inward movement is allowed.
   * A translation is applied only once the finger has travelled more than 10px.
   */
  private val viewTouchListener = object : View.OnTouchListener {
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
      val childRect = Rect()
      pasterView.contentView.getHitRect(childRect)

      // Touches outside the content go to the fallback listener. Returning false leaves the event
      // unconsumed.
      if (!childRect.contains(event.x.toInt(), event.y.toInt())) {
        if (event.actionMasked == MotionEvent.ACTION_UP ||
          event.actionMasked == MotionEvent.ACTION_CANCEL
        ) {
          lastX = 0f
          lastY = 0f
        }
        fallbackListener?.onTouch(v, event)
        return false
      }

      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          if (centerChanged) {
            center = pasterView.center!!
            centerChanged = false
          }
          // Zero means unset. It is reset on UP and CANCEL so the next DOWN records a fresh start
          // point.
          if (lastX == 0f) {
            lastX = v.left + event.x
            lastY = v.top + event.y
          }
        }

        MotionEvent.ACTION_MOVE -> {
          val view = v as StickerBorderControllerView
          // Zero means unset and is seeded from the first move. These values are not reset on UP
          // or CANCEL.
          if (allowedX == 0f) allowedX = event.x
          if (allowedY == 0f) allowedY = event.y
          // Clearing these makes the transform handle re-seed from its own event coordinates on
          // its next move.
          handleTouchX = 0f
          handleTouchY = 0f
          val array = view.positionArray
          // While past the left edge, allowedX only advances rightward, so the sticker can only
          // come back inward. The right and bottom checks here run without limitToControllerView.
          if (isBeyondLeft(array)) {
            if (event.x > allowedX) {
              allowedX = event.x
            }
          } else if (isBeyondRight(array)) {
            if (event.x < allowedX) {
              allowedX = event.x
            }
          } else {
            allowedX = event.x
          }
          if (isBeyondTop(array)) {
            if (event.y > allowedY) {
              allowedY = event.y
            }
          } else if (isBeyondBottom(array)) {
            if (event.y < allowedY) {
              allowedY = event.y
            }
          } else {
            allowedY = event.y
          }
          val x = view.left + allowedX
          val y = view.top + allowedY
          val moveDeltaX = x - lastX
          val moveDeltaY = y - lastY
          // lastX/lastY only advance when a translation happens, so small moves add up. Three 4px
          // moves do nothing until the third gives 12px, which then translates by 12.
          if (abs(moveDeltaX) > 10 || abs(moveDeltaY) > 10) {
            pasterView.translateBy(moveDeltaX, moveDeltaY)
            lastX = x
            lastY = y
          }
          return true
        }

        MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
          lastX = 0f
          lastY = 0f
        }
      }
      return true
    }
  }

  init {
    if (isNewPaster) {
      // Runs later on the view's message queue, after this constructor returns.
      pasterView.post { applyDefaultSize() }
    } else {
      pasterView.contentWidth = controller.pasterWidth
      pasterView.contentHeight = controller.pasterHeight
      pasterView.isMirror = controller.isPasterMirrored
      pasterView.applyRotation(controller.pasterRotation)
      pasterView.post { centerOnPaster() }
    }

    rotateView = pasterView.findViewById<ImageView>(IdRes.sticker_controller_transform).apply {
      setOnTouchListener(transformTouchListener)
    }
    pasterView.setOnTouchListener(viewTouchListener)
    deleteView = pasterView.findViewById<ImageView>(IdRes.sticker_controller_delete).apply {
      setOnClickListener(onDeleteClickListener)
    }
  }

  companion object
}
