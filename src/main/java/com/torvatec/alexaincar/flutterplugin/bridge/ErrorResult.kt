package com.torvatec.alexaincar.flutterplugin.bridge

/**
 * Generic response class in case an operation returned an error.
 */
data class ErrorResult (
  val hasError: Boolean,
  val errorDescription: String
) {
  companion object {
    /**
     * Reads hasError from index 0 and errorDescription from index 1, the order toList writes.
     */
    fun fromList(list: List<Any?>): ErrorResult {
      val hasError = list[0] as Boolean
      val errorDescription = list[1] as String
      return ErrorResult(hasError, errorDescription)
    }
  }
  fun toList(): List<Any> {
    return listOf<Any>(
      hasError,
      errorDescription,
    )
  }
}
