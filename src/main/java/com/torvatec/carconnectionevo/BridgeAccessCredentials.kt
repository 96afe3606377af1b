package com.torvatec.carconnectionevo

/**
 * Client certificate and private key in PEM form, with an optional server certificate.
 *
 * @property clientCertificateAsPem The client certificate as PEM.
 * @property privateKeyAsPem The private key as PEM.
 * @property serverCertificate The server certificate, if any.
 */
data class BridgeAccessCredentials (
  val clientCertificateAsPem: String,
  val privateKeyAsPem: String,
  val serverCertificate: BridgeServerCertificate? = null

)
 {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): BridgeAccessCredentials {
      val clientCertificateAsPem = pigeonVar_list[0] as String
      val privateKeyAsPem = pigeonVar_list[1] as String
      // A null at index 2 means no server certificate; any other type there throws
      // ClassCastException.
      val serverCertificate = pigeonVar_list[2] as BridgeServerCertificate?
      return BridgeAccessCredentials(clientCertificateAsPem, privateKeyAsPem, serverCertificate)
    }
  }
  /**
   * The order must match the indices in fromList, and swapping them silently swaps the two PEM
   * strings.
   */
  fun toList(): List<Any?> {
    return listOf(
      clientCertificateAsPem,
      privateKeyAsPem,
      serverCertificate,
    )
  }
}
