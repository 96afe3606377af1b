/*
 * Records whether the reader with the given id is connected, as a two-element list.
 */
package com.torvatec.evreza.rke

data class PgnRkeVehicleConnectionState (
  val readerId: String,
  val isConnected: Boolean
) {
  fun toList(): List<Any?> {
    return listOf(
      readerId,
      isConnected,
    )
  }
  companion object {
    /**
     * A null id or flag fails its cast.
     */
    fun decode(list: List<Any?>): PgnRkeVehicleConnectionState {
      return PgnRkeVehicleConnectionState(
        readerId = list[0] as String,
        isConnected = list[1] as Boolean
      )
    }
  }
}
