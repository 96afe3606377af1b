/*
 * Carries the locale and location-sharing flag, converting them to and from a list ordered locale,
 * then flag.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

/**
 * AvsSettings represents available settings in the AVS Module
 */
data class AvsSettings (
  val locale: String,
  val allowLocationSharing: Boolean
) {
  companion object {
    fun fromList(list: List<Any?>): AvsSettings {
      val locale = list[0] as String
      // A missing, null or non-Boolean second element makes fromList throw.
      val allowLocationSharing = list[1] as Boolean
      return AvsSettings(locale, allowLocationSharing)
    }
  }
  fun toList(): List<Any> {
    return listOf<Any>(
      locale,
      allowLocationSharing,
    )
  }
}
