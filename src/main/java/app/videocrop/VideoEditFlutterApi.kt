/*
 * Sends video-editor events from native Android code to Flutter over message channels and turns
 * each Dart reply into a Kotlin Result. Every public send method builds a channel name from a
 * fixed prefix, the event name and the optional instance suffix. It then opens a
 * BasicMessageChannel on the stored BinaryMessenger with one shared codec and posts its arguments
 * as a list, or null when it takes none. The reply arrives asynchronously and goes to a matching
 * private handler in the companion, which calls the caller's callback with success, a FlutterError
 * or a connection error. No state is kept between sends apart from the lazily built codec, so the
 * send methods have no required call order.
 */
package app.videocrop

import com.torvatec.video_edit.FlutterError
import com.torvatec.video_edit.VideoMessageCodec
import com.torvatec.video_edit.VideoTextColor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * One instance is bound to one messenger. A non-empty messageChannelSuffix is appended after a dot
 * to every channel name, so several instances can reach separate Dart listeners. For example,
 * "main" turns a name ending in ".onAddVideo" into one ending in ".onAddVideo.main". The Dart side
 * must register with the same suffix; otherwise no handler answers and the reply falls into the
 * connection-error branch.
 */
class VideoEditFlutterApi(
    val binaryMessenger: BinaryMessenger,
    val messageChannelSuffix: String = ""
) {
    /**
     * The codec and the reply handlers hold no per-instance data, so they live here and are shared
     * by every instance and every channel it creates.
     */
    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so the codec is built once on first access
         * even if two threads send at the same moment.
         */
        private val codecLazy = lazy { VideoMessageCodec() }
        /**
         * Typed as MessageCodec<Any?> so it fits the BasicMessageChannel<Any?> constructor used by
         * every send method.
         */
        val codec: MessageCodec<Any?>
            get() = codecLazy.value

        // Reply handlers: a list with more than one element carries an error (code, message, details),
        // any other list means success, and a non-list reply means the channel could not be reached.
        private fun onExportVideoResult(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            // A list reply means a Dart handler answered. Anything else, including the null reply
            // Flutter delivers when nothing is registered on the channel name, goes to the
            // connection-error branch.
            if (reply is List<*>) {
                // The list size alone decides the outcome: an empty or one-element list, e.g.
                // [null] from a void Dart method, is success, while a longer list is read as code,
                // message and details.
                if (reply.size > 1) {
                    // Code and message are cast to String and details to String?, so the Dart side
                    // must send the first two as strings; only the third may be null.
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                // The callback is still invoked here, with a failure built for this channel name,
                // so the caller gets an answer even when Flutter is not listening.
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Handles replies for sendPlayStateChanged; the logic matches onExportVideoResult, so any
         * change to the reply format has to be repeated in every handler.
         */
        private fun onPlayStateChanged(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendStickerBeginEdit, whose message carried no arguments; the reply is
         * judged the same way.
         */
        private fun onStickerBeginEdit(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendTextBeginEdit; success carries no value, only Unit.
         */
        private fun onTextBeginEdit(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendTextRemoved.
         */
        private fun onTextRemoved(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendTextUpdateColor.
         */
        private fun onTextUpdateColor(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendTextUpdateFont.
         */
        private fun onTextUpdateFont(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendTextUpdateText.
         */
        private fun onTextUpdateText(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendUpdateFilter.
         */
        private fun onUpdateFilter(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendUpdateMusicEdit.
         */
        private fun onUpdateMusicEdit(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendVideoDuration.
         */
        private fun onVideoDuration(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendVideoPlayProgress.
         */
        private fun onVideoPlayProgress(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendVideoSplitEnableStatusChanged.
         */
        private fun onVideoSplitEnableStatusChanged(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendAddVideo.
         */
        private fun onAddVideo(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendEditorSetupDoneCallback.
         */
        private fun onEditorSetupDoneCallback(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }

        /**
         * Reply handler for sendExportVideoProgress; like the rest, it treats an empty list as
         * success.
         */
        private fun onExportVideoProgress(callback: (Result<Unit>) -> Unit, channelName: String, reply: Any?) {
            if (reply is List<*>) {
                if (reply.size > 1) {
                    callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(createConnectionError(channelName)))
            }
        }
    }

    /** 播放状态变化 */
    fun sendPlayStateChanged(
        isPlaying: Boolean,
        callback: (Result<Unit>) -> Unit
    ) {
        // With an empty suffix the name ends in "onPlayStateChanged"; with suffix "a" it ends in
        // "onPlayStateChanged.a". The string must match the Dart registration exactly, character
        // for character.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onPlayStateChanged" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // A fresh channel object is made per send; arguments go as a positional list, here
        // [isPlaying], so their order must follow the Dart method's parameter order.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(isPlaying)) { reply ->
            onPlayStateChanged(callback, channelName, reply)
        }
    }

    /** 贴纸开始编辑 */
    fun sendStickerBeginEdit(callback: (Result<Unit>) -> Unit) {
        // Same naming rule as the other events; only the final segment differs.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onStickerBeginEdit" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // With no arguments the message itself is null rather than an empty list.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(null) { reply ->
            onStickerBeginEdit(callback, channelName, reply)
        }
    }

    /** 文字开始编辑 */
    fun sendTextBeginEdit(
        textArg: String,
        fontPathArg: String,
        textColorArg: VideoTextColor,
        callback: (Result<Unit>) -> Unit
    ) {
        // The event segment here is onTextBeginEdit; a typo would go unnoticed until the reply
        // turns into a connection error.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onTextBeginEdit" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // Three positional values, sent in the order text, font path, color; swapping the two
        // strings would still encode but reach Dart in the wrong slots.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(textArg, fontPathArg, textColorArg)) { reply ->
            onTextBeginEdit(callback, channelName, reply)
        }
    }

    /** 文字被移除 */
    fun sendTextRemoved(callback: (Result<Unit>) -> Unit) {
        // Builds the name for the argument-less text-removed event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onTextRemoved" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // Sends a null message body, like the other argument-less events.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(null) { reply ->
            onTextRemoved(callback, channelName, reply)
        }
    }

    /** 更新文字颜色 */
    fun sendTextUpdateColor(
        textColorArg: VideoTextColor,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the color-only update, separate from the full begin-edit event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onTextUpdateColor" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // The VideoTextColor value is written by the shared codec as the single list element.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(textColorArg)) { reply ->
            onTextUpdateColor(callback, channelName, reply)
        }
    }

    /** 更新文字字体 */
    fun sendTextUpdateFont(
        pathArg: String,
        callback: (Result<Unit>) -> Unit
    ) {
        // Font path updates use their own channel, so Dart can react without resending text or
        // color.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onTextUpdateFont" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // The path string is passed unchanged; no check is made that it is non-empty.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(pathArg)) { reply ->
            onTextUpdateFont(callback, channelName, reply)
        }
    }

    /** 更新文字内容 */
    fun sendTextUpdateText(
        textArg: String,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the text-content update event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onTextUpdateText" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // One-element list holding the new text; an empty string is still sent as a value.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(textArg)) { reply ->
            onTextUpdateText(callback, channelName, reply)
        }
    }

    /** 应用滤镜 */
    fun sendUpdateFilter(
        filterArg: String,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the filter event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onUpdateFilter" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // filterArg is forwarded as is; nothing here checks it against a known set of filters.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(filterArg)) { reply ->
            onUpdateFilter(callback, channelName, reply)
        }
    }

    /** 更新音乐编辑 */
    fun sendUpdateMusicEdit(
        pathArg: String,
        startTimeMs: Long,
        endTimeMs: Long,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the music-edit event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onUpdateMusicEdit" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // Path, start and end travel as one three-element list; the two Long values are not
        // compared, so a start after the end reaches Dart unchanged.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(pathArg, startTimeMs, endTimeMs)) { reply ->
            onUpdateMusicEdit(callback, channelName, reply)
        }
    }

    /** 视频时长 */
    fun sendVideoDuration(
        durationSec: Double,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the duration event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onVideoDuration" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // The Double goes through unchanged, with no rounding or unit conversion.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(durationSec)) { reply ->
            onVideoDuration(callback, channelName, reply)
        }
    }

    /** 播放进度 */
    fun sendVideoPlayProgress(
        currentTimeSec: Double,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the progress event, which callers may send often during playback.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onVideoPlayProgress" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // Each progress value opens its own channel object and gets its own reply.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(currentTimeSec)) { reply ->
            onVideoPlayProgress(callback, channelName, reply)
        }
    }

    /** 分割状态 */
    fun sendVideoSplitEnableStatusChanged(
        canSplit: Boolean,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the split-availability event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onVideoSplitEnableStatusChanged" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // Sends the new Boolean state as the only element.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(canSplit)) { reply ->
            onVideoSplitEnableStatusChanged(callback, channelName, reply)
        }
    }

    /** 添加视频 */
    fun sendAddVideo(callback: (Result<Unit>) -> Unit) {
        // Name for the add-video request, which carries no data.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onAddVideo" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // Null message body, as with the other argument-less events.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(null) { reply ->
            onAddVideo(callback, channelName, reply)
        }
    }

    /** 编辑器初始化完成 */
    fun sendEditorSetupDoneCallback(
        isSetup: Boolean,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the setup-done event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onEditorSetupDoneCallback" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // isSetup is sent as a one-element list, so Dart gets false as a value, not a missing
        // argument.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(isSetup)) { reply ->
            onEditorSetupDoneCallback(callback, channelName, reply)
        }
    }

    /** 导出进度 */
    fun sendExportVideoProgress(
        progress: Double,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the export-progress event.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onExportVideoProgress" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // progress is forwarded without clamping; any range rule belongs to the caller.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(progress)) { reply ->
            onExportVideoProgress(callback, channelName, reply)
        }
    }

    /** 导出视频结果 */
    fun sendExportVideoResult(
        resultArg: Double?,
        callback: (Result<Unit>) -> Unit
    ) {
        // Name for the export-result event; the handler in the companion is onExportVideoResult.
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoEditFlutterApi.onExportVideoResult" +
                    (if (this.messageChannelSuffix.isNotEmpty()) ".${this.messageChannelSuffix}" else "")

        // resultArg may be null. The list still holds one element, e.g. [null], so Dart receives a
        // null argument rather than a null message.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(
            binaryMessenger, channelName, codec
        ).send(listOf(resultArg)) { reply ->
            onExportVideoResult(callback, channelName, reply)
        }
    }
}
