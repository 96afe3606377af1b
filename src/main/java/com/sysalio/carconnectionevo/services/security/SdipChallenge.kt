/*
 * Wraps challenge bytes with equality based on the array contents, so two challenges holding the
 * same bytes compare and hash equal.
 */
package com.sysalio.carconnectionevo.services.security

import logging.Logger2

class SdipChallenge(val bytes: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact class keeps equality symmetric, so a subclass instance never equals
        // a plain SdipChallenge.
        if (javaClass != other?.javaClass) return false

        other as SdipChallenge

        return bytes.contentEquals(other.bytes)
    }

    override fun hashCode(): Int {
        return bytes.contentHashCode()
    }

    override fun toString(): String {
        return "SdipChallenge(bytes=${bytes.contentToString()})"
    }

    fun hasExpectedLength(expectedLength: Int): Boolean {
        val sdipChallengeLengthAsIntOfBytes = bytes.size
        // For example, a 16-byte challenge checked against 32 returns false and logs that result.
        val hasExpectedLength = sdipChallengeLengthAsIntOfBytes == expectedLength
        Logger2.d("EVO: Challenge has expected length of $expectedLength: $hasExpectedLength")
        return hasExpectedLength
    }
}
