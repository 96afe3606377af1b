package com.torvatec.evreza

/** Why an NFC setup-card exchange failed; travels over the channel as its raw value. */
enum class NfcError(val raw: Int) {
  NFC_NOT_SUPPORTED(0),
  NFC_DISABLED(1),
  NO_ACTIVITY(2),
  CARD_NOT_FOUND(3),
  COMMUNICATION_ERROR(4),
  CANCELLED(5);

  companion object {
    fun ofRaw(raw: Int): NfcError? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
