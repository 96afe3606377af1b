/*
 * Holds a payload identifier string, converted to and from a one-slot list through toList and
 * fromList.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsPayloadId (
  val payloadId: String
)
 {
  companion object {
    fun fromList(list: List<Any?>): AvsPayloadId {
      val payloadId = list[0] as String
      return AvsPayloadId(payloadId)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      payloadId,
    )
  }
}
