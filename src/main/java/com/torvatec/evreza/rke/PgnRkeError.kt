/*
 * Carries an RKE error type plus optional exception text. toList and fromList turn it into a
 * positional list and back, so both must use the same field order.
 */
package com.torvatec.evreza.rke

data class PgnRkeError (
  val errorType: PgnRkeErrorType,
  val exception: String?,
  val exceptionDescription: String?
) {
  fun toList(): List<Any?> {
    return listOf(
      errorType,
      exception,
      exceptionDescription
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PgnRkeError {
      val errorType = pigeonVar_list[0] as PgnRkeErrorType
      // Null entries pass these nullable casts and stay null.
      val exception = pigeonVar_list[1] as String?
      val exceptionDescription = pigeonVar_list[2] as String?
      return PgnRkeError(errorType, exception, exceptionDescription)
    }
  }
}
