package car.flutter.bridge

import com.torvatec.car_connection.FlutterError

/**
 * The reply and error shapes that the car_connection channels share with the Dart side: a
 * success is a one-element list, an error a list of code, message and details.
 */
object ChannelErrorFactory {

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
        "Cause: " + exception.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(exception)
      )
    }
  }

  /** The error given when nothing on the Dart side answered [channelName]. */
  fun createError(channelName: String): FlutterError {
    return FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
  }
}

fun createConnectionError(channelName: String): FlutterError {
  return ChannelErrorFactory.createError(channelName)
}

/**
 * Turns a Dart reply into the callback's result: a list longer than one element is an error,
 * a shorter list a success holding its first element, anything else a channel error.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> handleReply(callback: (Result<T>) -> Unit, channelName: String, reply: Any?) {
  if (reply is List<*>) {
    if (reply.size > 1) {
      callback(Result.failure(FlutterError(reply[0] as String, reply[1] as String, reply[2] as String?)))
    } else {
      callback(Result.success(reply.firstOrNull() as T))
    }
  } else {
    callback(Result.failure(createConnectionError(channelName)))
  }
}
