/*
 * Wraps one PEM certificate string as a one-element list and back; fromList throws unless index 0
 * holds a String.
 */
package com.torvatec.carconnectionevo

data class BridgeServerCertificate (
  val selfSignedCertificateAsPem: String
)
{
  fun toList(): List<Any?> {
    return listOf(
      selfSignedCertificateAsPem,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgeServerCertificate {
      val selfSignedCertificateAsPem = list[0] as String
      return BridgeServerCertificate(selfSignedCertificateAsPem)
    }
  }
}
