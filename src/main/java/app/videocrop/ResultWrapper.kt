package app.videocrop

import com.torvatec.video_edit.FlutterError

/**
 * Pigeon reply helpers shared by the video host and Flutter APIs.
 */
object ResultWrapper {
    /** An error reply: code, message and details, as Dart's Pigeon code reads them. */
    fun wrapError(exception: Throwable): List<Any?> {
        return if (exception is FlutterError) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(exception))
        }
    }

    /** The error for a Flutter API call that no Dart handler answered. */
    fun channelError(channelName: String): FlutterError {
        return FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
    }
}

internal fun createConnectionError(channelName: String): FlutterError = ResultWrapper.channelError(channelName)
