/*
 * Pairs optional settings with an optional error, converting them to and from a two-slot list
 * holding each nested list or null.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsSettingsResponse (
  val settings: AvsSettings? = null,
  val error: AvsError? = null
) {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): AvsSettingsResponse {
      // A null slot leaves the field null without calling the nested fromList.
      val settings = (list[0] as List<Any?>?)?.let {
        AvsSettings.fromList(it)
      }
      val error = (list[1] as List<Any?>?)?.let {
        AvsError.fromList(it)
      }
      return AvsSettingsResponse(settings, error)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      settings?.toList(),
      error?.toList(),
    )
  }
}
