/*
 * Holds one audio item's playback parameters, with times in milliseconds and expiryTime kept as an
 * unparsed string, converted to and from an eight-element list in fixed field order.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsAudioItemProperties (
  val id: String,
  val url: String,
  val token: String,
  val expiryTime: String,
  val progressReportDelayInMilliseconds: Long,
  val progressReportIntervalInMilliseconds: Long,
  val offsetInMilliseconds: Long,
  val expectedPreviousToken: String
) {
  companion object {
    fun fromList(list: List<Any>): AvsAudioItemProperties {
      val id = list[0] as String
      val url = list[1] as String
      val token = list[2] as String
      val expiryTime = list[3] as String
      // Each millisecond field accepts Int or Long because small whole numbers may arrive as Int,
      // so a delay of 5000 arrives as Int and is widened to 5000L.
      val progressReportDelayInMilliseconds = list[4].let { if (it is Int) it.toLong() else it as Long }
      val progressReportIntervalInMilliseconds = list[5].let { if (it is Int) it.toLong() else it as Long }
      val offsetInMilliseconds = list[6].let { if (it is Int) it.toLong() else it as Long }
      val expectedPreviousToken = list[7] as String
      return AvsAudioItemProperties(id, url, token, expiryTime, progressReportDelayInMilliseconds, progressReportIntervalInMilliseconds, offsetInMilliseconds, expectedPreviousToken)
    }
  }
  /**
   * Every field is non-null, so unlike AvsAudioItemMetadata the list is typed List<Any>.
   */
  fun toList(): List<Any> {
    return listOf<Any>(
      id,
      url,
      token,
      expiryTime,
      progressReportDelayInMilliseconds,
      progressReportIntervalInMilliseconds,
      offsetInMilliseconds,
      expectedPreviousToken,
    )
  }
}
