package com.torvatec.evreza.key

/** Type of a digital key; travels over the channel as its raw value. */
enum class EvreZaType(val raw: Int) {
  HIDDEN_BY_OS(0),
  OWNER(1),
  FRIEND(2),
  UNKNOWN(3);

  companion object {
    fun fromRaw(raw: Int): EvreZaType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
