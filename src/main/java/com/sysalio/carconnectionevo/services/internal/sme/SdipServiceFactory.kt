package com.sysalio.carconnectionevo.services.internal.sme

import app.exchange.ConnectionStub
import io.grpc.Channel

/**
 * Passed into SmeService through its constructor, so the creation of the stub can be replaced.
 */
class SdipServiceFactory {
    /**
     * Create a [ConnectionStub] bound to the provided [channel].
     */
    fun createChatService(channel: Channel): ConnectionStub {
        return ConnectionStub(channel)
    }
}
