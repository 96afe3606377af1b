/*
 * Holds the connection settings for one bridge target and converts them to and from a flat
 * positional list. toList and fromList must keep the same six-slot order: ip, applicationId,
 * certificate path, auto Wi-Fi flag, JWT flag, target type.
 */
package com.torvatec.car_connection

data class BridgeMguConfiguration(
  val ip: String,
  val applicationId: String,
  val applicationCertificatePath: String,
  val isAutoConnectToWifiEnabled: Boolean,
  val isEnforceJwt: Boolean,
  val bridgeTargetType: BridgeTargetType
) {
   fun  toList(): List<Any?> {
    return listOf(
      ip,
      applicationId,
      applicationCertificatePath,
      isAutoConnectToWifiEnabled,
      isEnforceJwt,
      bridgeTargetType,
    )
  }

  companion object {
     /**
      * Reads each slot by index and casts it. A list shorter than six throws
      * IndexOutOfBoundsException, and a null or wrongly typed slot throws ClassCastException.
      */
     fun  fromList(__pigeon_list: List<Any?>): BridgeMguConfiguration {
      val ip = __pigeon_list[0] as String
      val applicationId = __pigeon_list[1] as String
      val applicationCertificatePath = __pigeon_list[2] as String
      val isAutoConnectToWifiEnabled = __pigeon_list[3] as Boolean
      val isEnforceJwt = __pigeon_list[4] as Boolean
      // Slot 5 must already hold a BridgeTargetType object, not a raw number or string, for this
      // cast to succeed.
      val bridgeTargetType = __pigeon_list[5] as BridgeTargetType
      return BridgeMguConfiguration(ip = ip, applicationId = applicationId, applicationCertificatePath = applicationCertificatePath, isAutoConnectToWifiEnabled = isAutoConnectToWifiEnabled, isEnforceJwt = isEnforceJwt, bridgeTargetType = bridgeTargetType)
    }
  }
}
