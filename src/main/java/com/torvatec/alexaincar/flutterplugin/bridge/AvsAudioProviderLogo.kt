package com.torvatec.alexaincar.flutterplugin.bridge

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
data class AvsAudioProviderLogo (
  val sources: List<AvsProviderLogoSource?>
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): AvsAudioProviderLogo {
      val sources = list[0] as List<AvsProviderLogoSource?>
      return AvsAudioProviderLogo(sources)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      sources,
    )
  }
}
