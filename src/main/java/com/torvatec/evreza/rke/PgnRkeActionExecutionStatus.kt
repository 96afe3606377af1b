package com.torvatec.evreza.rke

/**
 * RKE action execution status
 *
 * Consist of:
 * * executionId: Identifier of action that has been executed
 * * rawStatus: RKE action status as integer
 * * rkeError: RKE action execution error containing execution error type definition and other optional parameters
 */
data class PgnRkeActionExecutionStatus (
  val executionId: Long,
  val rawStatus: Long,
  val rkeError: PgnRkeError
) {
  fun toList(): List<Any?> {
    return listOf(
      executionId,
      rawStatus,
      rkeError
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PgnRkeActionExecutionStatus {
      // These ids are non-null, so a null entry throws. An Int such as 3 becomes 3L, and any other
      // type throws.
      val executionId = pigeonVar_list[0].let { num -> if (num is Int) num.toLong() else num as Long }
      val rawStatus = pigeonVar_list[1].let { num -> if (num is Int) num.toLong() else num as Long }
      // rkeError is not nullable, so index 2 must always hold a PgnRkeError.
      val rkeError = pigeonVar_list[2] as PgnRkeError
      return PgnRkeActionExecutionStatus(executionId, rawStatus, rkeError)
    }
  }
}
