/*
 * Holds the outcome of card discovery, a card identifier or an NfcError, and converts to and from
 * the positional list the codec writes, in field order.
 */
package com.torvatec.evreza

data class EvreZaSetupCardDiscoveryResponse (
    val cardIdentifier: String?,
    val error: NfcError?
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaSetupCardDiscoveryResponse {
      val cardIdentifier = pigeonVar_list[0] as String?
      val error = pigeonVar_list[1] as NfcError?
      return EvreZaSetupCardDiscoveryResponse(cardIdentifier, error)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      cardIdentifier,
      error,
    )
  }
}
