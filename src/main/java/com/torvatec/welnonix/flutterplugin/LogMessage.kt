/*
 * Converts a log message to and from a seven-element positional list, the form the message codec
 * carries. fromList reads indices 0 to 6 in the order toList writes them, so both must change
 * together; the line number at index 5 is accepted as Int or Long and widened to Long.
 */
package com.torvatec.welnonix.flutterplugin

/**
 * Represents a log message.
 *
 * Generated class from Pigeon that represents data sent in messages.
 */
data class LogMessage (
  val pluginId: String,
  val logLevel: LogLevel,
  val message: String,
  val file: String? = null,
  val enclosingDeclaration: String? = null,
  val line: Long? = null,
  val threadName: String? = null

) {
  companion object {
    @Suppress("LocalVariableName")
    fun fromList(__pigeon_list: List<Any?>): LogMessage {
      val pluginId = __pigeon_list[0] as String
      // The level arrives already decoded as a LogLevel by the codec, not as its raw integer.
      val logLevel = __pigeon_list[1] as LogLevel
      val message = __pigeon_list[2] as String
      val file = __pigeon_list[3] as String?
      val enclosingDeclaration = __pigeon_list[4] as String?
      val line = __pigeon_list[5].let { if (it is Int) it.toLong() else it as Long? }
      val threadName = __pigeon_list[6] as String?
      return LogMessage(pluginId, logLevel, message, file, enclosingDeclaration, line, threadName)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      pluginId,
      logLevel,
      message,
      file,
      enclosingDeclaration,
      line,
      threadName,
    )
  }
}
