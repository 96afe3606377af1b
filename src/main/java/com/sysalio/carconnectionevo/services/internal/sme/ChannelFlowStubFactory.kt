package com.sysalio.carconnectionevo.services.internal.sme

import app.grpc.flow.ChannelFlowStub
import rpc.BitmapManager

/**
 * Factory that creates a new [ChannelFlowStub] for a given channel.
 */
class ChannelFlowStubFactory {
    /**
     * Creates a new [ChannelFlowStub] with the given [channel].
     */
    fun create(channel: BitmapManager) = ChannelFlowStub(channel)
}
