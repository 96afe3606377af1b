/*
 * Sends crop and split events from the host to Flutter, each over its own basic message channel,
 * and reports Flutter's reply through a Result callback. Each public method builds the channel
 * name from a fixed prefix, the event name and the optional suffix. It sends its arguments as a
 * list, or null when there are none, and passes the reply to a private companion handler. Every
 * handler applies one rule: a list with more than one element is read as error code, message and
 * details and becomes a failure. A shorter list is success, and anything else, including a null
 * reply, becomes a channel error.
 */
package app.videocrop

import com.torvatec.video_edit.FlutterError
import com.torvatec.video_edit.VideoMessageCodec
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Holds only the messenger and suffix. A new channel is created on each call rather than kept, so
 * an instance carries no other state.
 */
class VideoCropFlutterApi(
    private val binaryMessenger: BinaryMessenger,
    private val channelSuffix: String = "",
) {

    companion object {
        /** The codec used by VideoCropFlutterApi. */
        val codec: MessageCodec<Any?> by lazy {
            VideoMessageCodec()
        }

        /**
         * Turns the reply to onSplitVideoResult into a Result. For example, an empty list gives
         * success, and a list of code, message and details gives a FlutterError failure.
         */
        private fun handleOnSplitVideoResult(
            callback: (Result<Unit>) -> Unit,
            channelName: String,
            message: Any?
        ) {
            if (message is List<*>) {
                // A size above one marks an error reply, so a one-element or empty list counts as
                // success.
                if (message.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                // A reply that is not a list, such as null, is reported as a channel error that
                // names this channel.
                callback(Result.failure(ResultWrapper.channelError(channelName)))
            }
        }

        /**
         * Applies the same reply rule as the split handler, for the crop-complete channel.
         */
        private fun handleOnCropComplete(
            callback: (Result<Unit>) -> Unit,
            channelName: String,
            message: Any?
        ) {
            if (message is List<*>) {
                if (message.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(ResultWrapper.channelError(channelName)))
            }
        }

        /**
         * Applies the same reply rule, for the crop-cancel channel.
         */
        private fun handleOnCropCancel(
            callback: (Result<Unit>) -> Unit,
            channelName: String, message: Any?
        ) {
            if (message is List<*>) {
                if (message.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(ResultWrapper.channelError(channelName)))
            }
        }

        /**
         * Applies the same reply rule, for the crop-error channel.
         */
        private fun handleOnCropError(
            callback: (Result<Unit>) -> Unit,
            channelName: String,
            message: Any?
        ) {
            if (message is List<*>) {
                if (message.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(ResultWrapper.channelError(channelName)))
            }
        }

        /**
         * Applies the same reply rule, for the crop-progress channel.
         */
        private fun handleOnCropProgress(
            callback: (Result<Unit>) -> Unit,
            channelName: String,
            message: Any?
        ) {
            if (message is List<*>) {
                if (message.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                message[0] as String,
                                message[1] as String,
                                message[2] as String?
                            )
                        )
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(ResultWrapper.channelError(channelName)))
            }
        }

    }

    /**
     * Sends the split outcome wrapped in a one-element list; handleOnSplitVideoResult reads the
     * reply.
     */
    fun onSplitVideoResult(result: Boolean, callback: (Result<Unit>) -> Unit) {
        // With suffix "a", the name ends in "onSplitVideoResult.a"; with an empty suffix, it ends
        // in "onSplitVideoResult".
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropFlutterApi.onSplitVideoResult${
                if (channelSuffix.isNotEmpty()) ".$channelSuffix" else ""
            }"
        // A new channel is made on each call, and the same name and codec let it reach the handler
        // registered under that name.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf(result)) {
            handleOnSplitVideoResult(callback, channelName, it)
        }
    }

    /**
     * The event carries no arguments, so null is sent as the message.
     */
    fun onCropComplete(callback: (Result<Unit>) -> Unit) {
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropFlutterApi.onCropComplete${if (channelSuffix.isNotEmpty()) ".$channelSuffix" else ""}"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
            handleOnCropComplete(callback, channelName, it)
        }
    }

    /**
     * Like onCropComplete, this sends null and reports the reply through the cancel handler.
     */
    fun onCropCancel(callback: (Result<Unit>) -> Unit) {
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropFlutterApi.onCropCancel${if (channelSuffix.isNotEmpty()) ".$channelSuffix" else ""}"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
            handleOnCropCancel(callback, channelName, it)
        }
    }

    /**
     * Sends the error code as a Long in a one-element list.
     */
    fun onCropError(errorCode: Long, callback: (Result<Unit>) -> Unit) {
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropFlutterApi.onCropError${if (channelSuffix.isNotEmpty()) ".$channelSuffix" else ""}"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf(errorCode)) {
            handleOnCropError(callback, channelName, it)
        }
    }

    /**
     * Sends the progress value as a Double in a one-element list. Each call opens and sends on a
     * new channel object.
     */
    fun onCropProgress(progress: Double, callback: (Result<Unit>) -> Unit) {
        val channelName =
            "dev.flutter.pigeon.cn_video_edit_plugin.VideoCropFlutterApi.onCropProgress${if (channelSuffix.isNotEmpty()) ".$channelSuffix" else ""}"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(listOf(progress)) {
            handleOnCropProgress(callback, channelName, it)
        }
    }
}
