package display

import app.videocrop.VideoEditFlutterApi
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.torvatec.cn_video_edit_plugin.control.TimelineController
import com.torvatec.cn_video_edit_plugin.view.VideoThumbnailView

/**
 * What the edit view and the thumbnail view share: the editor, the Flutter API, the clip
 * controller, the current thumbnail view and each clip's recorded length in ms (keyed by path, and
 * by path + "-total" for its full length).
 */
internal object EditorSession {
    private var editor: AliyunIEditor? = null
    private var messenger: VideoEditFlutterApi? = null
    private var clipControl: TimelineController? = null
    private var thumbnailView: VideoThumbnailView? = null
    private val changeListeners = mutableListOf<() -> Unit>()
    private val durationMap = mutableMapOf<String, Long>()

    /** False once the thumbnail view is disposed. */
    var trackReady = false

    fun setEditor(editor: AliyunIEditor?) {
        this.editor = editor
    }

    fun getEditor(): AliyunIEditor? = editor

    fun setMessenger(messenger: VideoEditFlutterApi?) {
        this.messenger = messenger
    }

    fun getMessenger(): VideoEditFlutterApi? = messenger

    fun setClipControl(clipControl: TimelineController?) {
        this.clipControl = clipControl
    }

    fun setThumbnailView(thumbnailView: VideoThumbnailView?) {
        this.thumbnailView = thumbnailView
    }

    fun getThumbnailView(): VideoThumbnailView? = thumbnailView

    fun getChangeListeners(): MutableList<() -> Unit> = changeListeners

    fun getDurationMap(): MutableMap<String, Long> = durationMap
}
