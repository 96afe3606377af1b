/*
 * Holds a generic error's description and converts it to and from a one-slot list; a null
 * description fails fromList's cast.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsGenericError (
  val description: String
)
 {
  companion object {
    fun fromList(list: List<Any?>): AvsGenericError {
      val description = list[0] as String
      return AvsGenericError(description)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      description,
    )
  }
}
