package com.torvatec.welnonix.flutterplugin

/**
 * Represents the configuration of a plugin.
 *
 * Generated class from Pigeon that represents data sent in messages.
 */
data class PluginConfiguration (
  val pluginId: String,
  val minimumLogLevel: LogLevel
) {
  companion object {
    @Suppress("LocalVariableName")
    fun fromList(__pigeon_list: List<Any?>): PluginConfiguration {
      val pluginId = __pigeon_list[0] as String
      // The codec has already turned the level into a LogLevel; a null from an unknown raw value
      // throws here.
      val minimumLogLevel = __pigeon_list[1] as LogLevel
      return PluginConfiguration(pluginId, minimumLogLevel)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      pluginId,
      minimumLogLevel,
    )
  }
}
