/*
 * Manages GIF and static-image stickers on an AliyunIEditor: it creates their pasters, shows a
 * border view in the container for the one sticker being edited, and records each committed edit
 * as an undoable StickerEffectOperate. While a sticker is being edited it is held as pending
 * (pendingGifView or pendingImageInfo, chosen by gifMode). commitPending turns it into an editor
 * paster, indexes it in gifViewMap or imageInfoMap, and records an add, remove or change item by
 * diffing against the info captured when editing began. revertOperate walks a record's items
 * backwards and applyOperate walks them forwards, removing or recreating pasters. Any recreated
 * paster has a new controller, so every history item that named the old one is redirected to it.
 */
package com.torvatec.cn_video_edit_plugin.control

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.effect.EffectOperate
import app.effect.GifEffectItem
import app.effect.GifOperateGroup
import app.effect.ImageEffectItem
import app.effect.ImageOperateGroup
import app.effect.StickerEffectOperate
import app.effect.StickerGifInfo
import app.effect.StickerStaticImageInfo
import app.sticker.StickerController
import app.sticker.StickerPaster
import com.aliyun.svideosdk.common.struct.project.Source
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage
import com.torvatec.cn_video_edit_plugin.model.OperateType
import com.torvatec.cn_video_edit_plugin.widget.stickerview.StickerBorderControllerView
import res.IdRes
import res.LayoutRes
import videoedit.bridge.VideoEditFlutterApi
import java.util.concurrent.TimeUnit

/**
 * onAddStick receives isGif at the start of each addSticker call. onOutlineTouchListener is given
 * to stickers the user edits, but not to stickers rebuilt by undo or redo.
 */
class StickerOperator(
    private val context: Context,
    private val editor: AliyunIEditor,
    private var container: FrameLayout?,
    private var onAddStick: (Boolean) -> Unit,
    private var onOutlineTouchListener: View.OnTouchListener
) {
    /**
     * Set to true when an existing sticker is re-edited, and to false when a new one is added.
     */
    private var isEditing = false
    /**
     * Selects which pending kind commitPending finalizes: true means pendingGifView, false means
     * pendingImageInfo.
     */
    private var gifMode = true
    private var pendingGifView: StickerPaster? = null
    private var pendingImageInfo: StickerStaticImageInfo? = null
    /**
     * The operation group that collects items until commitPending with a success callback hands it
     * out. ensureOperate creates a fresh group only when this is null.
     */
    private var pendingOperate: StickerEffectOperate? = null
    /**
     * Maps each live engine controller to the view or info it was built from, so edit calls can
     * find the sticker. Entries are added on commit or rebuild and removed on delete or undo.
     */
    private val gifViewMap = mutableMapOf<AliyunPasterController, StickerPaster>()
    private val imageInfoMap = mutableMapOf<AliyunPasterControllerImage, StickerStaticImageInfo>()
    /**
     * These snapshots are taken when re-editing starts. null means the pending sticker is new, so
     * a commit records an ADD instead of a CHANGE.
     */
    private var previousGifInfo: StickerGifInfo? = null
    private var previousImageInfo: StickerStaticImageInfo? = null
    /**
     * The image controller whose paster was removed for re-editing. On commit, history that points
     * to it is moved to the new controller.
     */
    private var editingImage: AliyunPasterControllerImage? = null

    fun addSticker(path: String, isGif: Boolean) {
        // The group must exist before commitPending below, or the recorded item would be dropped
        // by the null-safe add.
        ensureOperate()
        onAddStick.invoke(isGif)
        // Commits before gifMode is overwritten, so the previous sticker is finalized under its
        // own kind. For example, if an image was pending, gifMode is still false and
        // addPendingImage handles it.
        commitPending()
        gifMode = isGif
        isEditing = false
        if (isGif) {
            // The paster spans 0 to Long.MAX_VALUE ms, so a new GIF covers the whole video.
            val controller = editor.pasterManager.addPasterWithStartTime(
                Source(path),
                0,
                Long.MAX_VALUE,
                TimeUnit.MILLISECONDS
            )
            addGifView(controller, true)
        } else {
            // A static image gets no engine paster yet; only its border view is shown until
            // commitPending calls addPendingImage.
            showImageSticker(path, null)
        }
    }

    // 提交正在编辑的Sticker，并回调记录的操作
    fun commitPending(operates: List<EffectOperate>? = null, success: ((StickerEffectOperate) -> Unit)? = null) {
        if (gifMode) {
            pendingGifView?.let { gifView ->
                gifView.finishEditing()?.let {
                    gifViewMap[it] = gifView
                    recordGifOperation(it.effect.source.path, previousGifInfo, gifView.toPasterInfo(), it)
                    previousGifInfo = null
                }
            }
        } else {
            addPendingImage(operates)
        }
        // Without a success callback the group stays open and keeps collecting items across
        // commits. With one, the group is passed out once and cleared, so the next ensureOperate
        // starts a new group.
        if (success != null && pendingOperate != null) {
            success.invoke(pendingOperate!!)
            pendingOperate = null
        }
    }

    // 编辑Sticker
    fun editGifSticker(flutterChannel: VideoEditFlutterApi, editPaster: AliyunPasterController, isConfirm: Boolean) {
        ensureOperate()
        // Returns quietly if the paster was never indexed, e.g. a rebuilt GIF whose posted
        // finishEditing has not run yet.
        val view = gifViewMap[editPaster] ?: return
        // With isConfirm, the sticker currently pending is committed first, so its edit lands in
        // the open group before this one starts.
        if (isConfirm) commitPending()
        isEditing = true
        gifMode = true
        // The snapshot is taken before the paster is handed to a new view, so the later commit can
        // diff old against new.
        previousGifInfo = view.toPasterInfo()
        flutterChannel.stickerBeginEdit { }
        addGifView(editPaster, false)
        view.setController(editPaster)
    }

    private fun ensureOperate() {
        pendingOperate = pendingOperate ?: StickerEffectOperate(GifOperateGroup(), ImageOperateGroup())
    }

    // 编辑图片
    fun editImageSticker(flutterChannel: VideoEditFlutterApi, editPasterImage: AliyunPasterControllerImage, isConfirm: Boolean) {
        ensureOperate()
        // Returns quietly for an image controller that is not indexed.
        val info = imageInfoMap[editPasterImage] ?: return
        if (isConfirm) commitPending()
        // withoutView keeps the history snapshot free of the border view that is about to be
        // replaced.
        previousImageInfo = info.withoutView()
        isEditing = true
        gifMode = false
        flutterChannel.stickerBeginEdit { }
        editingImage = editPasterImage
        // An image paster is not edited in place. It is removed here and redrawn as a border view
        // from info, and addPendingImage adds a fresh paster on commit.
        editor.pasterManager.remove(editPasterImage)
        showImageSticker(info.path, info)
    }

    // 根据撤销操作，重新制作Sticker
    fun revertOperate(operate: StickerEffectOperate, allList: List<EffectOperate>) {
        // GIF items are handled before image items. allList is passed down so controller swaps
        // also reach other history records.
        val gifEffect = operate.gifs.items
        if (gifEffect.isNotEmpty()) revertGifOperations(gifEffect, allList)
        val imageEffect = operate.images.items
        if (imageEffect.isNotEmpty()) revertImageOperations(imageEffect, allList)
    }

    // 根据重做操作，重新制作Sticker
    fun applyOperate(operate: StickerEffectOperate, allList: List<EffectOperate>) {
        val gifEffect = operate.gifs.items
        if (gifEffect.isNotEmpty()) applyGifOperations(gifEffect, allList)
        val imageEffect = operate.images.items
        if (imageEffect.isNotEmpty()) applyImageOperations(imageEffect, allList)
    }

    // 记录图片Sticker的操作，好撤销
    private fun recordImageOperation(path: String, previousInfo: StickerStaticImageInfo?, currentInfo: StickerStaticImageInfo?, controller: AliyunPasterControllerImage?) {
        // Covers three outcomes: null to info records IMAGE_ADD, info to null records
        // IMAGE_REMOVE, and two infos that are not sameAs record IMAGE_CHANGE. Both null, or both
        // equal, records nothing. If pendingOperate is null, nothing is recorded either.
        when {
            previousInfo == null && currentInfo != null -> pendingOperate?.images?.items?.add(
                ImageEffectItem(
                    OperateType.IMAGE_ADD,
                    path,
                    null,
                    currentInfo.withoutView(),
                    controller
                )
            )
            previousInfo != null && currentInfo == null -> pendingOperate?.images?.items?.add(
                ImageEffectItem(
                    OperateType.IMAGE_REMOVE,
                    path,
                    previousInfo,
                    null,
                    controller
                )
            )
            previousInfo != null && currentInfo != null && !previousInfo.sameAs(currentInfo) -> pendingOperate?.images?.items?.add(
                ImageEffectItem(
                    OperateType.IMAGE_CHANGE,
                    path,
                    previousInfo.withoutView(),
                    currentInfo.withoutView(),
                    controller
                )
            )
        }
    }

    // 记录GIF Sticker的操作，好撤销
    private fun recordGifOperation(path: String, previousInfo: StickerGifInfo?, currentInfo: StickerGifInfo?, controller: AliyunPasterController?) {
        // Same decision table as recordImageOperation, but GIF infos are stored as given rather
        // than copied with withoutView.
        when {
            previousInfo == null && currentInfo != null -> pendingOperate?.gifs?.items?.add(
                GifEffectItem(
                    OperateType.GIF_ADD,
                    path,
                    null,
                    currentInfo,
                    controller
                )
            )
            previousInfo != null && currentInfo == null -> pendingOperate?.gifs?.items?.add(
                GifEffectItem(
                    OperateType.GIF_REMOVE,
                    path,
                    previousInfo,
                    null,
                    controller
                )
            )
            previousInfo != null && currentInfo != null && !previousInfo.sameAs(currentInfo) -> pendingOperate?.gifs?.items?.add(
                GifEffectItem(
                    OperateType.GIF_CHANGE,
                    path,
                    previousInfo,
                    currentInfo,
                    controller
                )
            )
        }
    }

    private fun addPendingImage(operates: List<EffectOperate>?): AliyunPasterControllerImage? {
        var newController: AliyunPasterControllerImage? = null
        // Does nothing unless an image is pending; the fields below are cleared in either case.
        pendingImageInfo?.let { info ->
            val centerX = info.view.center?.get(0) ?: 0f
            val centerY = info.view.center?.get(1) ?: 0f
            // The view's rotation is negated for the engine. For example, a view rotated 30
            // becomes setRotate(-30).
            val rotate = -info.view.rotation
            val contentFrameLayout = info.view.contentView as FrameLayout
            var displayWidth = 0f
            var displayHeight = 0f

            // The paster size is the drawable's bounds mapped through the ImageView matrix. For
            // example, a 200x100 drawable under a 1.5 scale gives 300x150. Without a single
            // ImageView child or a drawable, the size stays 0x0.
            if (contentFrameLayout.childCount == 1) {
                val imageView = contentFrameLayout.getChildAt(0) as ImageView
                val layoutParams = imageView.layoutParams
                info.imageWidth = layoutParams.width
                info.imageHeight = layoutParams.height
                val drawable = imageView.drawable
                if (drawable != null) {
                    val imageMatrix = imageView.imageMatrix
                    val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
                    val displayRect = RectF()
                    imageMatrix.mapRect(displayRect, rect)
                    displayWidth = displayRect.width()
                    displayHeight = displayRect.height()
                }
            }

            info.contentWidth = info.view.contentView.width
            info.contentHeight = info.view.contentView.height
            info.rotate = rotate
            info.x = centerX
            info.y = centerY

            newController = editor.pasterManager.addImage(Source(info.path)).apply {
                // The duration is the stream length plus 1000 ms, starting at 0. For example, a
                // 10000 ms stream gives an 11000 ms sticker.
                setDuration(editor.playerController.streamDuration + 1000, TimeUnit.MILLISECONDS)
                setStartTime(0, TimeUnit.MILLISECONDS)
                setSize(displayWidth, displayHeight)
                setPosition(PointF(centerX, centerY))
                setRotate(rotate)
                apply()
                // The stored info still holds its border view; only the copies recorded in history
                // drop it.
                imageInfoMap[this] = info
            }
            recordImageOperation(info.path, previousImageInfo, info, newController)

            // When re-editing, the old paster was removed. History items, and earlier items of the
            // open group, that pointed to it are redirected to the new controller.
            replaceImageInOperates(editingImage, newController, operates.orEmpty() + listOfNotNull(pendingOperate))

            previousImageInfo = null
            // Once the engine draws the image, the editing overlay is removed.
            container?.removeView(info.view)
        }

        pendingImageInfo = null
        editingImage = null
        return newController
    }

    // 获取正在编辑的pendingImage
    private fun showImageSticker(path: String, staticImageInfo: StickerStaticImageInfo?) {
        // Inflates the sticker layout and keeps only its border view, which is what goes into the
        // container.
        val dynamicsImageLayout = LayoutInflater.from(context)
            .inflate(LayoutRes.sticker_dynamics_image_view, null)
        val borderView = dynamicsImageLayout.findViewById<StickerBorderControllerView>(IdRes.edit_overlay)
        borderView.setImageSource(path)
        // staticImageInfo is null for a new image and holds the saved geometry when re-editing.
        StickerController(
            borderView,
            staticImageInfo,
            onOutlineTouchListener,
            onStickerClick@{
                // A click on the sticker discards the edit. A re-edited image records IMAGE_REMOVE
                // against its removed controller, while a new image records nothing because both
                // infos are null.
                pendingImageInfo = null
                recordImageOperation(path, previousImageInfo, null, editingImage)
                previousImageInfo = null
                editingImage = null
                container?.removeView(borderView)
            }
        )
        // The geometry fields of this info are filled in only at commit, from the view's final
        // state.
        pendingImageInfo = StickerStaticImageInfo(path, borderView)
        container?.addView(borderView, container?.layoutParams)
    }

    // 获取正在编辑的pendingView
    private fun addGifView(controller: AliyunPasterController, isEdited: Boolean) {
        // Builds the editing overlay for a GIF and attaches it to the controller. isEdited is true
        // for a new sticker and false for a re-edit.
        val dynamicsImageLayout = LayoutInflater.from(context)
            .inflate(LayoutRes.sticker_dynamics_image_view, null)
        val borderView = dynamicsImageLayout.findViewById<StickerBorderControllerView>(IdRes.edit_overlay)
        pendingGifView = StickerPaster(
            borderView,
            controller,
            dynamicsEditType = isEdited,
            outlineTouchListener = onOutlineTouchListener,
            onStickerClick = onStickerClick@{
                // A click deletes the sticker: it drops the overlay and the index entry. A re-edit
                // records GIF_REMOVE; a new GIF has a null previousGifInfo, so nothing is
                // recorded.
                container?.removeView(borderView)
                gifViewMap.remove(controller)
                recordGifOperation(controller.effect.source.path, previousGifInfo, null, controller)
                pendingGifView = null
                previousGifInfo = null
            }
        )
        controller.setPasterView(pendingGifView)
        container?.addView(borderView, container?.layoutParams)
        // Editing starts only after the view is linked to the controller and added to the
        // container.
        pendingGifView?.startEditing()
    }

    private fun revertImageOperations(operates: MutableList<ImageEffectItem>, editOperates: List<EffectOperate>?) {
        // Undo runs from the last item to the first, so later steps are reversed before earlier
        // ones. IMAGE_ADD removes the paster, while IMAGE_REMOVE and IMAGE_CHANGE rebuild it from
        // last.
        operates.indices.reversed().forEach { index ->
            val op = operates[index]
            when (op.type) {
                OperateType.IMAGE_ADD -> toAdd(op)
                OperateType.IMAGE_REMOVE -> toRemove(op, editOperates)
                OperateType.IMAGE_CHANGE -> toChange(op, editOperates)
                else -> null
            }?.let {
                // Each result is written back, so the item names the controller that now exists
                // and the next redo can find it.
                operates[index] = it
            }
        }
    }

    /**
     * Undoes a removal: the image is rebuilt from its saved last info, and all history is
     * repointed to the new controller.
     */
    private fun toRemove(op: ImageEffectItem, operates: List<EffectOperate>?): ImageEffectItem {
        val controller = createImageSticker(op.last, op.controller)
        replaceImageInOperates(op.controller, controller, operates)
        return op.copy(controller = controller)
    }

    private fun applyImageOperations(operates: MutableList<ImageEffectItem>, editOperates: List<EffectOperate>?) {
        // Redo runs first to last. IMAGE_ADD and IMAGE_CHANGE rebuild from current, and
        // IMAGE_REMOVE removes the paster.
        operates.forEachIndexed { index, op ->
            when (op.type) {
                OperateType.IMAGE_ADD -> toReAdd(op, editOperates)
                OperateType.IMAGE_REMOVE -> toReRemove(op)
                OperateType.IMAGE_CHANGE -> toReChange(op, editOperates)
                else -> null
            }?.let {
                operates[index] = it
            }
        }
    }

    private fun toReRemove(op: ImageEffectItem): ImageEffectItem {
        // Redoes a removal by dropping the paster and its index entry; the item itself is returned
        // unchanged.
        op.controller?.let {
            editor.pasterManager.remove(it)
            imageInfoMap.remove(it)
        }
        return op
    }

    private fun toReChange(op: ImageEffectItem, operates: List<EffectOperate>?): ImageEffectItem {
        // Redoes a change: the old paster is replaced by one built from current, and history is
        // repointed.
        val controller = createImageSticker(op.current, op.controller)
        replaceImageInOperates(op.controller, controller, operates)
        return op.copy(controller = controller)
    }

    private fun toReAdd(op: ImageEffectItem, operates: List<EffectOperate>?): ImageEffectItem {
        // Redoes an add: the paster is rebuilt from current, and history is repointed to the new
        // controller.
        val controller = createImageSticker(op.current, op.controller)
        replaceImageInOperates(op.controller, controller, operates)
        return op.copy(controller = controller)
    }

    private fun toAdd(op: ImageEffectItem): ImageEffectItem {
        // Undoes an add by removing the paster; the item is kept so a later redo can rebuild it.
        op.controller?.let {
            editor.pasterManager.remove(it)
            imageInfoMap.remove(it)
        }
        return op
    }

    private fun toChange(op: ImageEffectItem, operates: List<EffectOperate>?): ImageEffectItem {
        // Undoes a change: the image is rebuilt from last, replacing the current paster, and
        // history is repointed.
        val controller = createImageSticker(op.last, op.controller)
        replaceImageInOperates(op.controller, controller, operates)
        return op.copy(controller = controller)
    }

    private fun revertGifOperations(operates: MutableList<GifEffectItem>, editOperates: List<EffectOperate>?) {
        // GIF undo runs in reverse order. GIF_ADD removes the paster, GIF_REMOVE rebuilds it with
        // a new controller, and GIF_CHANGE reapplies last to the existing controller.
        operates.indices.reversed().forEach { index ->
            val effectItem = operates[index]
            when (effectItem.type) {
                OperateType.GIF_ADD -> toRemove(effectItem)
                OperateType.GIF_REMOVE -> toAdd(effectItem, editOperates)
                OperateType.GIF_CHANGE -> toChange(effectItem)
                else -> null
            }?.let {
                operates[index] = it
            }
        }
    }

    /**
     * Undoes a GIF add by removing the paster and its view entry.
     */
    private fun toRemove(effectItem: GifEffectItem): GifEffectItem {
        effectItem.controller?.let {
            editor.pasterManager.remove(it)
            gifViewMap.remove(it)
        }
        return effectItem
    }

    /**
     * A removed GIF needs a new controller, so every history reference to the old one is
     * redirected.
     */
    private fun toAdd(effectItem: GifEffectItem, editOperates: List<EffectOperate>?): GifEffectItem {
        val controller = createGifSticker(effectItem.path, effectItem.last)
        replaceGifInOperates(effectItem.controller, controller, editOperates)
        return effectItem.copy(controller = controller)
    }

    /**
     * The existing controller is passed in and reused, so no redirect is needed.
     */
    private fun toChange(effectItem: GifEffectItem): GifEffectItem {
        return effectItem.copy(controller = createGifSticker(effectItem.path, effectItem.last, effectItem.controller))
    }

    private fun replaceGifInOperates(oldController: AliyunPasterController?, newController: AliyunPasterController?, operates: List<EffectOperate>?) {
        // Either controller being null leaves history untouched. Matching uses ==, and only
        // StickerEffectOperate records are scanned.
        if (oldController == null || newController == null) return

        operates?.let {
            operates.forEach { op ->
                if (op is StickerEffectOperate) {
                    val items = op.gifs.items
                    for (index in items.indices) {
                        val item = items[index]
                        // Every matching item in every record is replaced in place. For example,
                        // if two records both name controller A, both end up naming B.
                        if (item.controller == oldController) {
                            val newItem = item.copy(controller = newController)
                            items[index] = newItem
                        }
                    }
                }
            }
        }
    }

    private fun replaceImageInOperates(oldController: AliyunPasterControllerImage?, newController: AliyunPasterControllerImage?, operates: List<EffectOperate>?) {
        if (oldController == null || newController == null) return

        operates?.let {
            operates.forEach { op ->
                if (op is StickerEffectOperate) {
                    val items = op.images.items
                    for (index in items.indices) {
                        val item = items[index]
                        if (item.controller == oldController) {
                            val newItem = item.copy(controller = newController)
                            items[index] = newItem
                        }
                    }
                }
            }
        }
    }

    private fun createGifSticker(path: String, gifInfo: StickerGifInfo?, controller: AliyunPasterController? = null): AliyunPasterController? {
        // Returns null without creating anything when there is no info to apply.
        if (gifInfo == null) return null

        // Reuses the given controller for a change; otherwise it adds a new paster spanning 0 to
        // Long.MAX_VALUE ms.
        val controller = controller ?: editor.pasterManager.addPasterWithStartTime(
            Source(path),
            0,
            Long.MAX_VALUE,
            TimeUnit.MILLISECONDS
        )
        val dynamicsImageLayout = LayoutInflater.from(context).inflate(LayoutRes.sticker_dynamics_image_view, null)
        val borderView = dynamicsImageLayout.findViewById<StickerBorderControllerView>(IdRes.edit_overlay)

        // 重建的Sticker不处理点击
        val dynamicsEdit = StickerPaster(
            borderView,
            controller,
            dynamicsEditType = true,
            outlineTouchListener = null,
            onStickerClick = {}
        )

        controller.setPasterView(dynamicsEdit)
        container?.addView(borderView, container?.layoutParams)
        dynamicsEdit.startEditing()
        dynamicsEdit.applyInfo(gifInfo)
        // finishEditing is queued with post, so it runs on a later pass of the UI thread rather
        // than right after addView. The controller is indexed in gifViewMap only then.
        borderView.post {
            dynamicsEdit.finishEditing()?.let {
                gifViewMap[it] = dynamicsEdit
            }
        }
        return controller
    }

    private fun createImageSticker(imageInfo: StickerStaticImageInfo?, oldImageController: AliyunPasterControllerImage?): AliyunPasterControllerImage? {
        // With null info the old paster is not removed, and null is returned.
        if (imageInfo == null) return null

        // The old paster is removed before the new one is added, so only one copy stays on the
        // timeline.
        oldImageController?.let {
            editor.pasterManager.remove(it)
            imageInfoMap.remove(it)
        }
        return editor.pasterManager.addImage(Source(imageInfo.path)).apply {
            setDuration(editor.playerController.streamDuration + 1000, TimeUnit.MILLISECONDS)
            setStartTime(0, TimeUnit.MILLISECONDS)
            // The size comes from the saved contentWidth and contentHeight, whereas
            // addPendingImage sizes the first paster from the mapped drawable rect.
            setSize(imageInfo.contentWidth.toFloat(), imageInfo.contentHeight.toFloat())
            setPosition(PointF(imageInfo.x, imageInfo.y))
            setRotate(imageInfo.rotate)
            apply()
            imageInfoMap[this] = imageInfo
        }
    }

    private fun applyGifOperations(operates: MutableList<GifEffectItem>, editOperates: List<EffectOperate>?) {
        // GIF redo runs first to last. GIF_ADD rebuilds from current with a new controller,
        // GIF_CHANGE reapplies current to the existing controller, and GIF_REMOVE drops the
        // paster.
        operates.forEachIndexed { index, effectItem ->
            when (effectItem.type) {
                OperateType.GIF_ADD -> toReAdd(effectItem, editOperates)
                OperateType.GIF_REMOVE -> toReRemove(effectItem)
                OperateType.GIF_CHANGE -> toReChange(effectItem)
                else -> null
            }?.let {
                operates[index] = it
            }
        }
    }

    private fun toReAdd(effectItem: GifEffectItem, editOperates: List<EffectOperate>?): GifEffectItem {
        // A new controller is created because the one from the item was removed by undo, so
        // history is redirected to it.
        val controller = createGifSticker(effectItem.path, effectItem.current)
        replaceGifInOperates(effectItem.controller, controller, editOperates)
        return effectItem.copy(controller = controller)
    }

    private fun toReChange(effectItem: GifEffectItem): GifEffectItem {
        // Reuses the item's controller and applies the current info to it.
        return effectItem.copy(controller = createGifSticker(effectItem.path, effectItem.current, effectItem.controller))
    }

    private fun toReRemove(effectItem: GifEffectItem): GifEffectItem {
        // Removes the paster and its view entry; the item keeps its controller for a later undo to
        // rebuild from.
        effectItem.controller?.let {
            editor.pasterManager.remove(it)
            gifViewMap.remove(it)
        }
        return effectItem
    }
}
