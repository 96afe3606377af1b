/*
 * Pairs a raw RKE function status with a list of optional proprietary numbers, turned into a
 * two-slot list and back.
 */
package com.torvatec.evreza.rke

data class PgnRkeFunctionStatus (
  val rawStatus: Long,
  val proprietaryData: List<Long?>
) {
  fun toList(): List<Any?> {
    return listOf(
      rawStatus,
      proprietaryData
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PgnRkeFunctionStatus {
      val rawStatus = pigeonVar_list[0].let { num -> if (num is Int) num.toLong() else num as Long }
      // This cast is unchecked, so the list's elements are not widened from Int the way rawStatus
      // is.
      val proprietaryData = pigeonVar_list[1] as List<Long?>
      return PgnRkeFunctionStatus(rawStatus, proprietaryData)
    }
  }
}
