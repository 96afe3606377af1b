/*
 * Runs one on-screen caption edit at a time on the video editor's paster manager, keeping the SDK
 * caption, a border overlay and a TextInfo snapshot in step, and records finished edits as
 * undoable steps. A session starts in createCaption or editExistingCaption, which set `caption`,
 * `captionView` and `currentState`. The setters and the overlay's change listener then update the
 * caption and `currentState`, and commitCurrentEdit or a delete click ends the session. Finished
 * edits go into the shared `operateGroup` as TextEffectItems holding before and after states plus
 * the controller, which undoOperate and redoOperate replay. The setters need a session to have
 * been started, since `caption` and `captionView` are lateinit.
 */
package com.torvatec.cn_video_edit_plugin.control

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import videoedit.bridge.VideoEditFlutterApi
import com.aliyun.svideosdk.common.AliyunColor
import com.aliyun.svideosdk.common.struct.project.Source
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption
import com.torvatec.cn_video_edit_plugin.model.OperateType
import com.torvatec.cn_video_edit_plugin.widget.caption.CaptionBorderView
import com.torvatec.video_edit.TextColor
import app.effect.CaptionInfo
import effect.ConnectionListener
import app.effect.OperateGroup
import app.effect.TextEffectItem
import app.effect.TextInfo
import java.util.concurrent.TimeUnit
import res.IdRes
import res.LayoutRes

internal class CaptionTextEditor(
    private val context: Context,
    private val editor: AliyunIEditor,
    private val container: FrameLayout?,
    var onAddText: () -> Unit,
    private val onTextDeletedListener: (OperateGroup?) -> Unit,
) {
    /**
     * Border overlay of the active session, replaced each time a caption is created or opened for
     * editing.
     */
    private lateinit var captionView: CaptionBorderView
    /**
     * Captions that were committed or restored; editExistingCaption opens only controllers found
     * in this list.
     */
    private val captionList = mutableListOf<AliyunPasterControllerCompoundCaption>()
    private lateinit var caption: AliyunPasterControllerCompoundCaption
    /**
     * Snapshot taken when an existing caption is opened; for a new caption it stays null, so the
     * recorded item has no previous state.
     */
    private var originalState: TextInfo? = null
    /**
     * Live snapshot of the caption under edit; null means no session is open.
     */
    private var currentState: TextInfo? = null
    /**
     * Shared across sessions and filled lazily, until clearOperateGroup drops it.
     */
    private var operateGroup: OperateGroup? = null
    /**
     * Type stamped on the next item that recordCurrentOperate adds.
     */
    private var operateType: OperateType = OperateType.TEXT_ADD

    fun setCaptionText(text: String, flutterChannel: VideoEditFlutterApi) {
        // An empty string becomes a single space on the SDK caption, while `currentState` keeps
        // the text as given.
        val value = if (text.isEmpty()) " " else text
        caption.text = value
        // Sends the caption's text after assignment, so an empty entry is echoed as the single
        // space.
        flutterChannel.sendTextUpdateText(caption.text) { }
        caption.apply()
        // The bounds can change with the text, so the border is resized only after apply.
        captionView.updateInfo(currentGeometry())
        currentState = currentState?.copy(text = text)
    }

    fun setCaptionColor(color: TextColor, flutterChannel: VideoEditFlutterApi) {
        // TextColor channels are Longs; each is cut to Int and passed in red, green, blue, alpha
        // order.
        flutterChannel.sendTextUpdateColor(color) { }
        caption.color = AliyunColor(
            color.red.toInt(),
            color.green.toInt(),
            color.blue.toInt(),
            color.alpha.toInt()
        )
        caption.apply()
        captionView.updateInfo(currentGeometry())
        currentState = currentState?.copy(
            red = color.red.toInt(),
            green = color.green.toInt(),
            blue = color.blue.toInt(),
            alpha = color.alpha.toInt()
        )
    }

    fun setCaptionFontPath(fontPath: String, flutterChannel: VideoEditFlutterApi): Boolean {
        flutterChannel.sendTextUpdateFont(fontPath) { }
        caption.fontPath = Source(fontPath)
        // Only a zero result from apply counts as success; then the border and `currentState` take
        // the font, otherwise both keep their previous values and false is returned.
        val result = caption.apply()
        val success = result == 0
        if (success) {
            captionView.updateInfo(currentGeometry())
            currentState = currentState?.copy(fontPath = fontPath)
        }
        return success
    }

    fun commitCurrentEdit(): OperateGroup? {
        // With no open session this returns before reading the lateinit fields.
        if (currentState == null) return null
        captionList.add(caption)
        // Must run before the states are cleared, because it reads both of them.
        recordCurrentOperate()
        container?.removeView(captionView)
        currentState = null
        originalState = null
        // May still be null if nothing was recorded and no group existed yet.
        return operateGroup
    }

    fun createCaption(defaultFontPath: String, textColor: TextColor) {
        operateType = OperateType.TEXT_ADD
        // A new caption starts as a single space, which is also the text stored in `currentState`.
        val text = " "
        // Start 0 and end Long.MAX_VALUE milliseconds make the caption span the whole timeline.
        caption = editor.pasterManager.addCaptionWithStartTime(
            text,
            null,
            Source(defaultFontPath),
            0,
            Long.MAX_VALUE,
            TimeUnit.MILLISECONDS
        )
        val red = textColor.red.toInt()
        val green = textColor.green.toInt()
        val blue = textColor.blue.toInt()
        val alpha = textColor.alpha.toInt()
        caption.color = AliyunColor(red, green, blue, alpha)
        caption.apply()
        val scale = caption.scale
        val rotate = caption.rotate
        // The center is the bounds' midpoint, halved by a right shift after truncating the sum;
        // for example, left 100 and right 301 give 401 shr 1 = 200.
        val centerX = (caption.size.left + caption.size.right).toInt() shr 1
        val centerY = (caption.size.top + caption.size.bottom).toInt() shr 1
        currentState = TextInfo(
            text,
            defaultFontPath,
            red,
            green,
            blue,
            alpha,
            scale,
            rotate,
            PointF(centerX.toFloat(), centerY.toFloat())
        )
        // Inflated without a parent; only the CaptionBorderView found inside it is added to the
        // container.
        val overlay = LayoutInflater.from(context)
            .inflate(LayoutRes.text_caption_edit_controller, null, false)
        val captionView = overlay.findViewById<CaptionBorderView>(IdRes.text_edit_overlay)
        // Deleting a new caption goes through deleteCaptionView, which records no undo item.
        captionView.setDeleteListener { v -> trackedDeleteClick(captionView, v) }
        captionView.setup(currentGeometry(), object : CaptionBorderView.OnCaptionChangeListener {
            override fun onCaptionChanged(
                rotation: Float,
                scaleValues: FloatArray?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int
            ) {
                // The overlay reports a box, and the caption is placed at its center; for example,
                // left 40 and right 240 give width 200 and x = 40 + 100 = 140.
                val width = right - left
                val height = bottom - top
                caption.position = PointF(
                    (left + (width shr 1)).toFloat(),
                    (top + (height shr 1)).toFloat()
                )
                // The overlay's rotation has the opposite sign to the caption's.
                caption.rotate = -rotation
                // Only the first scale value is used; a null or empty array leaves the scale as it
                // was.
                if (scaleValues != null && scaleValues.isNotEmpty()) {
                    caption.scale = scaleValues[0]
                }
                caption.apply()
                val previous = currentState
                // If the session has already ended, `currentState` stays null here.
                currentState = previous?.copy(
                    scale = caption.scale,
                    rotate = caption.rotate,
                    position = caption.position
                )
            }
        })
        // The local `captionView` shadows the field, so the field is set explicitly.
        this@CaptionTextEditor.captionView = captionView
        onAddText.invoke()
        // The child is added with the container's own layout params.
        container?.addView(captionView, container.layoutParams)
    }

    fun editExistingCaption(
        flutterChannel: VideoEditFlutterApi,
        editPasterText: AliyunPasterControllerCompoundCaption,
        allList: List<ConnectionListener>,
    ) {
        // Any open session is committed first, so its change is recorded before the target is
        // switched.
        commitCurrentEdit()
        // A controller that is not in captionList is ignored after that commit.
        if (captionList.contains(editPasterText)) {
            ensureOperateGroup()
            val text = editPasterText.text
            // The packed ARGB int is split into channels for both the Flutter message and the
            // snapshots.
            val color = editPasterText.color.toArgb()
            val fontPath = editPasterText.fontPath.path
            flutterChannel.sendTextBeginEdit(
                text,
                fontPath,
                TextColor(
                    Color.red(color).toLong(),
                    Color.green(color).toLong(),
                    Color.blue(color).toLong(),
                    Color.alpha(color).toLong()
                )
            ) { }
            // The edited text is shown through a fresh caption; the original is removed at the end.
            caption = editor.pasterManager.addCaptionWithStartTime(
                text,
                null,
                Source(editPasterText.fontPath.path),
                0,
                Long.MAX_VALUE,
                TimeUnit.MILLISECONDS
            )
            // The fresh caption copies the old one's look and placement so the swap is not
            // visible.
            caption.color = editPasterText.color
            caption.position = editPasterText.position
            caption.rotate = editPasterText.rotate
            caption.scale = editPasterText.scale
            caption.apply()
            // TEXT_CHANG tells undo and redo to re-style the same controller rather than remove or
            // recreate it.
            operateType = OperateType.TEXT_CHANG
            val path = caption.fontPath.path
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            val alpha = Color.alpha(color)
            // Both snapshots are built from identical values, so if the session ends unchanged,
            // recordCurrentOperate skips it through sameContentAs.
            currentState = TextInfo(
                text,
                path,
                red,
                green,
                blue,
                alpha,
                caption.scale,
                caption.rotate,
                PointF(
                    ((caption.size.left + caption.size.right).toInt() shr 1).toFloat(),
                    ((caption.size.top + caption.size.bottom).toInt() shr 1).toFloat()
                )
            )
            // Earlier recorded steps that point at the old controller are moved to the new one
            // before the old one is removed.
            replaceCaptionInOperates(editPasterText, caption, allList)
            originalState = TextInfo(
                text,
                path,
                red,
                green,
                blue,
                alpha,
                caption.scale,
                caption.rotate,
                PointF(
                    ((caption.size.left + caption.size.right).toInt() shr 1).toFloat(),
                    ((caption.size.top + caption.size.bottom).toInt() shr 1).toFloat()
                )
            )
            val overlay = LayoutInflater.from(context)
                .inflate(LayoutRes.text_caption_edit_controller, null, false)
            val captionView = overlay.findViewById<CaptionBorderView>(IdRes.text_edit_overlay)
            // Deleting here goes through removeCaptionView, which records a TEXT_REMOVE step.
            captionView.setDeleteListener { v -> trackedRemoveClick(captionView, v) }
            captionView.setup(
                currentGeometry(),
                object : CaptionBorderView.OnCaptionChangeListener {
                    override fun onCaptionChanged(
                        rotation: Float,
                        scaleValues: FloatArray?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int
                    ) {
                        val width = right - left
                        val height = bottom - top
                        caption.position = PointF(
                            (left + (width shr 1)).toFloat(),
                            (top + (height shr 1)).toFloat()
                        )
                        caption.rotate = -rotation
                        if (scaleValues != null && scaleValues.isNotEmpty()) {
                            caption.scale = scaleValues[0]
                        }
                        caption.apply()
                        val previous = currentState
                        currentState = previous?.copy(
                            scale = caption.scale,
                            rotate = caption.rotate,
                            position = caption.position
                        )
                    }
                })
            this@CaptionTextEditor.captionView = captionView
            container?.addView(captionView, container.layoutParams)
            captionView.updateInfo(currentGeometry())
            // The original controller leaves the editor only after the replacement and its overlay
            // are in place.
            editor.pasterManager.remove(editPasterText)
        }
    }

    fun undoOperate(operate: OperateGroup, allList: List<ConnectionListener>) {
        // Steps are undone last to first, and each entry is read from operate.operates, so
        // replacements made during restoreCaption are seen by the later steps of this pass.
        val items = operate.operates.toList()
        // An empty group is a no-op.
        if (items.isEmpty()) return
        items.indices.reversed().forEach { index ->
            val item = operate.operates[index]
            when (item.type) {
                // Undoing an add removes the caption; undoing a remove recreates it from the state
                // it had before.
                OperateType.TEXT_ADD -> removeCaption(item)
                OperateType.TEXT_CHANG -> applyStateToCaption(item, item.last)
                OperateType.TEXT_REMOVE -> restoreCaption(item, item.last, allList)
                else -> Unit
            }
        }
    }

    fun redoOperate(operate: OperateGroup, allList: List<ConnectionListener>) {
        val items = operate.operates
        if (items.isEmpty()) return
        // Redo walks the steps in recorded order, which is the reverse of undo.
        items.forEach { item ->
            when (item.type) {
                // Redoing an add recreates the caption from its after-state.
                OperateType.TEXT_ADD -> restoreCaption(item, item.current, allList)
                OperateType.TEXT_CHANG -> applyStateToCaption(item, item.current)
                OperateType.TEXT_REMOVE -> removeCaption(item)
                else -> Unit
            }
        }
    }

    private fun removeCaption(item: TextEffectItem) {
        val controller = item.controller
        editor.pasterManager.remove(controller)
        // This removes item.controller from captionList.
        controller?.let { captionList.remove(it) }
    }

    // Re-creates a caption from a saved state and points all recorded operations at it.
    private fun restoreCaption(
        item: TextEffectItem,
        state: TextInfo?,
        allOperates: List<ConnectionListener>
    ): TextEffectItem? {
        // A missing state creates nothing and returns null.
        val info = state ?: return null
        val restored = editor.pasterManager.addCaptionWithStartTime(
            info.text,
            null,
            Source(info.fontPath),
            0,
            Long.MAX_VALUE,
            TimeUnit.MILLISECONDS
        )
        restored.color = AliyunColor(info.red, info.green, info.blue, info.alpha)
        restored.position = info.position
        restored.rotate = info.rotate
        restored.scale = info.scale
        restored.apply()
        // Listed so the restored caption can be opened again with editExistingCaption.
        captionList.add(restored)
        // Every step in every supplied group that named the old controller now names this one, so
        // later undo or redo passes reach the live caption.
        replaceCaptionInOperates(item.controller, restored, allOperates)
        // The returned item keeps the type and both states and carries the new controller.
        return TextEffectItem(item.type, item.last, item.current, restored)
    }

    private fun applyStateToCaption(item: TextEffectItem, state: TextInfo?) {
        // A missing controller or state makes this a no-op.
        val controller = item.controller ?: return
        val info = state ?: return
        // All fields are set from the snapshot, then a single apply commits them.
        controller.fontPath = Source(info.fontPath)
        controller.text = info.text
        controller.color = AliyunColor(info.red, info.green, info.blue, info.alpha)
        controller.position = info.position
        controller.rotate = info.rotate
        controller.scale = info.scale
        controller.apply()
    }

    // Swaps every reference to the old caption controller for the new one.
    private fun replaceCaptionInOperates(
        oldCaption: AliyunPasterControllerCompoundCaption?,
        newCaption: AliyunPasterControllerCompoundCaption?,
        allOperates: List<ConnectionListener>
    ) {
        if (oldCaption == null || newCaption == null) return
        allOperates.forEach { connection ->
            if (connection is OperateGroup) {
                val entries = connection.operates
                entries.forEachIndexed { index, effect ->
                    if (effect.controller == oldCaption) {
                        // The entry is replaced by a copy, keeping its type and both states.
                        entries[index] = effect.copy(controller = newCaption)
                    }
                }
            }
        }
    }

    private fun deleteCaptionView(captionView: CaptionBorderView, view: View) {
        // A new caption deleted this way is removed from the editor without being listed or
        // recorded; the listener gets the group as it stands.
        editor.pasterManager.remove(caption)
        onTextDeletedListener.invoke(operateGroup)
        container?.removeView(captionView)
        // Clearing the states makes a later commitCurrentEdit return null.
        currentState = null
        originalState = null
    }

    private fun removeCaptionView(captionView: CaptionBorderView, view: View) {
        editor.pasterManager.remove(caption)
        captionList.remove(caption)
        operateType = OperateType.TEXT_REMOVE
        // With `currentState` null and `originalState` still set, the recorded item has the
        // before-state as `last` and null as `current`, which is what restoreCaption reads on
        // undo.
        currentState = null
        recordCurrentOperate()
        // The listener gets the group only after the remove step has been added to it.
        onTextDeletedListener.invoke(operateGroup)
        container?.removeView(captionView)
    }

    private fun trackedDeleteClick(captionView: CaptionBorderView, view: View) {
        deleteCaptionView(captionView, view)
    }

    private fun trackedRemoveClick(captionView: CaptionBorderView, view: View) {
        removeCaptionView(captionView, view)
    }

    /**
     * Overlay geometry is read from the live caption, so it reflects the last apply.
     */
    private fun currentGeometry(): CaptionInfo = CaptionInfo(
        bounds = caption.size,
        scale = caption.scale,
        rotate = caption.rotate
    )

    private fun ensureOperateGroup() {
        if (operateGroup == null) {
            operateGroup = OperateGroup()
        }
    }

    /**
     * The next recorded step starts a new group; the caller keeps any reference to the old one.
     */
    fun clearOperateGroup() {
        operateGroup = null
    }

    // Adds the pending change to the operate group unless nothing changed.
    private fun recordCurrentOperate() {
        val current = currentState
        val original = originalState
        // Both states null means no session, so nothing is recorded.
        if (current == null && original == null) return
        if (current != null && original != null && current.sameContentAs(original)) return
        // A group is created first if none exists yet.
        ensureOperateGroup()
        // A new caption is recorded with `last` null, since its original state is never set.
        operateGroup?.operates?.add(
            TextEffectItem(
                type = operateType,
                last = original,
                current = currentState,
                controller = caption
            )
        )
    }
}
