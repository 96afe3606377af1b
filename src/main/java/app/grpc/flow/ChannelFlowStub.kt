package app.grpc.flow

import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.Metadata
import io.grpc.kotlin.AbstractCoroutineStub
import io.grpc.kotlin.ClientCalls
import kotlinx.coroutines.flow.Flow

/**
 * Coroutine stub for the streaming new connection call.
 */
class ChannelFlowStub(
    channel: Channel,
    callOptions: CallOptions = CallOptions.DEFAULT
) : AbstractCoroutineStub<ChannelFlowStub>(channel, callOptions) {
    /**
     * AbstractCoroutineStub calls this to make copies of the stub with changed call options on the
     * same channel.
     */
    override fun build(channel: Channel, callOptions: CallOptions): ChannelFlowStub {
        return ChannelFlowStub(channel, callOptions)
    }

    /**
     * Opens a bidirectional stream on the new connection method, sending [requests]
     * and returning the flow of responses.
     */
    fun streamCall(
        requests: Flow<BaseEventOuterClass.BaseEventMessage?>,
        headers: Metadata = Metadata()
    ): Flow<BaseEventOuterClass.BaseEventMessage> {
        // The returned flow is cold, so each collection opens a new call.
        return ClientCalls.bidiStreamingRpc(
            channel, AppRecording.getNewConnectionMethod(), requests, callOptions, headers
        )
    }
}
