/*
 * Pairs a required pairing state with an optional VIN and round-trips them through a two-element
 * list, with the state first.
 */
package com.torvatec.carconnectionevo

data class BridgeQuaroZoState (
  val state: BridgePairingState,
  val vin: String? = null
)
{
  fun toList(): List<Any?> {
    return listOf(
      state,
      vin,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgeQuaroZoState {
      val state = list[0] as BridgePairingState
      val vin = list[1] as String?
      return BridgeQuaroZoState(state, vin)
    }
  }
}
