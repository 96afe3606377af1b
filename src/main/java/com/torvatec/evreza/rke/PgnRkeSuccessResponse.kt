/*
 * Pairs an execution id with an error, encoded as a two-element list.
 */
package com.torvatec.evreza.rke

data class PgnRkeSuccessResponse (
  val executionId: Long,
  val rkeError: PgnRkeError
) {
  fun toList(): List<Any?> {
    return listOf(
      executionId,
      rkeError,
    )
  }
  companion object {
    /**
     * The error is cast directly because the codec has already decoded its tagged payload.
     */
    fun decode(list: List<Any?>): PgnRkeSuccessResponse {
      return PgnRkeSuccessResponse(
        executionId = list[0].let { if (it is Int) it.toLong() else it as Long },
        rkeError = list[1] as PgnRkeError
      )
    }
  }
}
