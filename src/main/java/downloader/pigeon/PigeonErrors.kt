/*
 * Converts any Throwable into the three-element error list a channel reply carries, and builds the
 * error used when a channel cannot be reached.
 */
package downloader.pigeon

import android.util.Log
import com.torvatec.downloader.downloader_plugin_flutter.DownloaderPigeonError

/**
 * Reply shapes of the downloader channels: code, message and details on failure.
 */
object PigeonErrors {
  fun wrap(exception: Throwable): List<Any?> {
    return if (exception is DownloaderPigeonError) {
      listOf(
        exception.code,
        exception.message,
        exception.details
      )
    } else {
      // For any other throwable, IllegalStateException("x") with no cause gives
      // ["IllegalStateException", "java.lang.IllegalStateException: x", "Cause: null, Stacktrace:
      // ..."].
      listOf(
        exception.javaClass.simpleName,
        exception.toString(),
        "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
      )
    }
  }

  fun fromChannel(channelName: String): DownloaderPigeonError {
    return DownloaderPigeonError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
  }
}
