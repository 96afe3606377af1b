package com.torvatec.car_connection

/**
 * Bridges the instance of the new created upload file job within the RSU session to Flutter
 */
data class BridgeRSUUploadFile (
  val transferId: Long,
  val fileName: String,
  val fileSize: Long,
  val fileHash: String
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeRSUUploadFile {
      // An Int such as 42 is widened to 42L, and any other non-Long value throws.
      val transferId = list[0].let { num -> if (num is Int) num.toLong() else num as Long }
      val fileName = list[1] as String
      val fileSize = list[2].let { num -> if (num is Int) num.toLong() else num as Long }
      val fileHash = list[3] as String
      return BridgeRSUUploadFile(transferId, fileName, fileSize, fileHash)
    }
  }
  /**
   * Field order is the message format, so reordering here breaks fromList on the other side.
   */
  fun toList(): List<Any?> {
    return listOf(
      transferId,
      fileName,
      fileSize,
      fileHash,
    )
  }
}
