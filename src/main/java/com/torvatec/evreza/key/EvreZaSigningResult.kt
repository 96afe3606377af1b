package com.torvatec.evreza.key

/**
 * Wrapper for EvreZaSigningResult
 *
 * This class wraps the signing result of the EvreZa, containing the signature and the signed data.
 */
data class EvreZaSigningResult (
    val appBundleIdentifier: ByteArray,
    val nonce: ByteArray,
    val signedData: ByteArray,
    val signature: ByteArray
) {
  /**
   * The list order is the wire order. fromList reads the same indices, so both must change
   * together.
   */
  fun toList(): List<Any?> {
    return listOf(
      appBundleIdentifier,
      nonce,
      signedData,
      signature
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): EvreZaSigningResult {
      // A missing entry or one that is not a ByteArray throws rather than giving a partial result.
      val appBundleIdentifier = pigeonVar_list[0] as ByteArray
      val nonce = pigeonVar_list[1] as ByteArray
      val signedData = pigeonVar_list[2] as ByteArray
      val signature = pigeonVar_list[3] as ByteArray
      return EvreZaSigningResult(appBundleIdentifier, nonce, signedData, signature)
    }
  }
}
