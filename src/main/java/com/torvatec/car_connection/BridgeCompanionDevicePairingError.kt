/*
 * Holds a pairing error code and message as a two-element list, code first. fromList casts without
 * checks, so a missing or mistyped entry throws.
 */
package com.torvatec.car_connection

data class BridgeCompanionDevicePairingError(
  val code: BridgeCompanionDevicePairingErrorCode,
  val message: String
) {
  fun toList(): List<Any?> {
    return listOf(
      code,
      message,
    )
  }

  companion object {
    fun fromList(__pigeon_list: List<Any?>): BridgeCompanionDevicePairingError {
      val code = __pigeon_list[0] as BridgeCompanionDevicePairingErrorCode
      val message = __pigeon_list[1] as String
      return BridgeCompanionDevicePairingError(code, message)
    }
  }
}
