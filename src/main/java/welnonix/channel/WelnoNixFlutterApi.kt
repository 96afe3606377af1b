package welnonix.channel

import app.quarozo.ChannelErrors
import com.torvatec.welnonix.flutterplugin.FlutterError
import com.torvatec.welnonix.flutterplugin.LogMessage
import com.torvatec.welnonix.flutterplugin.WelnoNixMessageCodec

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Sends log messages from the native side to Flutter.
 */
class WelnoNixFlutterApi(
    private val binaryMessenger: BinaryMessenger,
    private val messageChannelSuffix: String = "",
) {
    companion object {
        /**
         * The codec is resolved on first use and shared by every instance.
         */
        private val codecLazy = lazy { createCodec() }

        private fun createCodec(): MessageCodec<Any?> = WelnoNixMessageCodec

        @Suppress("LocalVariableName")
        fun getCodec(): MessageCodec<Any?> = codecLazy.value

        /**
         * Handles the reply to a log message sent to Flutter.
         *
         * Receives either a successful reply or an error.
         * Handles both success and potential error scenarios.
         */
        private fun handleLogReply(
            callback: (Result<Unit>) -> Unit,
            channelName: String,
            it: Any?,
        ) {
            // A reply that is not a list, such as null, is reported as a connection error on this
            // channel.
            if (it is List<*>) {
                // An error reply is read as code, message and details at positions 0 to 2. A
                // one-element list means success.
                if (it.size > 1) {
                    callback(
                        Result.failure(
                            FlutterError(
                                it[0] as String,
                                it[1] as String,
                                it[2] as String?,
                            ),
                        ),
                    )
                } else {
                    callback(Result.success(Unit))
                }
            } else {
                callback(Result.failure(ChannelErrors.createConnectionError(channelName)))
            }
        }
    }

    /**
     * Sends a log message to flutter.
     *
     * @param logMessageArg the log message to send.
     * @param callback a function accepting the result of the send.
     */
    fun log(
        logMessageArg: LogMessage,
        callback: (Result<Unit>) -> Unit,
    ) {
        // For example, suffix "abc" yields "...log.abc". An empty suffix leaves the base channel
        // name unchanged.
        val separatedMessageChannelSuffix =
            if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
        // This name must match the Flutter side exactly, or the reply arrives as a non-list.
        val channelName =
            "dev.flutter.pigeon.com.bmw.native_logging.WelnoNixFlutterApi.log$separatedMessageChannelSuffix"
        val channel =
            BasicMessageChannel<Any?>(
                binaryMessenger,
                channelName,
                getCodec(),
            )
        // The message is sent as a one-element argument list, and the callback runs once Flutter
        // replies.
        channel.send(listOf(logMessageArg)) {
            handleLogReply(callback, channelName, it)
        }
    }
}
