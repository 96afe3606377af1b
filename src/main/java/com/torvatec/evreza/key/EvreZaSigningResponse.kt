/*
 * Carries a nullable signing result and a nullable signing error. fromList reads index 0 as the
 * result and index 1 as the error.
 */
package com.torvatec.evreza.key

data class EvreZaSigningResponse (
  val result: EvreZaSigningResult? = null,
  val error: EvreZaSigningError? = null
)
 {
  fun toList(): List<Any?> {
    return listOf<Any?>(
      result,
      error,
    )
  }
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaSigningResponse {
      val result = pigeonVar_list[0] as EvreZaSigningResult?
      val error = pigeonVar_list[1] as EvreZaSigningError?
      return EvreZaSigningResponse(result, error)
    }
  }
}
