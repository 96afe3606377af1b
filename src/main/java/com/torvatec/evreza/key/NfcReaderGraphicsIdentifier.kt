package com.torvatec.evreza.key

/**
 * Android implementation of NfcReaderGraphicsIdentifier
 *
 * This class holds the readerGraphicValue string and a flag indicating whether the steering wheel is on the left side of the vehicle
 */
data class NfcReaderGraphicsIdentifier (
  val readerGraphicValue: String,
  val steeringWheelIsLeft: Boolean
) {
  /**
   * The order is readerGraphicValue, then steeringWheelIsLeft, matching the indices fromList
   * reads.
   */
  fun toList(): List<Any?> {
    return listOf(
      readerGraphicValue,
      steeringWheelIsLeft
    )
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): NfcReaderGraphicsIdentifier {
      val readerGraphicValue = pigeonVar_list[0] as String
      // Both entries are required. A null or wrongly typed value throws.
      val steeringWheelIsLeft = pigeonVar_list[1] as Boolean
      return NfcReaderGraphicsIdentifier(readerGraphicValue, steeringWheelIsLeft)
    }
  }
}
