/*
 * Checks that SendDataSynchronizer keeps draining its queue when the gateway refuses one buffered
 * chunk. The proxy gateway records each channel it accepts and returns the running count. It
 * throws an EXCEEDS_BUFFER_SIZE service exception for the channel big.
 */
package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import com.sysalio.cegateway.CeGateway
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal
import java.lang.reflect.Proxy
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Sends over a head unit that numbers the chunks it takes and refuses those on channel "big". */
class SendDataSynchronizerTest {
    private val sentChannels = Collections.synchronizedList(mutableListOf<String>())

    private val gateway = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(CeGatewayInternal::class.java)
    ) { _, method, args ->
        if (method.name == "SDL_sendData") {
            val channel = args[1] as String
            if (channel == "big")
                throw CeGateway.SDL_ServiceException(CeGateway.SDL_ServiceExceptionReason.EXCEEDS_BUFFER_SIZE)
            sentChannels.add(channel)
            // The returned count numbers the accepted chunks: first gets 1, and third, accepted
            // next, gets 2.
            sentChannels.size
        } else null
    } as CeGatewayInternal

    @Test
    fun aRefusedBufferedChunkDoesNotStrandTheOnesBehindIt() {
        val synchronizer = SendDataSynchronizer(gateway, "link-1")
        synchronizer.send("first", byteArrayOf(1))
        synchronizer.send("big", byteArrayOf(2))
        synchronizer.send("third", byteArrayOf(3))

        // Acknowledging 1 releases the queued chunks. big is refused, third is still sent as
        // number 2, and the synchronizer stays busy while third is unacknowledged.
        synchronizer.onAcknowledge(1, true)

        assertEquals(listOf("first", "third"), sentChannels.toList())
        assertTrue(synchronizer.isBusy())
    }
}
