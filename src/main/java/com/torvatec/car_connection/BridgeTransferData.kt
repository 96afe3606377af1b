/*
 * Holds one block of bytes with its link ID and channel, and converts it to and from a
 * three-element list in that order.
 */
package com.torvatec.car_connection

/**
 * transfer data of a car in its Bridge variant
 */
data class BridgeTransferData(
  val linkId: String,
  val channel: String,
  /**
   * The data
   */
  val data: ByteArray
) {
  fun toList(): List<Any?> {
    return listOf<Any?>(
      linkId,
      channel,
      data,
    )
  }

  companion object {
    fun fromList(__pigeon_list: kotlin.collections.List<Any?>): BridgeTransferData {
      val linkId = __pigeon_list[0] as String
      val channel = __pigeon_list[1] as String
      // The cast keeps the same array instance rather than making a copy.
      val data = __pigeon_list[2] as ByteArray
      return BridgeTransferData(linkId, channel, data)
    }
  }
}
