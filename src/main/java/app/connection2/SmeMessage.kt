/*
 * Carries one message as a subject, a raw byte payload and optional IDs for itself and for the
 * message it answers, with value equality that also covers the payload bytes.
 */
package app.connection2

import java.util.UUID

class SmeMessage(
    val subject: String,
    val payload: ByteArray,
    val messageId: UUID?,
    val responseToId: UUID?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmeMessage) return false
        if (subject != other.subject) return false
        // Arrays compare by reference with !=, so the bytes are compared element by element here.
        if (!payload.contentEquals(other.payload)) return false
        if (messageId != other.messageId) return false
        return responseToId == other.responseToId
    }

    override fun hashCode(): Int {
        var result = subject.hashCode()
        result = 31 * result + payload.contentHashCode()
        // A null ID contributes 0, which matches equals, where two null IDs count as equal.
        result = 31 * result + (messageId?.hashCode() ?: 0)
        result = 31 * result + (responseToId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SimpleMessageExchangeMessage(" +
                "subject='$subject', " +
                "payloadSize=${payload.size}, " +
                "messageID=${messageId}, " +
                "responseToID=${responseToId})"
    }
}
