/*
 * Manages text captions on top of an Aliyun video editor. It creates or re-creates a caption
 * controller through the editor's paster manager and lays a CaptionBorderView over it in the
 * container, which moves, rotates and scales the caption. It also keeps currentInfo in step with
 * each edit. When a session closes, confirmCaption or deleteCaption compares baseInfo (the state
 * at the start) with currentInfo and appends a TextEffectItem holding the type, before state,
 * after state and controller to operateRecord. undoOperate and redoOperate replay those items from
 * last or current, re-creating captions and repointing references held by other recorded
 * operations. Text, color and font changes are also sent to Flutter, and createCaption or
 * editCaption must run before any update method because caption and captionView are lateinit.
 */
package com.torvatec.cn_video_edit_plugin.control

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.aliyun.svideosdk.common.AliyunColor
import com.aliyun.svideosdk.common.struct.project.Source
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption
import com.torvatec.cn_video_edit_plugin.model.OperateType
import com.torvatec.cn_video_edit_plugin.widget.caption.CaptionBorderView
import com.torvatec.video_edit.VideoTextColor
import app.videoedit.effect.CaptionInfo
import app.videoedit.effect.EffectOperate
import app.videoedit.effect.TextEffectItem
import app.videoedit.effect.TextEffectOperate
import app.videoedit.effect.TextInfo
import app.videocrop.VideoEditFlutterApi
import java.util.concurrent.TimeUnit
import resources.R

/**
 * 文字控制器，负责管理字幕的创建、编辑、删除等操作
 * Controller for text captions, handles creation, editing, and deletion
 */
class TextCaptionController(
    private val context: Context,
    private val editor: AliyunIEditor,
    private val container: FrameLayout?,
    private var onAddText: () -> Unit,
    private val onTextDeletedListener: (TextEffectOperate?) -> Unit,
) {
    /**
     * Overlay for the caption under edit; createCaption or editCaption assigns it, and reading it
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var captionView: CaptionBorderView

    /**
     * Collects TextEffectItems; recordOperate appends only when this is non-null, so
     * ensureOperateRecord has to run first for edits to be kept.
     */
    private var operateRecord: TextEffectOperate? = null
    private var baseInfo: TextInfo? = null  // 初始状态
    /**
     * Live state of the caption under edit, updated by the update methods and the transform
     * callback; null means no session is open.
     */
    private var currentInfo: TextInfo? = null
    /**
     * Controller of the caption under edit, replaced on every createCaption or editCaption.
     */
    private lateinit var caption: AliyunPasterControllerCompoundCaption

    /**
     * Confirmed or re-created captions; editCaption refuses any controller that is not in this
     * list.
     */
    private val captionList = mutableListOf<AliyunPasterControllerCompoundCaption>()

    /**
     * Type that recordOperate stamps on the next item: TEXT_ADD from createCaption, TEXT_CHANG
     * from editCaption, TEXT_REMOVE from deleteCaption.
     */
    private var operateType = OperateType.TEXT_ADD

    /**
     * 替换所有效果项中的标题引用
     *
     * Replaces caption references in all effect items
     */
    private fun replaceCaptionInOperations(
        old: AliyunPasterControllerCompoundCaption?,
        new: AliyunPasterControllerCompoundCaption?,
        effectOperates: List<EffectOperate>
    ) {
        // Without both an old and a new controller there is nothing to repoint, so every list is
        // left as it is.
        if (old == null || new == null) {
            return
        }
        effectOperates.forEach { operate ->
            if (operate is TextEffectOperate) {
                // Items are rebuilt with copy and written back into the same slot, so after a
                // caption is re-created every recorded operation that held old now holds new.
                for (i in operate.list.indices) {
                    val textEffectItem = operate.list[i]
                    @Suppress("UNCHECKED_CAST")
                    (textEffectItem as? TextEffectItem)?.let { item ->
                        if (item.controller == old) {
                            operate.list[i] = item.copy(controller = new)
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除操作记录
     */
    fun clearOperateRecord() {
        this.operateRecord = null
    }

    /**
     * 确认标题并记录操作
     *
     * Confirms the caption and records the operation
     */
    fun confirmCaption(): TextEffectOperate? {
        // With no open session this returns null before touching captionList, operateRecord or the
        // container.
        val currentText = this.currentInfo ?: return null
        // The controller joins captionList before recording, so a confirmed caption can later be
        // opened again by editCaption.
        this.captionList.add(this.caption)
        this.recordOperate()
        this.container?.removeView(this.captionView)
        // Clearing both fields closes the session, so a repeated call stops at the first line and
        // editCaption's leading confirmCaption does nothing when no session is open.
        this.currentInfo = null
        this.baseInfo = null
        return this.operateRecord
    }

    /**
     * 确保操作记录初始化
     */
    fun ensureOperateRecord() {
        // An existing record is kept, so several sessions append into one TextEffectOperate.
        this.operateRecord = this.operateRecord ?: TextEffectOperate()
    }

    /**
     * 撤销标题操作
     *
     * Undoes text operations
     */
    fun undoOperate(operate: TextEffectOperate, allList: List<EffectOperate>) {
        // Loops by index from newest to oldest and reads each slot as it goes, because addCaption
        // calls replaceCaptionInOperations, which can swap items in operate.list while the loop
        // runs. Undo uses `last`, the state
        // before the operation: a recorded add is removed, a removal is recreated, and a change is
        // restored.
        val items = operate.list.takeIf { it.isNotEmpty() } ?: return
        items.indices.reversed()
            .forEach { i ->
                val textEffectItem = items[i]
                when (textEffectItem.operateType) {
                    OperateType.TEXT_ADD -> {
                        // An add is undone by taking its controller out of the editor and out of
                        // captionList.
                        this.removeCaption(textEffectItem)
                    }

                    OperateType.TEXT_REMOVE -> {
                        // The re-created controller reaches other recorded items only through
                        // replaceCaptionInOperations over allList.
                        this.addCaption(textEffectItem, textEffectItem.last, allList)
                    }

                    OperateType.TEXT_CHANG -> {
                        // A change is undone in place, because its controller still exists in the
                        // editor.
                        this.restoreCaption(textEffectItem, textEffectItem.last)
                    }

                    else -> {}
                }
            }
    }

    /**
     * 更新标题文字
     */
    fun updateText(text: String, flutterChannel: VideoEditFlutterApi) {
        // An empty string becomes a single space on the caption, matching createCaption's
        // placeholder, while currentInfo below keeps the raw text: "" is shown as " " but recorded
        // as "".
        val newText = if (text.isEmpty()) " " else text

        this.caption.text = newText

        // Flutter receives the substituted caption text; onTextUpdated ignores the result.
        flutterChannel.sendTextUpdateText(this.caption.text) { result ->
            this.onTextUpdated(result)
        }
        this.caption.apply()
        // updateInfo runs after apply so the border matches the caption's new size.
        this.captionView.updateInfo(this.getCaptionState())
        currentInfo = currentInfo?.copy(text = text)

    }

    /**
     * 添加标题
     */
    private fun addCaption(
        textEffectItem: TextEffectItem,
        last: TextInfo?,
        effectOperates: List<EffectOperate>
    ): TextEffectItem? {
        // Without a stored state there is nothing to rebuild, so no caption is created.
        val captionInfo = last ?: return null
        // The caption is created with start 0 and a Long.MAX_VALUE millisecond span, the same
        // arguments used by createCaption and editCaption.
        val caption = this.editor.getPasterManager().addCaptionWithStartTime(
            captionInfo.text,
            null,
            Source(captionInfo.fontPath),
            0,
            Long.MAX_VALUE,
            TimeUnit.MILLISECONDS
        )
        caption.color =
            AliyunColor(captionInfo.red, captionInfo.green, captionInfo.blue, captionInfo.alpha)
        caption.position = captionInfo.position
        caption.rotate = captionInfo.rotate
        caption.scale = captionInfo.scale
        // Every stored property is set first and committed with a single apply.
        caption.apply()

        captionList.add(caption)
        // 更新其他操作记录中的引用
        replaceCaptionInOperations(textEffectItem.controller, caption, effectOperates)
        // The returned item points at the new controller.
        return textEffectItem.copy(controller = caption)
    }

    /**
     * 删除标题
     */
    private fun removeCaption(textEffectItem: TextEffectItem) {
        // The controller may be null; it is passed to the paster manager as it is, and only a
        // non-null one is removed from captionList.
        this.editor.getPasterManager().remove(textEffectItem.controller)
        textEffectItem.controller?.let { this.captionList.remove(it) }
    }

    /**
     * 记录标题操作
     */
    private fun recordOperate() {
        // Both states present: a change is recorded only when they no longer match. One present: a
        // change is always recorded, e.g. a new caption (baseInfo null) or a deletion (currentInfo
        // null). Neither present: nothing is recorded.
        val isChanged = if (currentInfo != null && baseInfo != null) {
            !currentInfo!!.matches(baseInfo!!)
        } else {
            currentInfo != null || baseInfo != null
        }

        if (isChanged) {
            // The ?. call drops the item when operateRecord is null.
            operateRecord?.list?.add(
                TextEffectItem(operateType, baseInfo, currentInfo, caption)
            )
        }
    }

    /**
     * 创建新的标题
     *
     * Creates a new caption
     */
    fun createCaption(defaultFontPath: String, textColor: VideoTextColor) {
        operateType = OperateType.TEXT_ADD
        // A single space is the placeholder text, the same value updateText substitutes for empty
        // input.
        val aliyunPasterControllerCompoundCaption = this.editor.getPasterManager().addCaptionWithStartTime(
                " ",
                null,
                Source(defaultFontPath),
                0,
                Long.MAX_VALUE,
                TimeUnit.MILLISECONDS
            )
        // VideoTextColor channels are Longs and are narrowed with toInt with no range check.
        val red = textColor.red.toInt()
        val green = textColor.green.toInt()
        val blue = textColor.blue.toInt()
        val alpha = textColor.alpha.toInt()
        aliyunPasterControllerCompoundCaption.color = AliyunColor(red, green, blue, alpha)
        aliyunPasterControllerCompoundCaption.apply()

        this.caption = aliyunPasterControllerCompoundCaption


        // Scale and rotation are read after apply, so they hold the editor's starting values.
        val initScale = aliyunPasterControllerCompoundCaption.scale
        val initRotate = aliyunPasterControllerCompoundCaption.rotate
        // Centre of the size rect: the sum is truncated to Int and halved by shifting, e.g. left
        // 100.4 and right 301.0 give 401 shr 1 = 200.
        val initPosition = PointF(
            ((this.caption.size.left + this.caption.size.right).toInt() shr 1).toFloat(),
            ((this.caption.size.top + this.caption.size.bottom).toInt() shr 1).toFloat()
        )
        // baseInfo stays null, so confirming records a TEXT_ADD whose last is null.
        this.currentInfo = TextInfo(
            " ",
            defaultFontPath,
            red,
            green,
            blue,
            alpha,
            initScale,
            initRotate,
            initPosition
        )




        val overlay = LayoutInflater.from(this.context)
            .inflate(R.layout.text_caption_edit_controller, null)
        this.captionView = overlay.findViewById<CaptionBorderView>(R.id.text_edit_overlay)!!.apply {
            this.setDeleteListener { v ->
                onRemoveClick(this, v)
            }
            // bind gets the caption's starting size, scale and rotation.
            this.bind(
                this@TextCaptionController.getCaptionState(),
                object : CaptionBorderView.TransformListener {
                    override fun onTransform(
                        deltaRotationDegrees: Float,
                        newScaleFactors: FloatArray?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int
                    ) {
                        // The caption centre follows the overlay rect, e.g. left 40 and right 160
                        // give x 100.
                        this@TextCaptionController.caption.position =
                            PointF(((left + right) shr 1).toFloat(), ((top + bottom) shr 1).toFloat())
                        // The overlay angle is stored with its sign flipped, e.g. 30 becomes -30,
                        // and currentInfo records the flipped value.
                        this@TextCaptionController.caption.rotate = -deltaRotationDegrees
                        // Only the first scale factor is used, so scaling is uniform.
                        if (newScaleFactors != null && newScaleFactors.isNotEmpty()) {
                            this@TextCaptionController.caption.scale = newScaleFactors[0]
                        }
                        this@TextCaptionController.caption.apply()

                        // 实时更新 currentInfo
                        this@TextCaptionController.currentInfo = this@TextCaptionController.currentInfo?.copy(
                            scale = this@TextCaptionController.caption.scale,
                            rotate = this@TextCaptionController.caption.rotate,
                            position = this@TextCaptionController.caption.position
                        )
                    }
                }
            )
        }
        // onAddText fires before the overlay is added to the container.
        context.let { this.onAddText.invoke() }
        // The overlay is added using the container's own layoutParams.
        this.container?.addView(captionView, this.container.layoutParams)
    }

    /**
     * 处理标题删除点击事件（监听 DELETE 按钮）
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onRemoveClick(captionController: CaptionBorderView, view: View) {
        // Unlike deleteCaption, this leaves captionList and operateType untouched and records
        // nothing, so the listener receives operateRecord unchanged.
        editor.pasterManager.remove(caption)
        onTextDeletedListener.invoke(operateRecord)
        this.container?.removeView(captionController)
        currentInfo = null
        baseInfo = null
    }


    /**
     * 文本颜色被更新后的回调
     *
     * @param result 更新结果
     */
    private fun onColorUpdated(result: Result<Unit>) {
    }

    /**
     * 更新标题颜色
     */
    fun updateColor(color: VideoTextColor, flutterChannel: VideoEditFlutterApi) {
        // Flutter is notified before the caption changes; onColorUpdated ignores the result.
        flutterChannel.sendTextUpdateColor(color) { result: Result<Unit> ->
            this.onColorUpdated(
                result
            )
        }
        this.caption.color =
            AliyunColor(color.red.toInt(), color.green.toInt(), color.blue.toInt(), color.alpha.toInt())
        this.caption.apply()
        captionView.updateInfo(getCaptionState())

        currentInfo = currentInfo?.copy(
            red = color.red.toInt(),
            green = color.green.toInt(),
            blue = color.blue.toInt(),
            alpha = color.alpha.toInt()
        )

    }

    /**
     * 字体更新后的回调
     *
     * @param result 更新结果
     */
    private fun onFontUpdated(result: Result<Unit>) {
    }

    /**
     * 更新标题字体
     */
    fun updateFont(fontPath: String, flutterChannel: VideoEditFlutterApi): Boolean {
        flutterChannel.sendTextUpdateFont(fontPath) { result: Result<Unit> ->
            this.onFontUpdated(
                result
            )
        }
        this.caption.fontPath = Source(fontPath)
        // An apply result of 0 counts as success; otherwise the overlay and currentInfo keep the
        // old font although the controller's fontPath was already set and Flutter already
        // notified.
        val success = this.caption.apply() == 0
        if (success) {
            this.captionView.updateInfo(this.getCaptionState())
            currentInfo = currentInfo?.copy(fontPath = fontPath)

        }

        return success
    }

    /**
     * 恢复标题到指定状态
     *
     * Restores caption to a specific state
     */
    fun restoreCaption(textEffectItem: TextEffectItem, textInfo: TextInfo?) {
        // A missing state or controller leaves the caption as it is.
        val last = textInfo ?: return
        val controller = textEffectItem.controller ?: return
        controller.fontPath = Source(last.fontPath)
        controller.text = last.text
        controller.color = AliyunColor(last.red, last.green, last.blue, last.alpha)
        controller.position = last.position
        controller.rotate = last.rotate
        controller.scale = last.scale
        // A single apply commits font, text, color and transform together.
        controller.apply()
    }

    /**
     * 编辑现有标题
     *
     * Edits an existing caption
     */
    fun editCaption(
        flutterChannel: VideoEditFlutterApi,
        editPasterText: AliyunPasterControllerCompoundCaption,
        allList: List<EffectOperate>,
    ) {
        // Any open session is closed first, and recorded when it changed.
        this.confirmCaption()
        // Only captions in captionList can be edited; the closed session stays closed.
        if (!this.captionList.contains(editPasterText)) return
        this.ensureOperateRecord()
        val text = editPasterText.text
        // The packed ARGB Int is split with android.graphics.Color, e.g. 0x80FF0000 gives alpha
        // 128, red 255, green 0, blue 0.
        val argb = editPasterText.color.toArgb()
        val path = editPasterText.fontPath.path
        val red = Color.red(argb)
        val green = Color.green(argb)
        val blue = Color.blue(argb)
        val alpha = Color.alpha(argb)
        flutterChannel.sendTextBeginEdit(
            text,
            path,
            VideoTextColor(
                red.toLong(), green.toLong(), blue.toLong(), alpha.toLong(),
            ),
        ) { result: Result<Unit> -> this.onRecreated(result) }
        // A copy of the caption is built with the same text, font and transform; the original is
        // removed from the editor only at the end.
        val controller =
            this.editor.getPasterManager().addCaptionWithStartTime(text, null, Source(path), 0, Long.MAX_VALUE, TimeUnit.MILLISECONDS)
        controller.color = editPasterText.color
        controller.position = editPasterText.position
        controller.rotate = editPasterText.rotate
        controller.scale = editPasterText.scale
        controller.apply()
        this.caption = controller
        operateType = OperateType.TEXT_CHANG
        val info = TextInfo(
            text,
            controller.fontPath.path,
            Color.red(argb),
            Color.green(argb),
            Color.blue(argb),
            Color.alpha(argb),
            controller.scale, controller.rotate,
            PointF(
                ((this.caption.size.left + this.caption.size.right).toInt() shr 1).toFloat(),
                ((this.caption.size.top + this.caption.size.bottom).toInt() shr 1).toFloat()
            )
        )
        this.currentInfo = info

        // Recorded operations are repointed to the copy, so undo and redo act on the live
        // controller and not on the removed original.
        replaceCaptionInOperations(editPasterText, controller, effectOperates = allList)
        // baseInfo is built from the same values as currentInfo, so confirming without changes
        // records nothing, while any later change records a TEXT_CHANG.
        this.baseInfo = TextInfo(
            text,
            this.caption.fontPath.path,
            Color.red(argb),
            Color.green(argb),
            Color.blue(argb),
            Color.alpha(argb),
            this.caption.scale, this.caption.rotate,
            PointF(
                ((this.caption.size.left + this.caption.size.right).toInt() shr 1).toFloat(),
                ((this.caption.size.top + this.caption.size.bottom).toInt() shr 1).toFloat()
            )
        )
        val overlay = LayoutInflater.from(this.context)
            .inflate(R.layout.text_caption_edit_controller, null)
        this.captionView = overlay.findViewById<CaptionBorderView>(R.id.text_edit_overlay)!!.apply {
            // Delete here goes through onDeleteClick to deleteCaption, which records a
            // TEXT_REMOVE, unlike the overlay made by createCaption.
            this.setDeleteListener { v ->
                onDeleteClick(this, v)
            }
            this.bind(
                this@TextCaptionController.getCaptionState(),
                object : CaptionBorderView.TransformListener {
                    override fun onTransform(
                        deltaRotationDegrees: Float,
                        newScaleFactors: FloatArray?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int
                    ) {
                        this@TextCaptionController.caption.position =
                            PointF(((left + right) shr 1).toFloat(), ((top + bottom) shr 1).toFloat())
                        this@TextCaptionController.caption.rotate = -deltaRotationDegrees
                        if (newScaleFactors != null && newScaleFactors.isNotEmpty()) {
                            this@TextCaptionController.caption.scale = newScaleFactors[0]
                        }
                        this@TextCaptionController.caption.apply()

                        // 实时更新 currentInfo
                        this@TextCaptionController.currentInfo = this@TextCaptionController.currentInfo?.copy(
                            scale = this@TextCaptionController.caption.scale,
                            rotate = this@TextCaptionController.caption.rotate,
                            position = this@TextCaptionController.caption.position
                        )
                    }
                }
            )
        }
        this.container?.addView(this.captionView, this.container.layoutParams)
        // The border is refreshed after the overlay is attached so it wraps the copy's size.
        this.captionView.updateInfo(this.getCaptionState())
        this.editor.getPasterManager().remove(editPasterText)
    }

    /**
     * 开始编辑通知发送后的回调
     *
     * Callback after the begin-edit notification is sent
     */
    private fun onRecreated(result: Result<Unit>) {
    }

    /**
     * 文本更新回调
     *
     * @param result 更新结果
     */
    private fun onTextUpdated(result: Result<Unit>) {
    }


    /**
     * 获取标题当前状态
     *
     * Gets the current state of the caption
     */
    private fun getCaptionState(): CaptionInfo = CaptionInfo(this.caption.size, this.caption.scale, this.caption.rotate)

    /**
     * 删除标题按钮点击回调
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onDeleteClick(captionBorderView: CaptionBorderView, view: View) {
        this.deleteCaption(captionBorderView, view)
    }

    /**
     * 重做标题操作
     *
     * @param operate 操作记录
     */
    fun redoOperate(
        operate: TextEffectOperate, allList: List<EffectOperate>
    ) {
        // Redo replays items from oldest to newest and uses current, the state after each
        // operation.
        val items = operate.list.takeIf { it.isNotEmpty() } ?: return
        items.forEach { textEffectItem ->
            when (textEffectItem.operateType) {
                OperateType.TEXT_ADD -> {
                    // A recorded add is re-created from its after state.
                    this.addCaption(textEffectItem, textEffectItem.current, allList)
                }

                OperateType.TEXT_REMOVE -> {
                    // A recorded removal takes the caption out again.
                    this.removeCaption(textEffectItem)
                }

                OperateType.TEXT_CHANG -> {
                    this.restoreCaption(textEffectItem, textEffectItem.current)
                }

                else -> {}
            }
        }
    }
    /**
     * 删除指定标题及其视图
     *
     * @param captionBorderView 标题视图
     * @param view 删除按钮视图
     */
    @Suppress("UNUSED_PARAMETER")
    private fun deleteCaption(captionBorderView: CaptionBorderView, view: View) {
        // The caption is removed from the editor and from captionList before the operation is
        // recorded.
        this.editor.getPasterManager().remove(this.caption)
        this.captionList.remove(this.caption)
        // With currentInfo null, an edited caption (baseInfo set) is recorded as TEXT_REMOVE with
        // last holding its prior state, so undo can re-create it; a caption still in its
        // createCaption session has both fields null and records nothing.
        operateType = OperateType.TEXT_REMOVE
        currentInfo = null
        this.recordOperate()
        // The listener receives the record after the removal has been appended.
        this.onTextDeletedListener.invoke(this.operateRecord)
        this.container?.removeView(captionBorderView)
    }
}
