package com.torvatec.evreza.key

/** State of a digital key on this phone, as Flutter sees it. */
enum class EvreZaPairingState(val raw: Int) {
  ACTIVE(0),
  ACTIVE_UNTRACKED(1),
  REQUIRES_ACTIVATION(2),
  NOT_PAIRED(3),
  KEY_NOT_FOUND_ON_THIS_DEVICE(4);

  companion object {
    fun fromRaw(raw: Int): EvreZaPairingState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
