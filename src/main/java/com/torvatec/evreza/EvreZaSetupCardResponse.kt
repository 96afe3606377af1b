/*
 * Carries a card's reply, optional data or an NfcError, as a two-element list for the codec;
 * fromList expects data first and the error second.
 */
package com.torvatec.evreza

data class EvreZaSetupCardResponse (
    val data: String?,
    val error: NfcError?
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaSetupCardResponse {
      val data = pigeonVar_list[0] as String?
      val error = pigeonVar_list[1] as NfcError?
      return EvreZaSetupCardResponse(data, error)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      data,
      error,
    )
  }
}
