/*
 * Holds an HTTP status code in a one-slot list; fromList widens an Int such as 404 to 404L.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsHttpError (
  val statusCode: Long
)
 {
  companion object {
    fun fromList(list: List<Any?>): AvsHttpError {
      val statusCode = if (list[0] is Int) (list[0] as Int).toLong() else list[0] as Long
      return AvsHttpError(statusCode)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      statusCode,
    )
  }
}
