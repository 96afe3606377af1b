package com.torvatec.car_connection

/**
 * Bridges the path for the file to upload within the RSU session to Flutter
 */
data class BridgeRSUUploadFilePath (
  val path: String
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): BridgeRSUUploadFilePath {
      // A null or non-String entry throws, because the path has no default.
      val path = list[0] as String
      return BridgeRSUUploadFilePath(path)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      path,
    )
  }
}
