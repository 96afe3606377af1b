/*
 * Holds the signed data, signature and app data as byte arrays. equals and hashCode compare array
 * contents rather than references, so two responses with the same bytes are equal and hash alike.
 */
package com.torvatec.smacc

data class EvreZaSignResponse(val signedData: ByteArray, val signature: ByteArray, val oemAppDataTlv: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EvreZaSignResponse

        if (!signedData.contentEquals(other.signedData)) return false
        if (!signature.contentEquals(other.signature)) return false
        if (!oemAppDataTlv.contentEquals(other.oemAppDataTlv)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = signedData.contentHashCode()
        result = 31 * result + signature.contentHashCode()
        result = 31 * result + oemAppDataTlv.contentHashCode()
        return result
    }
}
