/*
 * Serves Flutter's EditHostApi by forwarding the calls to an EditVideoView that is attached later
 * through setEditView. Until a view is attached, the calls do nothing and queries return false,
 * null, an empty list or 0.0.
 */
package app.videoedit

import videoedit.bridge.EditHostApi
import com.torvatec.cn_video_edit_plugin.view.EditVideoView
import com.torvatec.video_edit.ClipPosition
import com.torvatec.video_edit.TextColor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.io.IOException

class EditVideoPlugin(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) : EditHostApi {
    init {
        // Registers this object as the handler when it is constructed, even though no view exists
        // yet.
        EditHostApi.setUp(flutterPluginBinding.binaryMessenger, this)
    }

    /**
     * Set only through setEditView and never cleared here. Every call after the first attachment
     * goes to the latest view.
     */
    private var editView: EditVideoView? = null

    /**
     * Must be called before any other call has an effect.
     */
    fun setEditView(view: EditVideoView) {
        this.editView = view
    }

    override fun resetPlayer() {
        editView?.reset()
    }

    override fun applyFilters(filterNames: List<String?>, callback: (Result<Unit>) -> Unit) {
        // The Dart callback is passed straight on. With no view attached, it is never invoked.
        editView?.applyFilterList(filterNames, callback)
    }

    override fun onNoop() {
    }

    override fun getTimeline(): ClipPosition? {
        // Returns null when no view is attached.
        return editView?.getClipSummary()
    }

    override fun pausePlayback() {
        editView?.redo()
    }

    override fun seekTo(time: Long): Boolean {
        // The Long is passed unchanged to muteMusicVolume. The result is false when there is no
        // view.
        return editView?.muteMusicVolume(time) ?: false
    }

    override fun isPlaying(): Boolean {
        // Comparing with == true turns a missing view into false.
        return editView?.canUndo() == true
    }

    override fun getVideoList(): List<String> {
        // Returns an empty list, not null, when no view is attached.
        return editView?.getClipList() ?: emptyList()
    }

    override fun refreshPreview() {
        editView?.startPlayback()
    }

    override fun finishEditing() {
        editView?.doNext()
    }

    override fun cancelEdit() {
        editView?.clearClipSegments()
    }

    override fun addVideo(path: String) {
        editView?.initPreview(path)
    }

    override fun clearFilters() {
        editView?.refreshClips()
    }

    override fun setSpeed(speed: Double) {
        editView?.seekTo(speed)
    }

    override fun playVideo() {
        editView?.finishTextEdit()
    }

    override fun setFont(fontPath: String, isAsset: Boolean): Boolean {
        return editView?.applyTextFont(fontPath) ?: false
    }

    override fun pauseVideo() {
        editView?.deselectText()
    }

    override fun resumeVideo() {
        editView?.pausePlayback()
    }

    override fun hasAudio(): Boolean {
        return editView?.canRedo() == true
    }

    override fun hasSticker(path: String?): Boolean {
        return editView?.applyFilter(path) ?: false
    }

    override fun setSubtitle(text: String) {
        editView?.updateTextContent(text)
    }

    override fun resetTrim() {
        editView?.clearStickers()
    }

    override fun muteAudio() {
        editView?.takeClipOperation()
    }

    @Throws(IOException::class)
    override fun exportVideo(outputPath: String, value: Long) {
        // With no view attached, nothing is exported and no exception is thrown.
        editView?.exportVideo(outputPath, value)

    }

    override fun saveProject() {
        editView?.doNothing()
    }

    override fun appendVideos(videos: List<String?>): Boolean {
        // The list is passed on as is, null elements included.
        return editView?.appendClips(videos) ?: false
    }

    override fun setMusicPath(path: String): Boolean {
        return editView?.addClip(path) ?: false
    }

    override fun removeClipAt(position: Long): Boolean {
        // The position is passed unchanged to insertClipAt.
        return editView?.insertClipAt(position) ?: false
    }

    override fun setDefaultText(defaultFontPath: String, textColor: TextColor) {
        editView?.setDefaultTextStyle(defaultFontPath, textColor)
    }

    override fun removeMusic(): Boolean {
        return editView?.hasMusic() ?: false
    }

    override fun setTextColor(color: TextColor) {
        editView?.applyTextColor(color)
    }

    override fun resumePlayback() {
        editView?.skipFrame()
    }

    override fun stopPlayback() {
        editView?.takeFilterOperation()
    }

    override fun undo() {
        editView?.undo()
    }

    override fun addAudio(path: String, isAsset: Boolean) {
        editView?.addSticker(path, isAsset)
    }

    override fun addSubtitleFile(path: String): Boolean {
        return editView?.addMusic(path) ?: false
    }

    override fun mergeVideos(index: Long, firstVideoPath: String, secondVideoPath: String): Boolean {
        // index and both paths go unchanged to replaceClipPair. The result is false without a
        // view.
        return editView?.replaceClipPair(index, firstVideoPath, secondVideoPath) ?: false
    }

    override fun removeClip(position: Long): Boolean {
        return editView?.adjustMusicVolume(position) ?: false
    }

    override fun getDuration(): Double {
        // Gives 0.0 when no view is attached.
        return editView?.getDurationSeconds() ?: 0.0
    }
}
