/*
 * Client stub for the exchange service's bidirectional streaming call, which sends and receives
 * ExchangeMessage values as coroutine flows.
 */
package app.exchange

import io.grpc.Metadata
import io.grpc.kotlin.AbstractCoroutineStub
import io.grpc.kotlin.ClientCalls
import io.grpc.CallOptions
import io.grpc.Channel
import kotlinx.coroutines.flow.Flow

class ConnectionStub (
    channel: Channel,
    callOptions: CallOptions = CallOptions.DEFAULT) :
    AbstractCoroutineStub<ConnectionStub> (
        channel,
        callOptions
    ) {

    /**
     * The stub base class calls this to make copies with changed call options, so it must return a
     * ConnectionStub.
     */
    override fun build(
        channel: Channel,
        callOptions: CallOptions
    ) = ConnectionStub(
        channel,
        callOptions
    )

    /**
     * Opens a bidirectional stream that sends [requests] and returns the stream of responses.
     */
    fun getNewConnection(requests: Flow<ExchangeMessage>, headers: Metadata = Metadata()): Flow<ExchangeMessage> {
        // The returned flow is cold, so the call starts only when the flow is collected.
        return ClientCalls.bidiStreamingRpc(
            channel,
            ExchangeMethods.getNewConnectionMethod(),
            requests,
            callOptions,
            headers)
    }

}
