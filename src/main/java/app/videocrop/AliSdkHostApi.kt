/*
 * Declares a host interface with a single call that Flutter can invoke, and binds an
 * implementation to a basic message channel. setUp registers a handler that runs registerAliSDK
 * and replies with its Boolean in a one-element list, or with a wrapped error. Passing null as the
 * api removes the handler.
 */
package app.videocrop

import com.torvatec.video_edit.VideoMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * 阿里sdk注册
 */
interface AliSdkHostApi {
    fun registerAliSDK(): Boolean

    companion object {
        /** The codec used by AliSdkHostApi. */
        val codec: MessageCodec<Any?> by lazy {
            VideoMessageCodec()
        }
        /** Sets up an instance of `AliSdkHostApi` to handle messages through the `binaryMessenger`. */
        @JvmOverloads
        fun setUp(binaryMessenger: BinaryMessenger, api: AliSdkHostApi?, messageChannelSuffix: String = "") {
            // A suffix "x" makes the channel name end in ".x"; an empty suffix adds nothing.
            val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.cn_video_edit_plugin.BaseHostApi.registerAliSDK$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { _, reply ->
                        var wrapped = try {
                            listOf(api.registerAliSDK())
                        } catch (exception: Throwable) {
                            // Any Throwable, not only an Exception, is turned into an error reply
                            // instead of escaping the handler.
                            ResultWrapper.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }
    }
}
