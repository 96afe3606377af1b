/*
 * Wraps a timeout description and converts it to and from a one-element list, description at index
 * 0.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsTimeoutError (
  val description: String
) {
  companion object {
    fun fromList(list: List<Any?>): AvsTimeoutError {
      val description = list[0] as String
      return AvsTimeoutError(description)
    }
  }
  fun toList(): List<Any> {
    return listOf<Any>(
      description,
    )
  }
}
