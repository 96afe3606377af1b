/*
 * Reports pairing progress for a key and reader. Every field is optional, so a state or an error
 * can be sent alone, and toList and fromList use the order keyId, readerId, state, error.
 */
package com.torvatec.evreza.key

data class EvreZaPairingInfoMessage (
  val keyId: String? = null,
  val readerId: String? = null,
  val pairingState: EvreZaPairingState? = null,
  val pairingError: EvreZaPairingError? = null
)
 {
  fun toList(): List<Any?> {
    return listOf<Any?>(
      keyId,
      readerId,
      pairingState,
      pairingError,
    )
  }
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaPairingInfoMessage {
      val keyId = pigeonVar_list[0] as String?
      val readerId = pigeonVar_list[1] as String?
      val pairingState = pigeonVar_list[2] as EvreZaPairingState?
      val pairingError = pigeonVar_list[3] as EvreZaPairingError?
      return EvreZaPairingInfoMessage(keyId, readerId, pairingState, pairingError)
    }
  }
}
