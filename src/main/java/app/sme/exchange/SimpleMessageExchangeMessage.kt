/*
 * Holds an exchange message with a subject, a byte payload and optional message and reply ids, and
 * gives it value equality that compares the payload bytes.
 */
package app.sme.exchange

import java.util.UUID

/**
 * Creates a [SimpleMessageExchangeMessage]
 */
class SimpleMessageExchangeMessage(
    val subject: String,
    val payload: ByteArray,
    val messageId: UUID?,
    val responseToId: UUID?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleMessageExchangeMessage) return false

        if (subject != other.subject) return false
        // Compares payload bytes, since array equality is by reference.
        if (!payload.contentEquals(other.payload)) return false
        if (messageId != other.messageId) return false
        if (responseToId != other.responseToId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = subject.hashCode()
        // The content hash keeps hashCode consistent with equals; null ids add 0.
        result = 31 * result + payload.contentHashCode()
        result = 31 * result + (messageId?.hashCode() ?: 0)
        result = 31 * result + (responseToId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Shows only the payload size, not its bytes.
        return "SimpleMessageExchangeMessage(subject='$subject', payloadSize=${payload.size}, messageID=$messageId, responseToID=$responseToId)"
    }
}
