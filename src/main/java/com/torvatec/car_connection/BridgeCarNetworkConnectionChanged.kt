/*
 * Carries a network connection change as the positional pair type then state, the order toList
 * writes and fromList reads. The enums stay as objects in the list for the codec to encode.
 */
package com.torvatec.car_connection

data class BridgeCarNetworkConnectionChanged(
  val connectionType: BridgeNetworkConnectionType,
  val connectionState: BridgeNetworkConnectionState
) {
  fun toList(): List<Any?> {
    return listOf(
      connectionType,
      connectionState,
    )
  }

  companion object {
    fun fromList(__pigeon_list: List<Any?>): BridgeCarNetworkConnectionChanged {
      val connectionType = __pigeon_list[0] as BridgeNetworkConnectionType
      val connectionState = __pigeon_list[1] as BridgeNetworkConnectionState
      return BridgeCarNetworkConnectionChanged(connectionType, connectionState)
    }
  }
}
