/*
 * Pairs an abort reason with a message and round-trips them through a two-element list, with the
 * reason at index 0 and the message at index 1.
 */
package com.torvatec.car_connection

data class BridgePairingAborted(
  val bridgePairingAbortReason: BridgePairingAbortReason,
  val message: String
) {
   fun  toList(): List<Any?> {
    return listOf(
      bridgePairingAbortReason,
      message,
    )
  }

  companion object {
     /**
      * Both casts are non-null, so a missing message fails with ClassCastException rather than
      * defaulting.
      */
     fun  fromList(__pigeon_list: List<Any?>): BridgePairingAborted {
      val bridgePairingAbortReason = __pigeon_list[0] as BridgePairingAbortReason
      val message = __pigeon_list[1] as String
      return BridgePairingAborted(bridgePairingAbortReason = bridgePairingAbortReason, message = message)
    }
  }
}
