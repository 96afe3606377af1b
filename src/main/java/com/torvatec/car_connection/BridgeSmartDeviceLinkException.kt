/*
 * Holds a SmartDeviceLink error message and reason, and converts them to and from a positional
 * list.
 */
package com.torvatec.car_connection

/**
 * SmartDeviceLink exception containing the message and the reason
 */
data class BridgeSmartDeviceLinkException(
  /**
   * Error message
   */
  val message: String,
  /**
   * Error reason
   */
  val errorReason: BridgeSmartDeviceLinkErrorReason
) {
  fun toList(): List<Any?> {
    return listOf<Any?>(
      message,
      errorReason,
    )
  }

  companion object {
    /**
     * Reads the message at index 0 and the reason at index 1, matching toList; wrong types or a
     * short list throw.
     */
    fun fromList(__pigeon_list: kotlin.collections.List<Any?>): BridgeSmartDeviceLinkException {
      val message = __pigeon_list[0] as String
      val errorReason = __pigeon_list[1] as BridgeSmartDeviceLinkErrorReason
      return BridgeSmartDeviceLinkException(message, errorReason)
    }
  }
}
