/*
 * Holds the three identifiers of an action execution to stop, sent as a list in this fixed order.
 */
package com.torvatec.evreza.rke

data class PgnRkeStopActionMessage (
  val functionId: Long,
  val actionId: Long,
  val executionId: Long
) {
  fun toList(): List<Any?> {
    return listOf(
      functionId,
      actionId,
      executionId,
    )
  }
  companion object {
    /**
     * Values that fit in 32 bits may arrive as Int, so 5 becomes 5L.
     */
    fun decode(list: List<Any?>): PgnRkeStopActionMessage {
      return PgnRkeStopActionMessage(
        functionId = list[0].let { if (it is Int) it.toLong() else it as Long },
        actionId = list[1].let { if (it is Int) it.toLong() else it as Long },
        executionId = list[2].let { if (it is Int) it.toLong() else it as Long }
      )
    }
  }
}
