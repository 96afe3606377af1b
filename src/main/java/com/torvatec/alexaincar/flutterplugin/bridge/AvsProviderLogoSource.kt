/*
 * Holds a logo URL and converts it to and from a one-element list, URL at index 0.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsProviderLogoSource (
  val url: String
) {
  companion object {
    fun fromList(list: List<Any?>): AvsProviderLogoSource {
      val url = list[0] as String
      return AvsProviderLogoSource(url)
    }
  }
  fun toList(): List<Any> {
    return listOf<Any>(
      url,
    )
  }
}
