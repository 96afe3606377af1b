package com.torvatec.car_connection

/**
 * Vehicle Information of a car in its Bridge variant
 */
data class BridgeVehicleInformation(
  /**
   * System Information of a car in its Bridge variant
   */
  val systemInformation: BridgeSystemInformation,
  val verboseSystemInformation: SystemInformation,
  /**
   * SecurityInformation of a car in its Bridge variant
   */
  val securityInformation: BridgeSecurityInformation
) {
  /**
   * Nested objects are stored as they are, not flattened into lists.
   */
  fun toList(): List<Any?> {
    return listOf<Any?>(
      systemInformation,
      verboseSystemInformation,
      securityInformation,
    )
  }

  companion object {
    /**
     * Elements are cast straight to the nested types, so each must already be a decoded object,
     * not a raw list.
     */
    fun fromList(__pigeon_list: kotlin.collections.List<Any?>): BridgeVehicleInformation {
      val systemInformation = __pigeon_list[0] as BridgeSystemInformation
      val verboseSystemInformation = __pigeon_list[1] as SystemInformation
      val securityInformation = __pigeon_list[2] as BridgeSecurityInformation
      return BridgeVehicleInformation(systemInformation, verboseSystemInformation, securityInformation)
    }
  }
}
