package com.torvatec.evreza.key

/** 
 * EvreZaWirelessCapability - wraps a single wireless capability item.
 */
data class EvreZaWirelessCapability (
  val evreZaWirelessCapability: EvreZaWirelessCapabilityItem
) {
  /**
   * This is a one-element list, and fromList reads the item back from index 0.
   */
  fun toList(): List<Any?> {
    return listOf(
      evreZaWirelessCapability
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaWirelessCapability {
      // Throws if index 0 is null or is not a EvreZaWirelessCapabilityItem.
      val evreZaWirelessCapability = pigeonVar_list[0] as EvreZaWirelessCapabilityItem
      return EvreZaWirelessCapability(evreZaWirelessCapability)
    }
  }
}
