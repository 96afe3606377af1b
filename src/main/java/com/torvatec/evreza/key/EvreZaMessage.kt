/*
 * Holds a digital key's identifiers, type, default flag, wireless capabilities and pairing state,
 * and flattens it to a seven-entry positional list and back so the codec can send it.
 */
package com.torvatec.evreza.key

/** Represents a digital key on the device.  */
data class EvreZaMessage (
  val keyId: String,
  val carReaderId: String,
  val passUrl: String? = null,
  val evreZaType: EvreZaType? = null,
  val isDefaultKey: Boolean,
  val wirelessCapabilities: List<EvreZaWirelessCapability>? = null,
  val pairingState: EvreZaPairingState
)
 {
  fun toList(): List<Any?> {
    return listOf<Any?>(
      keyId,
      carReaderId,
      passUrl,
      evreZaType,
      isDefaultKey,
      wirelessCapabilities,
      pairingState,
    )
  }
  companion object {
    /**
     * Reads each entry at the index where toList writes it. Fewer than seven entries, a wrong
     * type, or a null in a non-null slot throws.
     */
    fun fromList(pigeonVar_list: List<Any?>): EvreZaMessage {
      val keyId = pigeonVar_list[0] as String
      val carReaderId = pigeonVar_list[1] as String
      val passUrl = pigeonVar_list[2] as String?
      val evreZaType = pigeonVar_list[3] as EvreZaType?
      val isDefaultKey = pigeonVar_list[4] as Boolean
      val wirelessCapabilities = pigeonVar_list[5] as List<EvreZaWirelessCapability>?
      val pairingState = pigeonVar_list[6] as EvreZaPairingState
      return EvreZaMessage(keyId, carReaderId, passUrl, evreZaType, isDefaultKey, wirelessCapabilities, pairingState)
    }
  }
}
