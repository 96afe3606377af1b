/*
 * Holds a JSON Web Token and a certificate chain, converted to a two-element list and back; both
 * entries must be non-null Strings.
 */
package com.torvatec.carconnectionevo

data class BridgeToken (
  val jsonWebToken: String,
  val certChain: String
)
{
  fun toList(): List<Any?> {
    return listOf(
      jsonWebToken,
      certChain,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgeToken {
      val jsonWebToken = list[0] as String
      val certChain = list[1] as String
      return BridgeToken(jsonWebToken, certChain)
    }
  }
}
