/*
 * Equality and hash use only evreZaId and functionId, so two statuses differing in status or
 * proprietaryData compare equal and share a hash.
 */
package com.torvatec.smacc

data class FunctionStatus(val evreZaId: String, val functionId: Int, val status: Int, val proprietaryData: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FunctionStatus

        if (evreZaId != other.evreZaId) return false
        if (functionId != other.functionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = evreZaId.hashCode()
        result = 31 * result + functionId
        return result
    }
}
