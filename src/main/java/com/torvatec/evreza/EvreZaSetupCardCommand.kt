package com.torvatec.evreza

/** Command sent to an NFC setup card; travels over the channel as its raw value. */
enum class EvreZaSetupCardCommand(val raw: Int) {
  SELECT(0),
  TRANSCEIVE(1);

  companion object {
    fun ofRaw(raw: Int): EvreZaSetupCardCommand? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
