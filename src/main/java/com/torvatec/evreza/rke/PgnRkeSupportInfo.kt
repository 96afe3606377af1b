/*
 * Carries four support checks as booleans, sent as a four-element list.
 */
package com.torvatec.evreza.rke

data class PgnRkeSupportInfo (
  val osVersionSupport: Boolean,
  val manufacturerSupport: Boolean,
  val phoneHardwareSupport: Boolean,
  val walletVersionSupport: Boolean
) {
  fun toList(): List<Any?> {
    return listOf(
      osVersionSupport,
      manufacturerSupport,
      phoneHardwareSupport,
      walletVersionSupport,
    )
  }
  companion object {
    /**
     * Fields are read by index, so the order must match toList. A short list throws
     * IndexOutOfBoundsException, and a null or non-Boolean entry fails its cast.
     */
    fun decode(list: List<Any?>): PgnRkeSupportInfo {
      return PgnRkeSupportInfo(
        osVersionSupport = list[0] as Boolean,
        manufacturerSupport = list[1] as Boolean,
        phoneHardwareSupport = list[2] as Boolean,
        walletVersionSupport = list[3] as Boolean
      )
    }
  }
}
