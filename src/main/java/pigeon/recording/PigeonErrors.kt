package pigeon.recording

import android.util.Log
import com.torvatec.sde_mybmw_extensions.pigeons.FlutterError

/**
 * Reply shapes of the recording channels: a one-element list on success, code, message and
 * details on failure.
 */
object PigeonErrors {
  fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
  }

  fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is FlutterError) {
      listOf(
        exception.code,
        exception.message,
        exception.details
      )
    } else {
      listOf(
        exception.javaClass.simpleName,
        exception.toString(),
        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
      )
    }
  }

  fun createChannelError(channelName: String): FlutterError {
    return FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
  }
}
