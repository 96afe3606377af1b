/*
 * Carries one function's status and raw bytes for a digital key, identified by key id plus
 * function id.
 */
package com.torvatec.smacc

/**
 * Status of a function for a digital key, with its proprietary data.
 */
class FunctionStatus2(
    val evreZaId: String,
    val functionId: Int,
    val status: Int,
    val proprietaryData: ByteArray,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so subclass instances never compare equal.
        if (javaClass != other?.javaClass) return false

        other as FunctionStatus2

        if (evreZaId != other.evreZaId) return false
        if (functionId != other.functionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = evreZaId.hashCode()
        // Mixes the two fields equals compares: key hash h and function 3 give 31*h+3.
        result = 31 * result + functionId
        return result
    }

    override fun toString(): String {
        return "FunctionStatus(evreZaId=$evreZaId, functionId=$functionId, " +
                "status=$status, proprietaryData=${proprietaryData.contentToString()})"
    }
}
