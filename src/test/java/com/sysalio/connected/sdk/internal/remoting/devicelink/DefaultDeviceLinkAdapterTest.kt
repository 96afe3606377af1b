/*
 * Checks that DefaultDeviceLinkAdapter.connect turns an exception thrown by the gateway's
 * DL_connect into a null result instead of passing it on.
 */
package com.sysalio.connected.sdk.internal.remoting.devicelink

import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal
import java.lang.reflect.Proxy
import org.junit.Assert.assertNull
import org.junit.Test

/** The DeviceLink adapter over a gateway whose connection to the head unit is down. */
class DefaultDeviceLinkAdapterTest {
    private val gateway = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(CeGatewayInternal::class.java)
    ) { _, method, _ ->
        if (method.name == "DL_connect") throw IllegalStateException("connection down") else null
    } as CeGatewayInternal

    @Test
    fun aConnectThatFailsInTransportGivesNoHandle() {
        // A null first constructor argument is accepted on this path.
        assertNull(DefaultDeviceLinkAdapter(null, gateway).connect("oap.example", "ce-1"))
    }
}
