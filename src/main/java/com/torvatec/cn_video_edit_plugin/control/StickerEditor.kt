/*
 * Overlays GIF and static-image stickers on an Aliyun editor's preview container and lets the user
 * move or edit them. Each add, remove or change is recorded as an item in one pending
 * StickerEffectOperate, which undo and redo use later. A GIF sticker has a live paster controller
 * while it is edited, but an image sticker is only an overlay view until commitEdit turns it into
 * a paster through createImageSticker. The isGif flag and the snapshots taken before an edit are
 * shared state: addSticker or an edit method must set them before commitEdit or a delete listener
 * reads them. Undo and redo rebuild paster controllers, then point every history item that held a
 * replaced controller at the new one, so later steps act on the live paster.
 */
package com.torvatec.cn_video_edit_plugin.control

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.videocrop.VideoEditFlutterApi
import app.videoedit.effect.EffectOperate
import app.videoedit.effect.GifEffectItem
import app.videoedit.effect.GifEffectOperate
import app.videoedit.effect.ImageEffectItem
import app.videoedit.effect.ImageOperateList
import app.videoedit.effect.StickerEffectOperate
import app.videoedit.effect.StickerGifInfo
import app.videoedit.effect.StickerStaticImageInfo
import com.aliyun.svideosdk.common.struct.project.Source
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage
import com.torvatec.cn_video_edit_plugin.model.OperateType
import com.torvatec.cn_video_edit_plugin.widget.stickerview.StickerBorderControllerView
import java.util.concurrent.TimeUnit
import res.ResourceIds
import res.ResourceLayouts
import sticker.StickerController
import sticker.StickerPasterView

/**
 * Adds overlay views to container and removes them from it. onAddStick is told the sticker kind
 * before any open edit is committed. onOutlineTouchListener goes to the overlays opened by
 * addSticker and the edit methods.
 */
class StickerEditor(
    private val context: Context,
    private val editor: AliyunIEditor,
    private var container: FrameLayout?,
    private var onAddStick: (Boolean) -> Unit,
    private var onOutlineTouchListener: View.OnTouchListener
) {
    // region Fields
    private var gifPreview: StickerPasterView? = null
    /**
     * Maps each committed GIF controller to the overlay view that edits it; editGifSticker can
     * reopen a GIF only if its controller is in this map.
     */
    private val gifPreviews = mutableMapOf<AliyunPasterController, StickerPasterView>()

    /**
     * Maps each committed image paster controller to the layout snapshot it was built from;
     * editImageSticker reads this snapshot to reopen the overlay.
     */
    private val imagePreviews = mutableMapOf<AliyunPasterControllerImage, StickerStaticImageInfo>()

    /**
     * The image overlay waiting for commit; createImageSticker turns it into a paster, and a
     * delete clears it so that no paster is created.
     */
    private var pendingImageItem: StickerStaticImageInfo? = null

    /**
     * Copy of an image sticker's layout, taken when editing of an existing sticker begins. Null
     * means the overlay is a new sticker, so commit records IMAGE_ADD rather than IMAGE_CHANGE.
     */
    private var previousImageItem: StickerStaticImageInfo? = null

    /**
     * The controller removed from the paster manager when its image edit began; commit points
     * history entries that held it at the new controller.
     */
    private var editingImage: AliyunPasterControllerImage? = null

    /**
     * GIF state captured when editing of an existing GIF begins. Null makes commit record GIF_ADD,
     * and makes a delete record nothing.
     */
    private var previousGifItem: StickerGifInfo? = null

    /**
     * Collects records until commitEdit is called with onDone, which receives the operate and then
     * clears it. While this is null, the record methods add nothing.
     */
    private var pendingOperate: StickerEffectOperate? = null

    /**
     * Chooses which branch commitEdit takes, so it must match the kind of overlay that is open.
     */
    private var isGif: Boolean = true

    private var editing: Boolean = false
    // endregion

    // region Public API
    fun addSticker(path: String, isGif: Boolean) {
        // The callback and the commit run before isGif is reassigned, so the commit finishes the
        // sticker that was open before, using its kind.
        onAddStick(isGif)
        this.commitEdit()
        this.isGif = isGif
        editing = false

        if (isGif) {
            // The paster is created at once with 0 and Long.MAX_VALUE milliseconds as its timing,
            // so a new GIF already has a controller while it is being edited.
            val controller = this.editor.pasterManager.addPasterWithStartTime(
                Source(path),
                0,
                Long.MAX_VALUE,
                TimeUnit.MILLISECONDS
            )
            // The !! throws if the paster manager returns no controller.
            this.showGifSticker(controller!!, true)
        } else {
            // No paster exists until commitEdit; showImageSticker creates the overlay and a new
            // pending item.
            this.showImageSticker(path, null)
        }
    }

    /**
     * Reopens a committed GIF for editing; a controller that is not in gifPreviews is ignored.
     */
    fun editGifSticker(
        flutterChannel: VideoEditFlutterApi,
        editPaster: AliyunPasterController,
        isCommit: Boolean
    ) {
        // Created before the optional commit, so that commit's record goes into the same operate
        // as this edit.
        ensurePendingOperate()
        val preview = gifPreviews[editPaster]
        preview?.let {
            if (isCommit) {
                commitEdit()
            }
            editing = true
            isGif = true
            // Captured before the new overlay opens; commit compares it with the final state to
            // decide whether to record GIF_CHANGE.
            previousGifItem = it.captureState()
            flutterChannel.sendStickerBeginEdit {}
            // Replaces gifPreview with a new overlay for this controller; afterwards the old
            // preview from the map is bound to the controller again.
            this.showGifSticker(editPaster, false)
            it.bindController(editPaster)
        }
    }

    /**
     * Reopens a committed image sticker. Its paster is removed, and an overlay restored from its
     * snapshot stands in for it until commit builds a new paster.
     */
    fun editImageSticker(
        flutterChannel: VideoEditFlutterApi,
        editPasterImage: AliyunPasterControllerImage,
        isCommit: Boolean
    ) {
        ensurePendingOperate()

        // A controller that is not in imagePreviews makes the method return early, before any
        // commit or change of state.
        imagePreviews[editPasterImage].let { info ->
            if (info == null) {
                return
            }
            if (isCommit) {
                commitEdit()
            }
            // A copy, so later changes to the overlay's info cannot change the baseline that the
            // commit compares against.
            previousImageItem = info.duplicate()
            editing = true
            isGif = false
            flutterChannel.sendStickerBeginEdit {}
            editingImage = editPasterImage
            // The old paster leaves the editor now; editingImage keeps the reference so commit can
            // point history entries at the replacement.
            editor.pasterManager.remove(editPasterImage)
            this.showImageSticker(info.path, info)
        }
    }

    /**
     * Ends the open overlay edit. When onDone is given, it receives the pending operate, which is
     * then cleared; without onDone the operate stays open and keeps collecting records. allList is
     * the history that is searched when an image commit replaces a controller.
     */
    fun commitEdit(
        allList: List<EffectOperate>? = null,
        onDone: ((EffectOperate) -> Unit)? = null
    ) {
        if (isGif) {
            // If endEdit returns null, nothing is recorded; otherwise the controller is mapped to
            // the preview again and the before and after states are compared.
            gifPreview?.let { preview ->
                preview.endEdit()?.let { controller ->
                    gifPreviews[controller] = preview
                    val path = controller.effect.source.path
                    recordGifOperate(path, previousGifItem, preview.captureState(), controller)
                    previousGifItem = null
                }
            }
        } else {
                    // When no image overlay is pending, this only clears editingImage.
                    createImageSticker(allList)
        }

        // onDone is not called when there is no pending operate.
        onDone?.let {
            pendingOperate?.let { operate ->
                it.invoke(operate)
                pendingOperate = null
            }

        }

    }

    /**
     * Undoes GIF records before image records; each list is undone in reverse order.
     */
    fun undoOperate(operate: StickerEffectOperate, allList: List<EffectOperate>) {
        operate.gifs.gifs.takeIf { it.isNotEmpty() }?.let {
            undoGifOperates(it, allList)
        }
        operate.images.images.takeIf { it.isNotEmpty() }?.let {
            undoImageOperates(it, allList)
        }
    }

     /**
      * Applies GIF records before image records; each list is applied in its stored order.
      */
     fun redoOperate(operate: StickerEffectOperate, allList: List<EffectOperate>) {
        operate.gifs.gifs.takeIf { it.isNotEmpty() }?.let {
            applyGifOperates(it, allList)
        }
        operate.images.images.takeIf { it.isNotEmpty() }?.let {
            applyImageOperates(it, allList)
        }
    }
    // endregion

    // region Pending Operations
    private fun recordGifOperate(
        path: String,
        last: StickerGifInfo?,
        current: StickerGifInfo?,
        controller: AliyunPasterController?
    ) {
        // Turns the before and after states into a record. Only a before state gives GIF_REMOVE,
        // only an after state gives GIF_ADD, and two states that differ by sameAs give GIF_CHANGE.
        // Two null states, or two equal ones, record nothing.
        when {
            last == null && current != null -> {
                pendingOperate?.gifs?.gifs?.add(
                    GifEffectItem(
                        type = OperateType.GIF_ADD,
                        path = path,
                        last = null,
                        current = current,
                        controller = controller
                    )
                )
            }

            last != null && current == null -> {
                pendingOperate?.gifs?.gifs?.add(
                    GifEffectItem(
                        type = OperateType.GIF_REMOVE,
                        path = path,
                        last = last,
                        current = null,
                        controller = controller
                    )
                )
            }

            last != null && current != null && !last.sameAs(current) -> {
                pendingOperate?.gifs?.gifs?.add(
                    GifEffectItem(
                        type = OperateType.GIF_CHANGE,
                        path = path,
                        last = last,
                        current = current,
                        controller = controller
                    )
                )
            }

            else -> Unit
        }
    }

    private fun recordImageOperate(
        path: String,
        last: StickerStaticImageInfo?,
        current: StickerStaticImageInfo?,
        image: AliyunPasterControllerImage?
    ) {
        // Follows the same rules as recordGifOperate. Added and changed states are duplicated, so
        // later edits to the live info objects do not alter history; a removed state is stored as
        // it is passed in.
        when {
            last == null && current != null -> {
                pendingOperate?.images?.images?.add(
                    ImageEffectItem(
                        OperateType.IMAGE_ADD, path, null, current.duplicate(), image
                    )
                )
            }

            last != null && current == null -> {
                pendingOperate?.images?.images?.add(
                    ImageEffectItem(
                        OperateType.IMAGE_REMOVE, path, last, null, image
                    )
                )
            }

            last != null && current != null && !last.sameAs(current) -> {
                pendingOperate?.images?.images?.add(
                    ImageEffectItem(
                        OperateType.IMAGE_CHANGE,
                        path,
                        last.duplicate(),
                        current.duplicate(),
                        image
                    )
                )
            }

            else -> Unit
        }
    }

    /**
     * An existing operate is kept, so records from several edits collect in it until commitEdit
     * hands it over.
     */
    fun ensurePendingOperate() {
        if (pendingOperate == null) {
            pendingOperate =
                StickerEffectOperate(gifs = GifEffectOperate(), images = ImageOperateList())
        }
    }
    // endregion

    // region Show / Edit Overlays
    private fun showGifSticker(
        controller: AliyunPasterController,
        isVisible: Boolean,
    ) {
        // The !! throws if the inflated layout has no edit_overlay view of this type.
        val borderView = LayoutInflater.from(context).inflate(
            ResourceLayouts.sticker_dynamics_image_view, null
        ).findViewById<StickerBorderControllerView>(ResourceIds.edit_overlay)!!

        // Records GIF_REMOVE only when previousGifItem is set, that is, when an existing GIF was
        // being edited. Deleting a GIF just added has two null states, so nothing is recorded.
        val onDelete = View.OnClickListener {
            container?.removeView(borderView)
            gifPreviews.remove(controller)
            val path = controller.effect.source.path
            recordGifOperate(path, previousGifItem, null, controller)
            gifPreview = null
            previousGifItem = null
        }

        // The new preview becomes the open GIF edit that commitEdit finishes, and it is also set
        // as the controller's paster view.
        gifPreview = StickerPasterView(borderView, controller, isVisible, onOutlineTouchListener,  onDelete)
        controller.pasterView = gifPreview
        container?.addView(borderView, container?.layoutParams)
        // beginEdit is called only after the border view has been added to the container.
        gifPreview?.beginEdit()
    }

    /**
     * Opens an image overlay. info is passed to StickerController, while the pending item is
     * always a new info built from path and the overlay view.
     */
    private fun showImageSticker(path: String, info: StickerStaticImageInfo?) {
        val overlayView = LayoutInflater.from(context).inflate(
            ResourceLayouts.sticker_dynamics_image_view, null
        ).findViewById<StickerBorderControllerView>(ResourceIds.edit_overlay)!!
        overlayView.setImageSource(path)

        // The delete listener clears the pending item so that commit builds no paster. It records
        // IMAGE_REMOVE only when a previous snapshot exists, which is the case for a sticker
        // reopened by editImageSticker.
        StickerController(
            pasterView = overlayView,
            info = info,
            onOutlineTouchListener = onOutlineTouchListener,
            onDeleteClickListener = {
                pendingImageItem = null
                recordImageOperate(path, previousImageItem, null, editingImage)
                previousImageItem = null
                editingImage = null
                container?.removeView(overlayView)
            }
        )
        this.pendingImageItem = StickerStaticImageInfo(
            path, overlayView
        )
        container?.addView(overlayView, container?.layoutParams)
    }
    // endregion

    // region Image Helpers
    private fun createImageSticker(allList: List<EffectOperate>?): AliyunPasterControllerImage? {
        // Runs only when an overlay is pending. It copies the overlay's centre, rotation and
        // displayed size into the info, builds a paster from them and records the result.
        return pendingImageItem?.let { item ->
            val centerX = item.view.center?.get(0) ?: 0f
            val centerY = item.view.center?.get(1) ?: 0f
            // The overlay's rotation is negated before it is stored and passed to the paster.
            val inverseRotation = -item.view.rotation
            var updatedWidth = 0f
            var updatedHeight = 0f

            (item.view.contentView as FrameLayout).let { container ->
                if (container.childCount == 1) {
                    val imageView = container.getChildAt(0) as ImageView
                    val layoutParams = imageView.layoutParams
                    item.imageWidth = layoutParams.width
                    item.imageHeight = layoutParams.height

                    // Maps the drawable's own bounds through the image matrix to get the size
                    // shown on screen; for example, a 200 by 100 drawable under a 0.5 scale gives
                    // 100 by 50.
                    imageView.drawable?.let { drawable ->
                        val matrix = imageView.imageMatrix
                        val source = RectF(
                            0f,
                            0f,
                            drawable.intrinsicWidth.toFloat(),
                            drawable.intrinsicHeight.toFloat()
                        )
                        val destination = RectF()
                        matrix.mapRect(destination, source)
                        updatedWidth = destination.width()
                        updatedHeight = destination.height()
                    }
                }
            }

            item.contentWidth = item.view.contentView.width
            item.contentHeight = item.view.contentView.height
            item.rotate = inverseRotation
            item.posX = centerX
            item.posY = centerY
            item.pasterWidth = updatedWidth
            item.pasterHeight = updatedHeight

            val controller = editor.pasterManager.addImage(Source(item.path))
            // The duration is the stream duration plus 1000 ms, counted from start time 0; for
            // example, a stream of 8000 gives 9000.
            controller.setDuration(
                (editor.playerController.streamDuration + 1000).toLong(),
                TimeUnit.MILLISECONDS
            )
            controller.setStartTime(0, TimeUnit.MILLISECONDS)
            controller.setSize(updatedWidth, updatedHeight)
            controller.setPosition(PointF(centerX, centerY))
            controller.setRotate(inverseRotation)
            controller.apply()
            imagePreviews[controller] = item
            // With no previous snapshot this records IMAGE_ADD; for a reopened sticker it records
            // IMAGE_CHANGE only if the layout has changed.
            recordImageOperate(item.path, previousImageItem, item, controller)
            // Points older history entries, and earlier records of the open operate, at the new
            // controller so undo and redo act on the live paster and not the one removed when
            // editing began.
            replaceImageReference(editingImage, controller, allList.orEmpty() + listOfNotNull(pendingOperate))
            previousImageItem = null

            // The overlay is removed once the paster takes its place.
            container?.removeView(item.view)
            controller
        }.also {
            // Runs even when nothing was pending, so editingImage is always cleared after a
            // commit.
            pendingImageItem = null
            editingImage = null
        }
    }

    /**
     * Redo pass for images: the copy that each handler returns replaces the item at its index, so
     * the history keeps the new controller.
     */
    private fun applyImageOperates(
        operates: MutableList<ImageEffectItem>,
        allList: List<EffectOperate>,
    ) {
        operates.forEachIndexed { index, image ->
            when (image.type) {
                OperateType.IMAGE_ADD -> addImage(image, allList)
                OperateType.IMAGE_REMOVE -> removeImage(image)
                OperateType.IMAGE_CHANGE -> changeImage(image, allList)
                else -> null
            }?.let { operates[index] = it }
        }
    }

    private fun addImage(
        image: ImageEffectItem,
        allList: List<EffectOperate>,
    ): ImageEffectItem {
        // Rebuilds the paster from the after state through createImageController, then points
        // references to the old controller in allList at the new one.
        val controller = createImageController(image.current, image.controller)
        replaceImageReference(image.controller, controller, allList)
        return image.copy(controller = controller)
    }

    private fun changeImage(
        image: ImageEffectItem,
        allList: List<EffectOperate>,
    ): ImageEffectItem {
        // Same rebuild as addImage, taken from the after state.
        val controller = createImageController(image.current, image.controller)
        replaceImageReference(image.controller, controller, allList)
        return image.copy(controller = controller)
    }

    /**
     * The item is returned unchanged, so a later undo rebuilds the paster from last.
     */
    private fun removeImage(image: ImageEffectItem): ImageEffectItem {
        image.controller?.let { existing ->
            editor.pasterManager.remove(existing)
            imagePreviews.remove(existing)
        }
        return image
    }

    private fun undoImageOperates(
        operates: MutableList<ImageEffectItem>,
        allList: List<EffectOperate>,
    ) {
        // Runs in reverse over the live list, so later records are undone first; items are
        // replaced by index only.
        operates.indices.reversed().forEach { index ->
            val image = operates[index]
            when (image.type) {
                OperateType.IMAGE_ADD -> undoAddImage(image)
                OperateType.IMAGE_REMOVE -> undoRemoveImage(image, allList)
                OperateType.IMAGE_CHANGE -> undoChangeImage(image, allList)
                else -> null
            }?.let { operates[index] = it }
        }
    }

    private fun undoChangeImage(
        image: ImageEffectItem,
        allList: List<EffectOperate>,
    ): ImageEffectItem {
        // Rebuilds the paster from the before state and replaces the current controller.
        val controller = createImageController(image.last, image.controller)
        replaceImageReference(image.controller, controller, allList)
        return image.copy(controller = controller)
    }

    /**
     * Removes the paster; the item is kept unchanged so that redo can rebuild it from current.
     */
    private fun undoAddImage(image: ImageEffectItem): ImageEffectItem {
        image.controller?.let { controller ->
            editor.pasterManager.remove(controller)
            imagePreviews.remove(controller)
        }
        return image
    }

    private fun undoRemoveImage(
        image: ImageEffectItem,
        allList: List<EffectOperate>,
    ): ImageEffectItem {
        // Brings the removed sticker back from its before state, under a new controller.
        val controller = createImageController(image.last, image.controller)
        replaceImageReference(image.controller, controller, allList)
        return image.copy(controller = controller)
    }

    private fun createImageController(
        info: StickerStaticImageInfo?,
        oldController: AliyunPasterControllerImage?,
    ): AliyunPasterControllerImage? {
        // A null info returns null without touching the old controller; the caller then copies
        // that null into the item's controller.
        if (info == null) return null
        oldController?.let {
            editor.pasterManager.remove(it)
            imagePreviews.remove(it)
        }
        val controller = editor.pasterManager.addImage(Source(info.path))
        controller.setDuration(
            (editor.playerController.streamDuration + 1000).toLong(),
            TimeUnit.MILLISECONDS
        )
        controller.setStartTime(0, TimeUnit.MILLISECONDS)
        // The size mapped through the image matrix, as createImageSticker gave it at commit.
        controller.setSize(
            info.pasterWidth,
            info.pasterHeight
        )
        controller.setPosition(PointF(info.posX, info.posY))
        controller.setRotate(info.rotate)
        controller.apply()
        // Registers the snapshot so that editImageSticker can reopen this paster.
        imagePreviews[controller] = info
        return controller
    }
    
    /**
     * Rewrites matching items in place, by index, in every StickerEffectOperate in allList; items
     * are matched to oldImage with ==. Nothing happens if either controller is null.
     */
    private fun replaceImageReference(
        oldImage: AliyunPasterControllerImage?,
        newImage: AliyunPasterControllerImage?,
        allList: List<EffectOperate>,
    ) {
        if (oldImage === null || newImage == null) return
        for (op in allList) {
            if (op is StickerEffectOperate) {
                op.images.images.forEachIndexed { index, imageItem ->
                   if (imageItem.controller == oldImage) {
                       op.images.images[index] = imageItem.copy(
                           controller = newImage
                       )
                   }
               }
            }
        }
    }
    // endregion

    // region GIF Helpers
    private fun createGifController(
        path: String,
        info: StickerGifInfo?,
        oldController: AliyunPasterController? = null
    ): AliyunPasterController? {
        // Returns null when there is no state. Otherwise it reuses oldController if one is given,
        // so a change keeps the same controller.
        if (info == null) {
            return null
        }
        val pasterManager = editor.pasterManager
        val controller: AliyunPasterController = oldController
            ?: pasterManager.addPasterWithStartTime(
                Source(path),
                0,
                Long.MAX_VALUE,
                TimeUnit.MILLISECONDS
            )
        // The restored overlay is built with no touch listener and a delete listener that does
        // nothing.
        val borderView = LayoutInflater.from(context).inflate(
            ResourceLayouts.sticker_dynamics_image_view,
            null
        ).findViewById<StickerBorderControllerView>(ResourceIds.edit_overlay)!!
        val onDelete = View.OnClickListener {
        }
        val preview = StickerPasterView(borderView, controller, true, null, onDelete)
        controller.setPasterView(preview)
        container?.addView(borderView, container?.layoutParams)
        // beginEdit runs before restoreState. endEdit is posted to the view's message queue, and
        // only when it runs is the controller mapped in gifPreviews.
        preview.beginEdit()
        preview.restoreState(info) //恢复数据
        borderView.post {
            preview.endEdit()?.let {
                gifPreviews[it] = preview
            }
        }
        return controller
    }

    /**
     * Redo pass for GIFs, in stored order; each returned copy is written back at its index.
     */
    private fun applyGifOperates(
        operates: MutableList<GifEffectItem>,
        allList: List<EffectOperate>,
    ) {
        operates.forEachIndexed { index, gif ->
            when (gif.type) {
                OperateType.GIF_ADD -> addGif(gif, allList)
                OperateType.GIF_REMOVE -> removeGif(gif)
                OperateType.GIF_CHANGE -> changeGif(gif)
                else -> null
            }?.let { operates[index] = it }
        }
    }

    /**
     * Makes a new paster without removing gif.controller, then points history items that held the
     * old controller at the new one.
     */
    private fun addGif(gif: GifEffectItem, allList: List<EffectOperate>): GifEffectItem {
        val controller = createGifController(gif.path, gif.current)
        replaceGifController(gif.controller, controller, allList)
        return gif.copy(controller = controller)
    }

    private fun changeGif(gif: GifEffectItem): GifEffectItem {
        // Reuses the item's controller, so history needs no rewrite.
        val controller = createGifController(gif.path, gif.current, gif.controller)
        return gif.copy(controller = controller)
    }

    private fun removeGif(gif: GifEffectItem): GifEffectItem {
        // The item is returned unchanged, so a later undo rebuilds the GIF from last.
        gif.controller?.let {
            editor.pasterManager.remove(it)
            gifPreviews.remove(it)
        }
        return gif
    }

    private fun undoGifOperates(
        operates: MutableList<GifEffectItem>,
        allList: List<EffectOperate>,
    ) {
        // Runs in reverse over the live list, so later records are undone first; items are
        // replaced by index only.
        operates.indices.reversed().forEach { index ->
            val gifItem = operates[index]
            when (gifItem.type) {
                OperateType.GIF_ADD -> undoAddGif(gifItem)
                OperateType.GIF_REMOVE -> undoRemoveGif(gifItem, allList)
                OperateType.GIF_CHANGE -> undoChangeGif(gifItem)
                else -> null
            }?.let { operates[index] = it }
        }
    }

    private fun undoChangeGif(gifItem: GifEffectItem): GifEffectItem {
        // Puts the before state back onto the same controller.
        val controller = createGifController(
            gifItem.path,
            gifItem.last,
            gifItem.controller
        )
        return gifItem.copy(controller = controller)
    }

    private fun undoAddGif(gifItem: GifEffectItem): GifEffectItem {
        // Removes the paster; the item keeps current so that redo can add it again.
        gifItem.controller?.let {
            editor.pasterManager.remove(it)
            gifPreviews.remove(it)
        }
        return gifItem
    }

    private fun undoRemoveGif(
        gifItem: GifEffectItem,
        allList: List<EffectOperate>,
    ): GifEffectItem {
        // A new controller is built from the before state, and history items that held the old
        // controller are pointed at it.
        val controller = createGifController(gifItem.path, gifItem.last)
        replaceGifController(gifItem.controller, controller, allList)
        return gifItem.copy(controller = controller)
    }

    /**
     * Does for GIF items the same rewrite that replaceImageReference does for image items.
     */
    private fun replaceGifController(
        oldController: AliyunPasterController?,
        newController: AliyunPasterController?,
        allList: List<EffectOperate>,
    ) {
        if (oldController === null || newController == null) return
        for (op in allList) {
            if (op is StickerEffectOperate) {
                op.gifs.gifs.forEachIndexed { index, gifItem ->
                    if (gifItem.controller == oldController) {
                        op.gifs.gifs[index] = gifItem.copy(
                            controller = newController
                        )
                    }
                }
            }
        }

    }
    // endregion
}
