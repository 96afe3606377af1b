/*
 * Describes an RKE action request by its function, action and execution ids plus an enduring flag.
 * It is flattened to a four-slot list in declaration order and rebuilt from one.
 */
package com.torvatec.evreza.rke

data class PgnRkeExecuteActionMessage (
  val functionId: Long,
  val actionId: Long,
  val isEnduring: Boolean,
  val executionId: Long
) {
  fun toList(): List<Any?> {
    return listOf(
      functionId,
      actionId,
      isEnduring,
      executionId
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PgnRkeExecuteActionMessage {
      // An Int value is widened to Long, so 5 becomes 5L. A null or any other type throws on the
      // cast.
      val functionId = pigeonVar_list[0].let { num -> if (num is Int) num.toLong() else num as Long }
      val actionId = pigeonVar_list[1].let { num -> if (num is Int) num.toLong() else num as Long }
      val isEnduring = pigeonVar_list[2] as Boolean
      val executionId = pigeonVar_list[3].let { num -> if (num is Int) num.toLong() else num as Long }
      return PgnRkeExecuteActionMessage(functionId, actionId, isEnduring, executionId)
    }
  }
}
