package com.torvatec.evreza.key

/** Radio a digital key can use to reach the vehicle. */
enum class EvreZaWirelessCapabilityItem(val raw: Int) {
  NFC(0),
  BLE(1),
  UWB(2);

  companion object {
    fun fromRaw(raw: Int): EvreZaWirelessCapabilityItem? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
