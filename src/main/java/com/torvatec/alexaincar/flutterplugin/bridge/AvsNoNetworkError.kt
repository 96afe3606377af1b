/*
 * Holds a no-network error's description and converts it to and from a one-slot list read at slot
 * 0.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsNoNetworkError (
  val description: String
)
 {
  companion object {
    fun fromList(list: List<Any?>): AvsNoNetworkError {
      val description = list[0] as String
      return AvsNoNetworkError(description)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      description,
    )
  }
}
