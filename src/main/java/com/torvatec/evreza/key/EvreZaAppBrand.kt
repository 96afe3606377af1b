package com.torvatec.evreza.key

/** Brand of the app that asks for the key. */
enum class EvreZaAppBrand(val raw: Int) {
  BMW(0),
  MINI(1),
  ROLLS_ROYCE(2),
  OTHER(3);

  companion object {
    fun fromRaw(raw: Int): EvreZaAppBrand? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
