package app.exchange

import io.grpc.Metadata
import io.grpc.kotlin.AbstractCoroutineStub
import io.grpc.kotlin.ClientCalls
import kotlinx.coroutines.flow.Flow
import rpc.CallOptions2
import rpc.Channel2

class ConnectionStub (
    channel: Channel2,
    callOptions: CallOptions2 = CallOptions2.DEFAULT) :
    AbstractCoroutineStub<ConnectionStub> (
        channel,
        callOptions
    ) {

    override fun build(
        channel: Channel2,
        callOptions: CallOptions2
    ) = ConnectionStub(
        channel,
        callOptions
    )

    /**
     * Opens a bidirectional stream that sends [requests] and returns the stream of responses.
     */
    fun getNewConnection(requests: Flow<ConnectionRequestType?>, headers: Metadata = Metadata()): Flow<ConnectionResponseType?> {
        return ClientCalls.bidiStreamingRpc(
            channel,
            ExchangeMethods.getNewConnectionMethod(),
            requests,
            callOptions,
            headers)
    }

}
