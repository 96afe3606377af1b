/*
 * Holds a Wi-Fi SSID and passphrase, round-tripped through a two-element list in that order;
 * fromList requires both entries to be Strings.
 */
package com.torvatec.carconnectionevo

data class BridgeWifiCredentials (
  val ssid: String,
  val passphrase: String
)
{
  fun toList(): List<Any?> {
    return listOf(
      ssid,
      passphrase,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgeWifiCredentials {
      val ssid = list[0] as String
      val passphrase = list[1] as String
      return BridgeWifiCredentials(ssid, passphrase)
    }
  }
}
