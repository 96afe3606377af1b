/*
 * Converts an audio provider to and from the positional list form used on the channel: name first,
 * then the logo as its own nested list. Either of them may be null.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
data class AvsAudioProvider (
  val name: String? = null,
  val logo: AvsAudioProviderLogo? = null
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): AvsAudioProvider {
      val name = list[0] as String?
      val logo = (list[1] as List<Any?>?)?.let { AvsAudioProviderLogo.fromList(it) }
      return AvsAudioProvider(name, logo)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      name,
      logo?.toList(),
    )
  }
}
