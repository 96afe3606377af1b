/*
 * Stores a 128-bit identifier as two Long halves and round-trips it through a two-element list
 * with msb first.
 */
package com.torvatec.carconnectionevo

data class BridgeUuid (
  val msb: Long,
  val lsb: Long
)
{
  fun toList(): List<Any?> {
    return listOf(
      msb,
      lsb,
    )
  }
  companion object {
    fun fromList(list: List<Any?>): BridgeUuid {
      // Each half may arrive as an Int and is widened to Long.
      val msb = list[0].let { if (it is Int) it.toLong() else it as Long }
      val lsb = list[1].let { if (it is Int) it.toLong() else it as Long }
      return BridgeUuid(msb, lsb)
    }
  }
}
