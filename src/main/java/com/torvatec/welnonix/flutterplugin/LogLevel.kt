package com.torvatec.welnonix.flutterplugin

/**
 * Represents the log levels.
 *
 * Generated class from Pigeon that represents data sent in messages.
 */
enum class LogLevel(val raw: Int) {
  TRACE(0),
  DEBUG(1),
  INFO(2),
  WARN(3),
  ERROR(4),
  FATAL(5),
  OFF(6);

  companion object {
    /**
     * Returns null for a raw value outside 0..6, so an unknown level does not throw.
     */
    fun ofRaw(raw: Int): LogLevel? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
