/*
 * Declares the video crop calls that Flutter can make on the host, and binds an implementation
 * with one basic message channel per call. setUp registers four handlers: loadVideo, cropVideo,
 * disposeCrop and splitVideo. Each handler casts the first element of the incoming list to its
 * argument type and calls the interface. It replies with a one-element list holding null on
 * success, or with a wrapped error on any Throwable. Passing null as the api clears all four
 * handlers, and a given suffix is added after a dot to every channel name.
 */
package app.videocrop

import com.torvatec.video_edit.CropVideoParameters
import com.torvatec.video_edit.SplitVideoParameters
import com.torvatec.video_edit.VideoMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import java.io.IOException

/**
 * 视频裁剪
 */
interface VideoCropHostApi {
    /** 加载视频 */
    fun loadVideo(path: String)

    /** 裁剪视频 */
    fun cropVideo(params: CropVideoParameters)

    /** 分割视频 */
    @Throws(IOException::class)
    fun splitVideo(params: SplitVideoParameters)

    /** 取消裁剪 */
    fun disposeCrop()

    companion object {
        /** The codec used by VideoCropHostApi. */
        val codec: MessageCodec<Any?> by lazy {
            VideoMessageCodec()
        }
        /** Sets up an instance of `VideoCropHostApi` to handle messages through the `binaryMessenger`. */
        @JvmOverloads
        fun setUp(binaryMessenger: BinaryMessenger, api: VideoCropHostApi?, messageChannelSuffix: String = "") {
            // Computed once and shared by all four channel names, so every channel set up in one
            // call uses the same suffix.
            val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropHostApi.loadVideo$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // Reads the path from the first element of the argument list sent by
                        // Flutter.
                        val pathArg = args[0] as String
                        var wrapped = try {
                            api.loadVideo(pathArg)
                            // A call that returns nothing still replies with a one-element list
                            // holding null, the same success shape that VideoCropFlutterApi's
                            // handlers accept.
                            listOf(null)
                        } catch (exception: Throwable) {
                            ResultWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropHostApi.cropVideo$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // The codec must have decoded the first argument into CropVideoParameters
                        // for this cast to succeed.
                        val paramsArg = args[0] as CropVideoParameters
                        var wrapped = try {
                            api.cropVideo(paramsArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            ResultWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropHostApi.disposeCrop$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    // disposeCrop takes no arguments, so the incoming message is ignored.
                    channel.setMessageHandler { _, reply ->
                        var wrapped = try {
                            api.disposeCrop()
                            listOf(null)
                        } catch (exception: Throwable) {
                            ResultWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropHostApi.splitVideo$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // Works like cropVideo, with the first element cast to
                        // SplitVideoParameters.
                        val paramsArg = args[0] as SplitVideoParameters
                        var wrapped = try {
                            api.splitVideo(paramsArg)
                            listOf(null)
                        } catch (exception: Throwable) {
                            // The IOException that splitVideo declares is returned as a wrapped
                            // error reply rather than thrown, like any other Throwable.
                            ResultWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    // Clearing this handler too means a null api unregisters all four channels.
                    channel.setMessageHandler(null)
                }
            }
        }
    }
}
