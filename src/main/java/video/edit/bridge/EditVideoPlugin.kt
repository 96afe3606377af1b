/*
 * Exposes an EditVideoView to the Flutter side. Constructing the class registers it as the handler
 * for VideoEditHostApi calls on the plugin binding's binary messenger. Every host call is then
 * forwarded to whichever view was last passed to setVideoView. That view is the only state. Until
 * it is set, calls do nothing and queries fall back to defaults: false for Boolean results, 0.0
 * for the duration, an empty list for paths and null for the playing video info.
 */
package video.edit.bridge

import app.videocrop.VideoEditHostApi
import com.torvatec.cn_video_edit_plugin.view.EditVideoView
import com.torvatec.video_edit.SurpriseVideoInfo
import com.torvatec.video_edit.VideoTextColor
import io.flutter.embedding.engine.plugins.FlutterPlugin

class EditVideoPlugin(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) : VideoEditHostApi {
    /**
     * Nullable because the view is supplied after construction through setVideoView, and each call
     * below reads it through a safe call.
     */
    private var videoView: EditVideoView? = null

    init {
        // Registration happens in the constructor, so host calls can arrive before setVideoView
        // and then take the null branch.
        VideoEditHostApi.setUp(flutterPluginBinding.binaryMessenger, this)
    }

    override fun getVideoDuration(): Double {
        // Returns 0.0 when no view is attached.
        return videoView?.getDurationSeconds() ?: 0.0
    }

    override fun musicDone() {
        videoView?.applyMusic()
    }

    override fun disposeEdit() {
        videoView?.dispose()
    }

    override fun getCurrentPlayingVideoInfo(): SurpriseVideoInfo? {
        return videoView?.getTimeline()
    }

    override fun redo() {
        videoView?.redo()
    }

    override fun setOriginalVolume(originalVolume: Long): Boolean {
        // Comparing the nullable result with true turns both a missing view and a false reply into
        // false, and every Boolean method here uses the same pattern.
        return videoView?.adjustMusicEnd(originalVolume) == true
    }

    override fun isEnableUndo(): Boolean {
        return videoView?.hasPrevious() == true
    }

    override fun getAllVideoPath(): List<String> {
        return videoView?.getClips() ?: listOf()
    }

    override fun videoPlay() {
        videoView?.startPlayback()
    }

    override fun stickerDone() {
        videoView?.applyStickers()
    }

    override fun disposeThumbnail() {
        videoView?.clearClips()
    }

    /**
     * Replaces any previously attached view, so later host calls go to this one.
     */
    fun setVideoView(videoView: EditVideoView) {
        this.videoView = videoView
    }

    override fun loadVideo(path: String) {
        videoView?.loadVideo(path)
    }

    override fun splitStart() {
        videoView?.resetClips()
    }

    override fun videoSeek(seconds: Double) {
        videoView?.seekTo(seconds)
    }

    override fun textDone() {
        videoView?.applyText()
    }

    override fun applyTextFont(fontPath: String, bold: Boolean): Boolean {
        return videoView?.setFont(fontPath) == true
    }

    override fun textStart() {
        videoView?.resetText()
    }

    override fun videoPause() {
        videoView?.pausePlayback()
    }

    override fun isEnableRedo(): Boolean {
        return videoView?.hasNext() == true
    }

    override fun applyFilter(page: String?): Boolean {
        return videoView?.applyFilter(page) == true
    }

    override fun updateText(text: String) {
        videoView?.addText(text)
    }

    /**
     * The result map is delivered through the callback handed on to the view rather than as a
     * return value.
     */
    override fun getFilterCovers(filterNames: MutableList<String>, callback: (Result<Map<String, ByteArray>>) -> Unit) {
        videoView?.applyFilters(filterNames, callback)
    }

    override fun stickerStart() {
        videoView?.clearStickers()
    }

    override fun splitDone() {
        videoView?.splitClip()
    }

    override fun exportVideo(outputPath: String, resolution: Long) {
        videoView?.exportVideo(outputPath, resolution)
    }

    override fun filterStart() {
        videoView?.resetState()
    }

    override fun sortVideos(videos: MutableList<String>): Boolean {
        return videoView?.addClips(videos) == true
    }

    override fun addVideo(path: String): Boolean {
        return videoView?.addClip(path) == true
    }

    override fun removeVideoAt(index: Long): Boolean {
        return videoView?.trimClip(index) == true
    }

    override fun removeMusic(): Boolean {
        return videoView?.hasMusic() == true
    }

    override fun addText(defaultFontPath: String, textColor: VideoTextColor) {
        videoView?.setDefaultFont(defaultFontPath, textColor)
    }

    override fun applyTextColor(color: VideoTextColor) {
        videoView?.setTextColor(color)
    }

    override fun musicStart() {
        videoView?.releaseResources()
    }

    override fun undo() {
        videoView?.undo()
    }

    override fun filterDone() {
        videoView?.getFilterAtCursor()
    }

    override fun addSticker(path: String, reverse: Boolean) {
        videoView?.addSticker(path, reverse)
    }

    override fun applyMusic(path: String): Boolean {
        return videoView?.addMusic(path) == true
    }

    /**
     * The Long index and both paths are passed to the view unchanged.
     */
    override fun replaceVideoAt(
        index: Long,
        firstVideoPath: String,
        secondVideoPath: String,
    ): Boolean {
        return videoView?.replaceClip(index, firstVideoPath, secondVideoPath) == true
    }

    override fun setMusicVolume(musicVolume: Long): Boolean {
        return videoView?.adjustMusicStart(musicVolume) == true
    }
}
