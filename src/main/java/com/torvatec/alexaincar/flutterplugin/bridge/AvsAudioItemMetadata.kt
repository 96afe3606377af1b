/*
 * Describes an audio item's display data and enabled controls, converting to and from an
 * eight-element list whose positions must match between fromList and toList, with the optional
 * provider nested as its own list.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsAudioItemMetadata (
  val artist: String,
  val albumTitle: String,
  val albumCoverUrl: String,
  val songTitle: String,
  val enabledControls: List<String?>,
  val audioItemId: String,
  val mediaLengthInMilliseconds: Long,
  val provider: AvsAudioProvider? = null
) {
  companion object {
    fun fromList(list: List<Any>): AvsAudioItemMetadata {
      val artist = list[0] as String
      val albumTitle = list[1] as String
      val albumCoverUrl = list[2] as String
      val songTitle = list[3] as String
      val enabledControls = list[4] as List<String?>
      val audioItemId = list[5] as String
      // Whole numbers that fit in 32 bits may arrive as Int, so 180000 becomes 180000L, and
      // anything else must already be a Long.
      val mediaLengthInMilliseconds = list[6].let { if (it is Int) it.toLong() else it as Long }
      // A null eighth element gives a null provider, but the list still needs all eight positions.
      val provider = (list[7] as List<Any>?)?.let {
        AvsAudioProvider.fromList(it)
      }
      return AvsAudioItemMetadata(artist, albumTitle, albumCoverUrl, songTitle, enabledControls, audioItemId, mediaLengthInMilliseconds, provider)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      artist,
      albumTitle,
      albumCoverUrl,
      songTitle,
      enabledControls,
      audioItemId,
      mediaLengthInMilliseconds,
      provider?.toList(),
    )
  }
}
