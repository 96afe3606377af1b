package com.torvatec.car_connection

/**
 * Error information regarding calling the start function in the CarConnection Manager
 */
data class BridgeStartCarConnectionError(
  /**
   * Error reason
   */
  val type: BridgeStartCarConnectionErrorType,
  /**
   * Error message
   */
  val message: String
) {
  /**
   * Order is type then message, the reverse of BridgeSmartDeviceLinkException; fromList reads the
   * same indices.
   */
  fun toList(): List<Any?> {
    return listOf<Any?>(
      type,
      message,
    )
  }

  companion object {
    fun fromList(__pigeon_list: kotlin.collections.List<Any?>): BridgeStartCarConnectionError {
      val type = __pigeon_list[0] as BridgeStartCarConnectionErrorType
      val message = __pigeon_list[1] as String
      return BridgeStartCarConnectionError(type, message)
    }
  }
}
