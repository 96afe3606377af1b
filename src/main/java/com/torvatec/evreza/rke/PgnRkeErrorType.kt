package com.torvatec.evreza.rke

/** Error of a remote keyless entry call; travels over the channel as its raw value. */
enum class PgnRkeErrorType(val raw: Int) {
  NO_ERROR(0),
  CAR_KEY_API_ERROR(1),
  SESSION_ALREADY_EXISTS(2),
  NO_ACTIVE_SESSION(3),
  NO_ACTIVE_VEHICLE(4),
  ENDURING_ACTION_NOT_FOUND(5),
  ENDURING_ACTION_ALREADY_IN_PROGRESS(6),
  UNKNOWN_RKE_ERROR(7),
  ACTION_ALREADY_IN_PROGRESS(8);

  companion object {
    fun fromRaw(raw: Int): PgnRkeErrorType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
