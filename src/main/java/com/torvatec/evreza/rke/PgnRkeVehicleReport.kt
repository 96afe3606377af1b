/*
 * Holds one reader's supported function ids and a status for each function id; the nested statuses
 * are encoded under the codec's 138 tag.
 */
package com.torvatec.evreza.rke

data class PgnRkeVehicleReport (
  val readerId: String,
  val supportedFunctions: List<Long?>,
  val functionStatuses: Map<Long?, PgnRkeFunctionStatus?>
) {
  fun toList(): List<Any?> {
    return listOf(
      readerId,
      supportedFunctions,
      functionStatuses,
    )
  }
  companion object {
    /**
     * The generic casts are unchecked, so element types are verified only when entries are used.
     */
    fun decode(list: List<Any?>): PgnRkeVehicleReport {
      return PgnRkeVehicleReport(
        readerId = list[0] as String,
        supportedFunctions = list[1] as List<Long?>,
        functionStatuses = list[2] as Map<Long?, PgnRkeFunctionStatus?>
      )
    }
  }
}
