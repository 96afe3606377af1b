/*
 * Adapts the app's SmeMessage flows to a ConnectionStub built from the given gRPC channel.
 * Outgoing messages are converted to ExchangeMessage protos and handed to the stub, and each
 * message it returns is converted back. UUIDs travel as most- and least-significant-bit pairs, and
 * a null id is simply left unset. shutdownNow closes the same channel that the stub uses.
 */
package com.sysalio.carconnectionevo.services.internal.sme

import app.connection2.FlowTransformer
import app.connection2.SmeMessage
import app.exchange.ConnectionStub
import app.exchange.ExchangeMessage
import logging.Logger
import com.google.protobuf.ByteString
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import proto.Uuid
import io.grpc.ManagedChannel

/**
 * SDIP Connection API implementation.
 *
 * Implements the following functions of [FlowTransformer]:
 * - createChatConnection: bi-directionally send/receive messages of type [SmeMessage]
 * - shutdownNow: shuts down the [ManagedChannel] which transfers (bi-directionally) the messages
 */
class SmeService(
    private val channel: ManagedChannel,
    sdipServiceFactory: SdipServiceFactory = SdipServiceFactory(),
) :
    FlowTransformer {
    /**
     * The stub is built once at construction, so every connection from this service shares it and
     * the channel.
     */
    private val chatService: ConnectionStub = sdipServiceFactory.createChatService(channel)
    private val shutdownFlag = MutableStateFlow(false)

    /**
     * Both maps are lazy: outgoing messages are converted only as the stub collects them, incoming
     * ones only as the caller collects the result.
     */
    override fun createChatConnection(outgoingMessagesFlow: Flow<SmeMessage>): Flow<SmeMessage> {
        Logger.d("EVO: createChatConnection($outgoingMessagesFlow)")
        return chatService.getNewConnection(
            outgoingMessagesFlow.map { it.toProto() },
        ).map { it.toMessage() }
    }

    /**
     * The has-checks matter because an unset proto message field still reads as a default Uuid;
     * without them an absent id would become a UUID instead of null.
     */
    private fun ExchangeMessage.toMessage(): SmeMessage = SmeMessage(
        subject = subject,
        payload = payload.toByteArray(),
        messageId = messageId.takeIf { hasMessageId() }?.let { UUID(it.msb, it.lsb) },
        responseToId = responseToId.takeIf { hasResponseToId() }?.let { UUID(it.msb, it.lsb) },
    )

    private fun SmeMessage.toProto(): ExchangeMessage {
        val builder = ExchangeMessage.newBuilder()
            .setSubject(subject)
            .setPayload(ByteString.copyFrom(payload))

        // Leaving the field unset, rather than writing a default, lets the receiver's has-check
        // report the id as absent.
        messageId?.let {
            builder.setMessageId(
                Uuid.newBuilder().setLsb(it.leastSignificantBits)
                    .setMsb(it.mostSignificantBits)
            )
        }

        responseToId?.let {
            builder.setResponseToId(
                Uuid.newBuilder().setLsb(it.leastSignificantBits)
                    .setMsb(it.mostSignificantBits)
            )
        }

        return builder.build()
    }

    override fun shutdownNow() {
        Logger.d("EVO: shutdown(). Channel isShutdown: ${channel.isShutdown}, isTerminated: ${channel.isTerminated}")
        // Orderly shutdown: new calls are refused and calls already started may finish; it does
        // not wait for termination.
        channel.shutdown()
        shutdownFlag.value = true
    }
}
