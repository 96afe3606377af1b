/*
 * Round-trips a list of RKE messages through PgnRkeMessageCodec, including one error nested in two
 * messages and a Long-keyed map inside a report list, and expects equal values back.
 */
package com.torvatec.evreza.rke

import org.junit.Assert.assertEquals
import org.junit.Test

class PgnRkeMessageCodecTest {
    private fun roundTrip(value: Any?): Any? =
        PgnRkeMessageCodec.decodeMessage(PgnRkeMessageCodec.encodeMessage(value).also { it.rewind() })

    @Test
    fun nestedRkeMessagesSurviveTheChannel() {
        val error = PgnRkeError(PgnRkeErrorType.ENDURING_ACTION_NOT_FOUND, "e", null)
        val values = listOf(
            PgnRkeSuccessResponse(7L, error),
            PgnRkeActionExecutionStatus(8L, 2L, error),
            PgnRkeVehicleReports(listOf(PgnRkeVehicleReport("reader", listOf(1L), mapOf(1L to PgnRkeFunctionStatus(3L, listOf(4L)))))),
            PgnRkeExecuteActionMessage(1L, 2L, true, 9L),
        )
        assertEquals(values, roundTrip(values))
    }
}
