package com.torvatec.welnonix.flutterplugin

/**
 * Represents the native logging configuration.
 *
 * Generated class from Pigeon that represents data sent in messages.
 */
data class WelnoNixConfiguration (
  val pluginConfigurations: List<PluginConfiguration?>
) {
  companion object {
    @Suppress("LocalVariableName")
    fun fromList(__pigeon_list: List<Any?>): WelnoNixConfiguration {
      // This list cast is unchecked, so a wrong element type fails only when an element is used.
      val pluginConfigurations = __pigeon_list[0] as List<PluginConfiguration?>
      return WelnoNixConfiguration(pluginConfigurations)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      pluginConfigurations,
    )
  }
}
