/*
 * Describes a connection change as four positional fields: type, state, head unit and HMI type.
 * toList and fromList use the same order, and fromList throws on a short list or a wrong type.
 */
package com.torvatec.car_connection

data class BridgeConnectionChanged(
  val type: BridgeConnectionType,
  val state: BridgeConnectionState,
  val headUnit: BridgeHeadunitType,
  val hmiType: BridgeHmiType
) {
  fun toList(): List<Any?> {
    return listOf(
      type,
      state,
      headUnit,
      hmiType,
    )
  }

  companion object {
    fun fromList(__pigeon_list: List<Any?>): BridgeConnectionChanged {
      val type = __pigeon_list[0] as BridgeConnectionType
      val state = __pigeon_list[1] as BridgeConnectionState
      val headUnit = __pigeon_list[2] as BridgeHeadunitType
      val hmiType = __pigeon_list[3] as BridgeHmiType
      return BridgeConnectionChanged(type, state, headUnit, hmiType)
    }
  }
}
