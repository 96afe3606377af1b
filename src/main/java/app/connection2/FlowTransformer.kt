package app.connection2

import kotlinx.coroutines.flow.Flow

/**
 * A simple message exchange (SME) chat with a vehicle service: outgoing messages go in, incoming
 * messages come out.
 */
interface FlowTransformer {
    fun createChatConnection(outgoingMessagesFlow: Flow<SmeMessage>): Flow<SmeMessage>
    fun shutdownNow()
}
