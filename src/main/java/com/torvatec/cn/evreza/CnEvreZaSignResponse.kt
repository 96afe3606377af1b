/*
 * Holds the three nullable byte arrays a signing call returns, and compares them by content rather
 * than by reference. equals and hashCode apply the same null-or-content rule to each field in the
 * same order, so equal instances hash alike and can be used in sets or as map keys.
 */
package com.torvatec.cn.evreza

data class CnEvreZaSignResponse(
    val oemAppData: ByteArray?,
    val signatureResponse: ByteArray?,
    val signatureDataFields: ByteArray?
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null javaClass here, so it is rejected.
        if (javaClass != other?.javaClass) return false

        other as CnEvreZaSignResponse

        // Two null fields count as equal; a null and a non-null array never do.
        if (oemAppData != null) {
            if (other.oemAppData == null) return false
            if (!oemAppData.contentEquals(other.oemAppData)) return false
        } else if (other.oemAppData != null) return false
        if (signatureResponse != null) {
            if (other.signatureResponse == null) return false
            if (!signatureResponse.contentEquals(other.signatureResponse)) return false
        } else if (other.signatureResponse != null) return false
        if (signatureDataFields != null) {
            if (other.signatureDataFields == null) return false
            if (!signatureDataFields.contentEquals(other.signatureDataFields)) return false
        } else if (other.signatureDataFields != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field adds 0. For example, if only signatureDataFields is set with content
        // hash h, the result is 31*(31*0+0)+h = h.
        var result = oemAppData?.contentHashCode() ?: 0
        result = 31 * result + (signatureResponse?.contentHashCode() ?: 0)
        result = 31 * result + (signatureDataFields?.contentHashCode() ?: 0)
        return result
    }
}
