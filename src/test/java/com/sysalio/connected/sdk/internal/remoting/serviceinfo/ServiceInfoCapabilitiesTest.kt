package com.sysalio.connected.sdk.internal.remoting.serviceinfo

import org.junit.Assert.assertEquals
import org.junit.Test

/** The capabilities the head unit reports through the service info interface. */
class ServiceInfoCapabilitiesTest {
    @Test
    fun theHostIpAddressIsReadFromItsCapability() {
        val capabilities = ServiceInfoCapabilities(
            mapOf("hostIpAddress" to "192.168.1.10", "hostServicePort" to "4004")
        )
        assertEquals("192.168.1.10", capabilities.hostIpAddress)
    }
}
