package com.torvatec.carconnectionevo

/**
 * The user's consent on the head unit, as sent to Flutter; raw is the wire value.
 */
enum class BridgeUserConsentState(val raw: Int) {
  PENDING(0),
  REJECTED_PERMANENT(1),
  REJECTED_TEMPORARY(2),
  TOO_MANY_REQUESTS(3),
  GRANTED(4),
  GENERIC_ERROR(5),
  UNKNOWN(6);

  companion object {
    fun fromRaw(raw: Int): BridgeUserConsentState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
