package logging

import app.support.Logger2

/**
 * Logs the outcome of a message sent to Flutter: a failure at error level with its cause, a
 * success at verbose level. [transferId], or any other detail given in its place, is added to the
 * line.
 */
fun Logger2.logFlutterResult(result: Result<*>, tag: String, transferId: String? = null) {
    val detail = if (transferId == null) "" else " ($transferId)"
    val failure = result.exceptionOrNull()
    if (failure != null) {
        error("$tag: Flutter call failed$detail", failure)
    } else {
        verbose("$tag: Flutter call succeeded$detail")
    }
}

fun Logger2.logResult(result: Result<*>, tag: String) = logFlutterResult(result, tag)

/** The same for callers that pass the logger as an argument. */
object LogHelper {
    fun log(logger: Logger2, result: Result<*>, tag: String) = logger.logFlutterResult(result, tag)

    fun logResult(logger: Logger2, result: Result<*>, tag: String) = logger.logFlutterResult(result, tag)
}
