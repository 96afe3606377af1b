package com.torvatec.car_connection

/**
 * Bridges the instance of a RSU session to Flutter
 */
data class BridgeRSUSessionState (
  val state: BridgeRSUState
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeRSUSessionState {
      // Expects the state already decoded as a BridgeRSUState, and an empty list throws.
      val state = list[0] as BridgeRSUState
      return BridgeRSUSessionState(state)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      state,
    )
  }
}
