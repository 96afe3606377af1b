/*
 * Pairs a key ID with the bytes to sign. Because the field is a ByteArray, data-class equality
 * compares array identity, not contents.
 */
package com.torvatec.evreza.key

data class EvreZaSigningInput (
  val keyId: String,
  val dataToBeSigned: ByteArray
)
 {
  fun toList(): List<Any?> {
    return listOf<Any?>(
      keyId,
      dataToBeSigned,
    )
  }
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaSigningInput {
      val keyId = pigeonVar_list[0] as String
      val dataToBeSigned = pigeonVar_list[1] as ByteArray
      return EvreZaSigningInput(keyId, dataToBeSigned)
    }
  }
}
