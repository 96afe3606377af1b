package com.torvatec.carconnectionevo

/**
 * QuaroZo pairing state, as sent to Flutter; raw is the wire value.
 */
enum class BridgePairingState(val raw: Int) {
  OBSTRUCTED_BY_SETTINGS(0),
  OBSTRUCTED(1),
  OBSTRUCTED_PAIRING_WITH_TARGET_VEHICLE(2),
  NOT_CONNECTED(3),
  CONNECTING(4),
  CONSENT_REJECTED_PERMANENT(5),
  CONSENT_PENDING(6),
  CONSENT_REJECTED_TEMPORARY(7),
  CONSENT_TOO_MANY_REQUESTS(8),
  CONSENT_STATE_UNKNOWN(9),
  PAIRED(10);

  companion object {
    fun fromRaw(raw: Int): BridgePairingState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
