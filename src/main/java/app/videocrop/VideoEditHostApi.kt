/*
 * Binds Dart's Pigeon calls to a native VideoEditHostApi. setUp registers one BasicMessageChannel
 * handler per method on the given messenger, and each handler decodes the positional argument list
 * with the shared codec. It then calls the api and sends back the result or an error list. Passing
 * a null api clears every handler, so setUp(messenger, null) undoes an earlier setUp that used the
 * same suffix. The synchronous handlers turn any thrown exception, including a failed argument
 * cast, into an error reply. getFilterCovers instead replies from its callback.
 */
package app.videocrop

import com.torvatec.video_edit.SurpriseVideoInfo
import com.torvatec.video_edit.VideoMessageCodec
import com.torvatec.video_edit.VideoTextColor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * 视频编辑: calls from Dart to the edit view. Each method has its own channel,
 * dev.flutter.pigeon.cn_video_edit_plugin.VideoEditHostApi.<method>, whose message is the
 * positional list of arguments. A reply is a one-element list holding the result (null for void
 * methods), or the error list of ResultWrapper.wrapError.
 */
interface VideoEditHostApi {
    fun loadVideo(path: String)
    fun getVideoDuration(): Double
    fun getCurrentPlayingVideoInfo(): SurpriseVideoInfo?
    fun getAllVideoPath(): List<String>
    fun videoPlay()
    fun videoPause()
    fun videoSeek(seconds: Double)
    fun addVideo(path: String): Boolean
    fun sortVideos(videos: MutableList<String>): Boolean
    fun removeVideoAt(index: Long): Boolean
    fun replaceVideoAt(index: Long, firstVideoPath: String, secondVideoPath: String): Boolean
    fun splitStart()
    fun splitDone()
    fun disposeThumbnail()
    fun filterStart()
    /**
     * The reply goes out only when callback is invoked. A failed Result is sent as the wrapError
     * list; a success is sent as a one-element list holding the map.
     */
    fun getFilterCovers(filterNames: MutableList<String>, callback: (Result<Map<String, ByteArray>>) -> Unit)
    fun applyFilter(page: String?): Boolean
    fun filterDone()
    fun musicStart()
    fun applyMusic(path: String): Boolean
    fun removeMusic(): Boolean
    fun setMusicVolume(musicVolume: Long): Boolean
    fun setOriginalVolume(originalVolume: Long): Boolean
    fun musicDone()
    fun stickerStart()
    fun addSticker(path: String, reverse: Boolean)
    fun stickerDone()
    fun textStart()
    fun addText(defaultFontPath: String, textColor: VideoTextColor)
    fun updateText(text: String)
    fun applyTextColor(color: VideoTextColor)
    fun applyTextFont(fontPath: String, bold: Boolean): Boolean
    fun textDone()
    fun undo()
    fun redo()
    fun isEnableUndo(): Boolean
    fun isEnableRedo(): Boolean
    fun exportVideo(outputPath: String, resolution: Long)
    fun disposeEdit()

    companion object {
        /** The codec used by VideoEditHostApi. */
        val codec: MessageCodec<Any?> by lazy {
            // Built on first use and then shared by every channel that setUp creates.
            VideoMessageCodec()
        }

        /** Sets up an instance of `VideoEditHostApi` to handle messages through the `binaryMessenger`; a null api clears every handler. */
        @JvmOverloads
        fun setUp(binaryMessenger: BinaryMessenger, api: VideoEditHostApi?, messageChannelSuffix: String = "") {
            // With suffix "tab1", loadVideo listens on ...VideoEditHostApi.loadVideo.tab1. An
            // empty suffix adds nothing, so the name has no trailing dot.
            val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""

            // Builds a new channel object on each call. The messenger keys handlers by channel
            // name, so a channel built to clear a handler reaches the one set earlier.
            fun channel(method: String) = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditHostApi.$method$separatedMessageChannelSuffix", codec)

            // A synchronous call: its value, or null for Unit, goes back in a one-element list.
            fun handle(method: String, call: (List<Any?>) -> Any?) {
                // api is fixed when setUp runs, so this check decides once whether to register or
                // to clear.
                if (api == null) {
                    channel(method).setMessageHandler(null)
                    return
                }
                channel(method).setMessageHandler { message, reply ->
                    val wrapped = try {
                        // A message that is not a list becomes an empty list, so reading it[0]
                        // then throws and is reported as an error reply.
                        val result = call(message as? List<Any?> ?: emptyList())
                        // Void methods return Unit, which is sent as null. For example, videoPlay
                        // replies [null] and addVideo replies [true] or [false].
                        listOf(if (result == Unit) null else result)
                    } catch (exception: Throwable) {
                        // Catching Throwable also covers Errors, so nothing thrown by the api or
                        // by a cast escapes the handler without a reply.
                        ResultWrapper.wrapError(exception)
                    }
                    reply.reply(wrapped)
                }
            }

            // Accepts any Number, so an argument decoded as Integer converts as well as one
            // decoded as Long. A null or a non-number throws, and handle reports that as an error.
            fun long(value: Any?): Long = (value as Number).toLong()

            @Suppress("UNCHECKED_CAST")
            fun strings(value: Any?): MutableList<String> = (value as List<String>).toMutableList()

            // api!! cannot fail here: handle returns before registering when api is null, and the
            // lambda runs only after registration.
            handle("loadVideo") { api!!.loadVideo(it[0] as String) }
            handle("getVideoDuration") { api!!.getVideoDuration() }
            handle("getCurrentPlayingVideoInfo") { api!!.getCurrentPlayingVideoInfo() }
            handle("getAllVideoPath") { api!!.getAllVideoPath() }
            handle("videoPlay") { api!!.videoPlay() }
            handle("videoPause") { api!!.videoPause() }
            handle("videoSeek") { api!!.videoSeek(it[0] as Double) }
            handle("addVideo") { api!!.addVideo(it[0] as String) }
            handle("sortVideos") { api!!.sortVideos(strings(it[0])) }
            handle("removeVideoAt") { api!!.removeVideoAt(long(it[0])) }
            handle("replaceVideoAt") { api!!.replaceVideoAt(long(it[0]), it[1] as String, it[2] as String) }
            handle("splitStart") { api!!.splitStart() }
            handle("splitDone") { api!!.splitDone() }
            handle("disposeThumbnail") { api!!.disposeThumbnail() }
            handle("filterStart") { api!!.filterStart() }
            // The only nullable argument; a null from Dart passes through to applyFilter.
            handle("applyFilter") { api!!.applyFilter(it[0] as String?) }
            handle("filterDone") { api!!.filterDone() }
            handle("musicStart") { api!!.musicStart() }
            handle("applyMusic") { api!!.applyMusic(it[0] as String) }
            handle("removeMusic") { api!!.removeMusic() }
            handle("setMusicVolume") { api!!.setMusicVolume(long(it[0])) }
            handle("setOriginalVolume") { api!!.setOriginalVolume(long(it[0])) }
            handle("musicDone") { api!!.musicDone() }
            handle("stickerStart") { api!!.stickerStart() }
            handle("addSticker") { api!!.addSticker(it[0] as String, it[1] as Boolean) }
            handle("stickerDone") { api!!.stickerDone() }
            handle("textStart") { api!!.textStart() }
            handle("addText") { api!!.addText(it[0] as String, it[1] as VideoTextColor) }
            handle("updateText") { api!!.updateText(it[0] as String) }
            handle("applyTextColor") { api!!.applyTextColor(it[0] as VideoTextColor) }
            handle("applyTextFont") { api!!.applyTextFont(it[0] as String, it[1] as Boolean) }
            handle("textDone") { api!!.textDone() }
            handle("undo") { api!!.undo() }
            handle("redo") { api!!.redo() }
            handle("isEnableUndo") { api!!.isEnableUndo() }
            handle("isEnableRedo") { api!!.isEnableRedo() }
            handle("exportVideo") { api!!.exportVideo(it[0] as String, long(it[1])) }
            handle("disposeEdit") { api!!.disposeEdit() }

            // The one asynchronous call: the reply goes out when the covers are ready.
            if (api == null) {
                channel("getFilterCovers").setMessageHandler(null)
            } else {
                channel("getFilterCovers").setMessageHandler { message, reply ->
                    api.getFilterCovers(strings((message as List<Any?>)[0])) { result ->
                        val error = result.exceptionOrNull()
                        // Failure and success take the same reply shapes as in the synchronous
                        // handlers.
                        reply.reply(if (error != null) ResultWrapper.wrapError(error) else listOf(result.getOrNull()))
                    }
                }
            }
        }
    }
}
