/*
 * Carries up to four optional error variants and converts them to and from a positional list, each
 * slot holding the variant's own nested list or null.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsError (
  val avsGenericError: AvsGenericError? = null,
  val avsTimeoutError: AvsTimeoutError? = null,
  val avsNoNetworkError: AvsNoNetworkError? = null,
  val avsHttpError: AvsHttpError? = null
)
 {
  companion object {
    fun fromList(list: List<Any?>): AvsError {
      // Slots 0 to 3 must follow toList's order; a null slot stays null instead of being decoded.
      val avsGenericError = (list[0] as List<Any?>?)?.let { AvsGenericError.fromList(it) }
      val avsTimeoutError = (list[1] as List<Any?>?)?.let { AvsTimeoutError.fromList(it) }
      val avsNoNetworkError = (list[2] as List<Any?>?)?.let { AvsNoNetworkError.fromList(it) }
      val avsHttpError = (list[3] as List<Any?>?)?.let { AvsHttpError.fromList(it) }
      return AvsError(avsGenericError, avsTimeoutError, avsNoNetworkError, avsHttpError)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      avsGenericError?.toList(),
      avsTimeoutError?.toList(),
      avsNoNetworkError?.toList(),
      avsHttpError?.toList(),
    )
  }
}
