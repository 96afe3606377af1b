/*
 * Bundles what pairing needs: a password, whether the car supports UWB, reader graphics and an app
 * brand. fromList expects those four in that order and throws on a null or a wrong type, since
 * every field is required.
 */
package com.torvatec.evreza.key

data class EvreZaPairingStartMessage (
  val password: String,
  val carSupportsUwb: Boolean,
  val nfcReaderGraphicsIdentifier: NfcReaderGraphicsIdentifier,
  val appBrand: EvreZaAppBrand
)
 {
  fun toList(): List<Any?> {
    return listOf<Any?>(
      password,
      carSupportsUwb,
      nfcReaderGraphicsIdentifier,
      appBrand,
    )
  }
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaPairingStartMessage {
      val password = pigeonVar_list[0] as String
      val carSupportsUwb = pigeonVar_list[1] as Boolean
      val nfcReaderGraphicsIdentifier = pigeonVar_list[2] as NfcReaderGraphicsIdentifier
      val appBrand = pigeonVar_list[3] as EvreZaAppBrand
      return EvreZaPairingStartMessage(password, carSupportsUwb, nfcReaderGraphicsIdentifier, appBrand)
    }
  }
}
