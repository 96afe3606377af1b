package com.torvatec.sde_mybmw_extensions.pigeons

/** Generated class from Pigeon that represents data sent in messages. */
data class BridgeRecordingSize (
  val sizesOfStreamsInBytes: List<Long?>
)
 {
  companion object {
    /**
     * The sizes list is expected at index 0, matching toList.
     */
    fun fromList(pigeonVar_list: List<Any?>): BridgeRecordingSize {
      val sizesOfStreamsInBytes = pigeonVar_list[0] as List<Long?>
      return BridgeRecordingSize(sizesOfStreamsInBytes)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      sizesOfStreamsInBytes,
    )
  }
}
