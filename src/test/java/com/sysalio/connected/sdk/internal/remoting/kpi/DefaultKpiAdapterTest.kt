/*
 * Checks that triggerFetch measures the time until the gateway's KpiFetch returns. The proxy
 * gateway sleeps 200 ms and then answers with a buffer sized by the length argument it receives.
 */
package com.sysalio.connected.sdk.internal.remoting.kpi

import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal
import java.lang.reflect.Proxy
import org.junit.Assert.assertTrue
import org.junit.Test

/** The KPI adapter's timed calls over a gateway whose fetch answers after 200 ms. */
class DefaultKpiAdapterTest {
    private val gateway = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(CeGatewayInternal::class.java)
    ) { _, method, args ->
        if (method.name == "KpiFetch") {
            Thread.sleep(200)
            CeGatewayInternal.KpiFetchResponse(0, 0L, 0L, ByteArray(args[1] as Int))
        } else null
    } as CeGatewayInternal

    @Test
    fun aFetchIsTimedUntilItsDataArrives() {
        val duration = DefaultKpiAdapter(null, gateway).triggerFetch(16)
        // Only a lower bound is asserted, since scheduling can add time but cannot shorten the
        // sleep.
        assertTrue("fetch took $duration ms", duration >= 200)
    }
}
