package com.sysalio.carconnectionevo.util

import logging.Logger2
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

/**
 * Hashes head unit ID together with message sequence number
 */
class HeadUnitIdHasher {

    companion object {
        private const val HASH_ALGORITHM = "SHA-256"
    }

    /**
     * Returns the full 32-byte SHA-256 digest, while the Short overload keeps only four bytes.
     */
    fun hashHeadUnitId(
        headUnitId: UUID,
        messageSequenceNumber: Int
    ): ByteArray {
        // Convert UUID to byte array
        val headUnitIdBytes = ByteArray(16)
        // ByteBuffer writes big-endian by default, so the most significant half comes first.
        ByteBuffer.wrap(headUnitIdBytes)
            .putLong(headUnitId.mostSignificantBits)
            .putLong(headUnitId.leastSignificantBits)
            .array()

        // Convert message sequential number to byte array
        val messageSequenceNumberBytes = ByteBuffer.allocate(4)
            .putInt(messageSequenceNumber)
            .array()

        // Concatenate and hash to bytes
        val input = messageSequenceNumberBytes + headUnitIdBytes
        // The digest covers 20 bytes: four sequence bytes, then the 16 UUID bytes.
        return MessageDigest
            .getInstance(HASH_ALGORITHM)
            .digest(input)
            .also { hashedHeadUnitId ->
                Logger2.d("EVO: Hashed Head Unit Id: ${hashedHeadUnitId.joinToString("") { "%02x".format(it) }}")
            }
    }

    /**
     * Hashes the head unit ID together with the message sequence number and keeps the first four bytes
     */
    fun hashHeadUnitId(
        headUnitId: UUID,
        messageSequenceNumber: Short
    ): ByteArray {
        // Convert UUID to byte array
        val headUnitIdBytes = ByteArray(16)
        ByteBuffer.wrap(headUnitIdBytes)
            .putLong(headUnitId.mostSignificantBits)
            .putLong(headUnitId.leastSignificantBits)
            .array()

        // Convert message counter to byte array
        val messageCountBytes = ByteBuffer.allocate(2)
            .putShort(messageSequenceNumber)
            .array()

        // Concatenate and hash to bytes
        val input = messageCountBytes + headUnitIdBytes
        // Input is 18 bytes here, so the same number passed as Int or as Short hashes differently.
        return MessageDigest
            .getInstance(HASH_ALGORITHM)
            .digest(input)
            .copyOfRange(0, 4) // first four bytes of the hash
            .also { hash ->
                Logger2.v("EVO: Hashed Head Unit Id: ${hash.joinToString("") { "%02x".format(it) }}")
            }
    }
}
