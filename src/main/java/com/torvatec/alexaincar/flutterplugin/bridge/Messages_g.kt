package com.torvatec.alexaincar.flutterplugin.bridge

import android.util.Log

/**
 * Wraps an exception into a list of code, message and details.
 */
internal fun wrapError(exception: Throwable): List<Any?> {
  // FlutterError fields pass through unchanged.
  if (exception is FlutterError) {
    return listOf(
      exception.code,
      exception.message,
      exception.details
    )
  } else {
    // Other exceptions become simple class name, toString(), then cause and stack trace as
    // details.
    return listOf(
      exception.javaClass.simpleName,
      exception.toString(),
      "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
    )
  }
}

/**
 * Wraps a result into a single-element list.
 */
private fun wrapResult(result: Any?): List<Any?> {
    return listOf(result)
}
