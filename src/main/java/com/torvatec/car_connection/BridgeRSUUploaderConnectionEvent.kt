/*
 * Holds whether the uploader is connected and an optional error text, and converts to and from a
 * two-element list in that order.
 */
package com.torvatec.car_connection

/**
 * Bridges the event streamed to Flutter for uploader connection state.
 */
data class BridgeRSUUploaderConnectionEvent (
  val connected: Boolean,
  val errorMessage: String? = null
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeRSUUploaderConnectionEvent {
      val connected = list[0] as Boolean
      // A null entry yields a null errorMessage, matching the constructor default.
      val errorMessage = list[1] as String?
      return BridgeRSUUploaderConnectionEvent(connected, errorMessage)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      connected,
      errorMessage,
    )
  }
}
