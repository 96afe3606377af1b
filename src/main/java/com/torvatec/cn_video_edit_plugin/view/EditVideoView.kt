/*
 * Embeds an Aliyun video editor in a Flutter platform view and routes Flutter's editing commands
 * to per-feature controllers. getView must run first because it creates the surface; loadVideo
 * then defers initEditor, which builds the editor and every controller. Confirmed, undoable edits
 * are kept as EffectOperate entries in one linear history, and undo and redo send each entry back
 * to the controller that owns its type. Taps on the surface are hit-tested against pasters, and
 * stickClickType tracks which kind of paster is being edited, so switching kinds commits the
 * previous edit first. The editor, messenger and clip controller are also published through
 * EditorSession, and dispose clears them.
 */
package com.torvatec.cn_video_edit_plugin.view

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.editor.AliyunIPasterController
import com.aliyun.svideosdk.editor.AliyunPasterController
import com.aliyun.svideosdk.editor.EditorCallBack
import com.aliyun.svideosdk.editor.impl.AliyunEditorFactory
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption
import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage
import com.torvatec.cn_video_edit_plugin.control.ExportControl
import com.torvatec.cn_video_edit_plugin.control.FilterControl
import com.torvatec.cn_video_edit_plugin.control.MusicController
import com.torvatec.cn_video_edit_plugin.control.ProjectConfigBuilder
import com.torvatec.cn_video_edit_plugin.control.StickerEditor
import com.torvatec.cn_video_edit_plugin.control.TextCaptionController
import com.torvatec.cn_video_edit_plugin.control.TimelineController
import com.torvatec.cn_video_edit_plugin.model.StickClickType
import com.torvatec.video_edit.SurpriseVideoInfo
import com.torvatec.video_edit.VideoTextColor

import app.videoedit.effect.EffectOperate
import app.videoedit.effect.FilterEffectOperate
import app.videoedit.effect.MusicEffectOperate
import app.videoedit.effect.SplitEffectOperate
import app.videoedit.effect.StickerEffectOperate
import app.videoedit.effect.TextEffectOperate

import display.EditorSession

import app.videocrop.VideoEditFlutterApi

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.platform.PlatformView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 编辑视频的Android端VideoView
 */
class EditVideoView(
    private val context: Context,
    flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
    lifecycle: Lifecycle,
) : PlatformView, DefaultLifecycleObserver {
    /**
     * Created in getView. loadVideo uses it right away, so calling loadVideo before getView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var surfaceView: SurfaceView
    /**
     * Assigned only in initEditor and left unset if the project config is null. onPause, dispose
     * and onTouchedPoint check isInitialized, but the delegating methods below do not.
     */
    lateinit var editor: AliyunIEditor

    /**
     * Stays null until the first getView call, and later calls reuse the same layout. Sticker and
     * text controllers receive it as their overlay parent.
     */
    private var rootLayout: FrameLayout? = null
    /**
     * All six controllers are assigned together in initEditor, after the editor exists, so none
     * can be used before the editor is ready.
     */
    lateinit var musicControl: MusicController
    lateinit var textControl: TextCaptionController
    lateinit var stickerControl: StickerEditor
    lateinit var filterControl: FilterControl
    lateinit var exportControl: ExportControl
    lateinit var clipControl: TimelineController

    private val messenger = VideoEditFlutterApi(flutterPluginBinding.binaryMessenger)
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Set to GIF, IMAGE or TEXT by controller callbacks and taps, and reset to NONE when
     * applyStickers or applyText commits.
     */
    private var stickClickType : StickClickType = StickClickType.NONE

    /**
     * Wall-clock milliseconds of the last progress message sent to Flutter. It starts at 0, so the
     * first callback always sends.
     */
    private var lastUpdateTime: Long = 0
    /**
     * Never reassigned here, so MusicController always receives 0.
     */
    private var musicStartTime: Long = 0

    /**
     * 编辑器的回调
     */
    private val editorCallBack = object : EditorCallBack {
        // The thumbnail strip follows every callback, but Flutter gets progress only when more
        // than 299 ms have passed since the last send. For example, a stream time of 2,500,000 µs
        // is sent as 2.5 seconds.
        override fun onPlayProgress(currentPlayTime: Long, currentStreamPlayTime: Long) {
            scope.launch {
                EditorSession.getThumbnailView()?.seekTo(currentPlayTime)
                val nowTime = System.currentTimeMillis()
                if((nowTime - lastUpdateTime) > 299) {
                    messenger.sendVideoPlayProgress(currentStreamPlayTime / 1000000.0) { }
                    lastUpdateTime = nowTime
                }
            }
        }

        // Replaying on end makes the preview loop.
        override fun onEnd(code: Int) {
            editor.replay()
        }

        override fun onDataReady() {}
        override fun onError(code: Int) {}
        override fun onCustomRender(textureId: Int, width: Int, height: Int, duration: Long): Int {
            return 0
        }
        override fun onTextureRender(textureId: Int, width: Int, height: Int, duration: Long): Int {
            return 0
        }
    }

    /**
     * historyIndex points at the last applied entry, and -1 means nothing is applied. Entries
     * after the index can be redone until pushHistory adds something new.
     */
    private var operations: MutableList<EffectOperate> = mutableListOf()
    private var historyIndex: Int = -1

    private val hostLifecycle: Lifecycle = lifecycle

    /**
     * Registration lets onPause stop playback when the host pauses, and dispose removes the
     * observer again.
     */
    init { lifecycle.addObserver(this) }

    /**
     * Rebinds the messenger into EditorSession on every call, including calls that reuse the
     * existing layout.
     */
    override fun getView(): View {
        if (rootLayout == null) {
            surfaceView = SurfaceView(context)
            rootLayout = FrameLayout(context).apply {
                addView(surfaceView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ))
            }
        }
        EditorSession.setMessenger(messenger)
        return rootLayout!!
    }

    /**
     * 处理生命周期
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Flutter is told playback stopped even when the editor was never created.
        if(::editor.isInitialized && !editor.isPaused) {
            editor.pause()
        }
        messenger.sendPlayStateChanged(false) {  }
    }

    /**
     * 释放播放控件
     */
    override fun dispose() {
        // Destroys the editor and export first, then clears EditorSession so later lookups get
        // null, and cancels the scope last so no queued progress update touches released objects.
        hostLifecycle.removeObserver(this)
        if (::editor.isInitialized) {
            editor.onDestroy()
        }
        if (::exportControl.isInitialized) {
            exportControl.release()
        }
        EditorSession.setEditor(null)
        EditorSession.setMessenger(null)
        EditorSession.setClipControl(null)
        EditorSession.getChangeListeners().clear()
        scope.coroutineContext.cancel()
    }

    /**
     * 加载视频
     */
    fun loadVideo(path: String) {
        // Posting delays initEditor until after the current UI pass, when the surface's width and
        // height can size the paster area.
        surfaceView.post { initEditor(path) }
        // Every touch is consumed by returning true, and only confirmed single taps reach
        // onTouchedPoint.
        surfaceView.setOnTouchListener(object : View.OnTouchListener {
            private val gestureDetector = GestureDetectorCompat(
                context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        return onTouchedPoint(e)
                    }
                }
            )

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
               event?.also { gestureDetector.onTouchEvent(it) }
                return true
            }
        })
    }

    fun getClips() :  List<String> {
        return clipControl.getSourcePaths()
    }

    fun seekTo(position: Double) {
        // Position is in seconds and the editor seeks in microseconds.
        editor.seek((position * 1000000).toLong())
    }

    fun getTimeline(): SurpriseVideoInfo? {
        return clipControl.locatePlayhead()
    }

    fun applyFilters(filterNames: List<String>, callback: (Result<Map<String, ByteArray>>) -> Unit) {
        filterControl.getFilterCovers(filterNames, callback)
    }

    fun getFilterAtCursor(): FilterEffectOperate? {
        // A pending filter change is handed out once and recorded in history only when one exists.
        return filterControl.consumeFilterChange()?.also {
            pushHistory(it)
        }
    }

    fun getDurationSeconds(): Double {
        // Converts the editor's duration from microseconds to seconds.
        return editor.duration / 1000000.0
    }

    fun startPlayback() {
        // Checks the editor's state before playing but always notifies Flutter.
        if (!editor.isPlaying) {
            editor.play()
        }
        messenger.sendPlayStateChanged(true) { }
    }

    fun pausePlayback() {
        if (!editor.isPaused) {
            editor.pause()
        }
        messenger.sendPlayStateChanged(false) { }
    }

    fun exportVideo(outputPath: String, width: Long) {
        exportControl.export(messenger, outputPath, width)
    }

    fun clearStickers() {
        stickerControl.ensurePendingOperate()
    }

    fun applyStickers() {
        // The sticker controller gets the history list along with a callback that records the
        // committed entry.
        stickerControl.commitEdit(operations) {
            pushHistory(it)
        }
        stickClickType = StickClickType.NONE
    }

    fun addClips(paths: List<String>): Boolean {
        return clipControl.replaceClips(paths, messenger)
    }

    fun addClip(path: String): Boolean {
        return clipControl.appendVideo(path, messenger)
    }

    fun clearClips() {
        clipControl.clearThumbnails()
    }

    fun resetClips() {
        clipControl.saveSnapshot()
    }

    fun splitClip(): SplitEffectOperate? {
        // Records the resulting clip change so it can be undone.
        return clipControl.diffClips()?.also {
            pushHistory(it)
        }
    }

    fun trimClip(startTime: Long): Boolean {
        return clipControl.removeClip(startTime, messenger)
    }

    fun replaceClip(startPoint: Long, firstVideoPath: String, secondVideoPath: String): Boolean {
        return clipControl.splitClip(startPoint, firstVideoPath, secondVideoPath)
    }

    fun applyFilter(activeFilterName: String?): Boolean {
        return filterControl.applyFilterByName(activeFilterName)
    }

    fun releaseResources() {
    }

    fun hasMusic(): Boolean  {
        return musicControl.clearMusic()
    }

    fun applyMusic(): MusicEffectOperate? {
        return musicControl.buildMusicOperation()?.also {
            pushHistory(it)
        }
    }

    fun addSticker(stickerPath: String, enableCaption: Boolean) {
        stickerControl.addSticker(stickerPath, enableCaption)
    }

    fun hasNext(): Boolean {
        // Redo is possible when entries exist past the index, for example index 1 with 3 entries.
        return historyIndex < operations.size - 1
    }

    fun undo() {
        // Post-decrement reads the current entry and then steps back. For example, with [A, B] and
        // index 1, B is undone and the index becomes 0.
        if (historyIndex >= 0 && historyIndex <= operations.size - 1) {
            val operate = operations[historyIndex--]
            when(operate) {
                is TextEffectOperate -> {
                    textControl.undoOperate(operate, operations)
                }
                is StickerEffectOperate -> {
                    stickerControl.undoOperate(operate, operations)
                }
                is FilterEffectOperate -> {
                    filterControl.sendSelectedFilter(operate, messenger)
                }
                is SplitEffectOperate -> {
                    clipControl.undoClips(operate, messenger)
                }
                is MusicEffectOperate -> {
                    musicControl.undoMusic(operate, messenger)
                }
            }
        }
    }

    fun hasPrevious(): Boolean {
        // True while at least one entry is applied, meaning undo has something to revert.
        return historyIndex > -1
    }

    fun redo() {
        // Pre-increment steps forward and then reads. For example, with index -1 and two entries,
        // entry 0 is reapplied and the index becomes 0.
        if (historyIndex >= -1 && historyIndex < operations.size - 1) {
            val operate = operations[++historyIndex]
            when(operate) {
                is TextEffectOperate -> {
                    textControl.redoOperate(operate, operations)
                }
                is StickerEffectOperate -> {
                    stickerControl.redoOperate(operate, operations)
                }
                is FilterEffectOperate -> {
                    filterControl.sendSelectedFilterCover(operate, messenger)
                }
                is SplitEffectOperate -> {
                    clipControl.redoClips(operate, messenger)
                }
                is MusicEffectOperate -> {
                    musicControl.redoMusic(operate, messenger)
                }
            }
        }
    }

    fun adjustMusicStart(start: Long): Boolean {
        return musicControl.setMusicVolume(start)
    }

    fun adjustMusicEnd(end: Long): Boolean {
        return musicControl.setClipVolume(end)
    }

    fun addMusic(path: String): Boolean {
        return musicControl.applyMusic(path)
    }

    fun resetState() {
    }

    fun setTextColor(color: VideoTextColor) {
        textControl.updateColor(color, messenger)
    }

    fun setDefaultFont(defaultFontPath: String, textColor: VideoTextColor) {
        textControl.createCaption(defaultFontPath, textColor)
    }

    fun setFont(fontPath: String): Boolean {
        return textControl.updateFont(fontPath, messenger)
    }

    fun addText(text: String) {
        textControl.updateText(text, messenger)
    }

    fun applyText() {
        textControl.confirmCaption()?.let {
            pushHistory(it)
            textControl.clearOperateRecord()
        }
        stickClickType = StickClickType.NONE
    }

    fun resetText() {
        textControl.ensureOperateRecord()
    }


    private fun initEditor(path: String) {
        // A null config means no editor is built, so the editor and all controllers stay
        // uninitialized.
        val uri : String? = ProjectConfigBuilder(context).buildProjectConfig(path)
        if (null == uri) {
            return
        }

        editor = AliyunEditorFactory.creatAliyunEditor(Uri.parse(uri), editorCallBack)
        // The paster display size is taken from the surface's measured size before the editor is
        // attached to it.
        editor.pasterManager.setDisplaySize(surfaceView.width, surfaceView.height)
        editor.init(surfaceView, context)
        editor.setDisplayMode(VideoDisplayMode.FILL)
        editor.setVolume(50)
        editor.setFillBackgroundColor(Color.BLACK)
        editor.play()

        // Publishing the editor before controllers are built lets code that reads EditorSession
        // see it during their setup.
        EditorSession.setEditor(editor)
        messenger.sendVideoDuration(editor.duration / 1000000.0) { }
        messenger.sendEditorSetupDoneCallback(true) { }

        // 初始化控制器
        filterControl = FilterControl(context, editor)
        // The first callback marks a new sticker as GIF or IMAGE, and the second routes touches on
        // sticker overlays into the same hit test as surface taps.
        stickerControl = StickerEditor(context, editor, rootLayout, { isGif ->
            stickClickType = if (isGif) StickClickType.GIF else StickClickType.IMAGE
        }, { view, event ->
            onTouchedPoint(event!!)
        })
        musicControl = MusicController(editor, musicStartTime)

        // The first callback marks caption editing, and the second tells Flutter a text was
        // removed and records the removal when an entry is supplied.
        textControl = TextCaptionController(context, editor, rootLayout, {
            stickClickType = StickClickType.TEXT
        }, { op ->
            messenger.sendTextRemoved { }
            op?.let { pushHistory(it) }
        })
        clipControl = TimelineController(editor).apply {
            EditorSession.setClipControl(this)
        }
        exportControl = ExportControl(context, editor, scope)
    }

    fun pushHistory(operate: EffectOperate) {
        // Returns without recording if the index is below -1, which undo and redo never produce.
        if (historyIndex < -1) {
            return
        }
        // Adding after an undo discards the redo branch. For example, 4 entries at index 1 keep
        // entries 0 and 1, and the new entry makes 3 with index 2.
        if (historyIndex != operations.size - 1) {
            operations = operations.subList(0, historyIndex + 1)
        }
        operations.add(operate)
        historyIndex++
    }

    private fun onTouchedPoint(motionEvent: MotionEvent): Boolean {
        if (!::editor.isInitialized) {
            return true
        }
        val point = PointF(motionEvent.x, motionEvent.y)
        // Returns null when no paster lies under the tap, in which case the tap is treated as
        // handled.
        val pasterController: AliyunIPasterController? = editor.pasterManager.findControllerAtPoint(point, 0)
        when {
            pasterController == null -> {
                return true
            }

            pasterController is AliyunPasterController -> { // gif 贴图
                // Leaving caption editing for a GIF commits the caption into history first.
                if (stickClickType == StickClickType.TEXT) {
                    textControl.confirmCaption()?.let { pushHistory(it) }
                    textControl.clearOperateRecord()
                }
                // The last argument is true unless the previous selection was text.
                stickerControl.editGifSticker(messenger, pasterController, stickClickType != StickClickType.TEXT)
                stickClickType = StickClickType.GIF
                return true
            }

            pasterController is AliyunPasterControllerImage -> {  // 静态图片贴图
                // Switching from a caption to an image commits the caption before the image
                // sticker is edited.
                if (stickClickType == StickClickType.TEXT) {
                    textControl.confirmCaption()?.let { pushHistory(it) }
                    textControl.clearOperateRecord()
                }
                stickerControl.editImageSticker(
                    messenger,
                    pasterController,
                    stickClickType != StickClickType.NONE && stickClickType != StickClickType.TEXT
                )
                stickClickType = StickClickType.IMAGE
                return true
            }

            pasterController is AliyunPasterControllerCompoundCaption -> {
                // Leaving GIF or image editing commits that sticker before the caption opens.
                if (stickClickType in listOf(StickClickType.GIF, StickClickType.IMAGE)) {
                    stickerControl.commitEdit {
                        pushHistory(it)
                    }
                }
                textControl.editCaption(messenger, pasterController, operations)
                stickClickType = StickClickType.TEXT
                return true
            }
        }
        // Reached only for a paster controller of another type, which reports the tap as not
        // handled.
        return false
    }
}
