package evreza.pigeon

import android.util.Log
import com.torvatec.evreza.key.DkPigeonError

/**
 * Reply shapes of the digital key channels: a one-element list on success, code, message and
 * details on failure.
 */
object PigeonResults {
  fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
  }

  fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is DkPigeonError) {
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

  fun createConnectionError(channelName: String): DkPigeonError {
    return DkPigeonError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
  }
}
