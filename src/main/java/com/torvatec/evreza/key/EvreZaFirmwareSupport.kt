package com.torvatec.evreza.key

/** Whether the phone can create a digital key, or what stands in the way. */
enum class EvreZaFirmwareSupport(val raw: Int) {
  SUPPORTED(0),
  SYSTEM_UPDATE_REQUIRED(1),
  DIGITAL_KEY_CREATION_NOT_SUPPORTED(2),
  DEVICE_NOT_PROTECTED(3),
  DISCONNECTED_FROM_NETWORK(4),
  NFC_NOT_ON(5),
  SECURE_NFC_ON(6),
  WALLET_NOT_INSTALLED(7),
  WALLET_UPDATE_REQUIRED(8),
  API_TEMPORARY_NOT_AVAILABLE(9);

  companion object {
    fun fromRaw(raw: Int): EvreZaFirmwareSupport? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
