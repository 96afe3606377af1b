package com.torvatec.evreza.key

/** Why signing with a digital key failed. */
enum class EvreZaSigningError(val raw: Int) {
  DIGITAL_KEY_NOT_FOUND(0),
  UNKNOWN(1);

  companion object {
    fun fromRaw(raw: Int): EvreZaSigningError? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
