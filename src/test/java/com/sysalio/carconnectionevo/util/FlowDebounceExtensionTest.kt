/*
 * Checks debounceFlowIfNotNull on a finite flow. Of 1, null, 2 and 3 emitted back to back, only
 * null and the last value, 3, are expected, and the flow must complete within ten seconds.
 */
package com.sysalio.carconnectionevo.util

import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowDebounceExtensionTest {

    @Test
    fun aFiniteFlowSendsItsLastValueAfterTheDelayAndCompletes() {
        runBlocking {
            val values = withTimeout(10_000) { flowOf(1, null, 2, 3).debounceFlowIfNotNull(50).toList() }
            assertEquals(listOf(null, 3), values)
        }
    }
}
