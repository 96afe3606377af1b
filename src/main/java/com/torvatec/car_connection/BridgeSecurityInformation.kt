/*
 * Holds the supported token and ACL names plus a development-token flag; toList emits them in
 * constructor order and fromList reads them back by the same index.
 */
package com.torvatec.car_connection

data class BridgeSecurityInformation (
  val supportedTokens: List<String?>,
  val supportedAcls: List<String?>,
  val developmentTokensAllowed: Boolean
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeSecurityInformation {
      // Both lists may contain null entries.
      val supportedTokens = list[0] as List<String?>
      val supportedAcls = list[1] as List<String?>
      val developmentTokensAllowed = list[2] as Boolean
      return BridgeSecurityInformation(supportedTokens, supportedAcls, developmentTokensAllowed)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      supportedTokens,
      supportedAcls,
      developmentTokensAllowed,
    )
  }
}
