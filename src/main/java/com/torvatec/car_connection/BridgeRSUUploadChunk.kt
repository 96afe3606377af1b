package com.torvatec.car_connection

/**
 * Bridges an upload chunk of a file upload create by RSU job to Flutter
 */
data class BridgeRSUUploadChunk (
  val uploadFile: BridgeRSUUploadFile,
  val offset: Long,
  val length: Long
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeRSUUploadChunk {
      val uploadFile = list[0] as BridgeRSUUploadFile
      // Small integers can arrive as Int and larger ones as Long, so both are widened to Long.
      val offset = list[1].let { num -> if (num is Int) num.toLong() else num as Long }
      val length = list[2].let { num -> if (num is Int) num.toLong() else num as Long }
      return BridgeRSUUploadChunk(uploadFile, offset, length)
    }
  }
  /**
   * Keep this order the same as the fromList indices: uploadFile, offset, length.
   */
  fun toList(): List<Any?> {
    return listOf(
      uploadFile,
      offset,
      length,
    )
  }
}
