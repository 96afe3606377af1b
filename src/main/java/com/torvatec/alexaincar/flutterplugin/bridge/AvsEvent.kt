/*
 * Holds an event name plus optional details and converts it to and from a six-slot list whose
 * order toList and fromList share.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsEvent (
  val name: String,
  val errorType: String? = null,
  val triggeredByDirective: String? = null,
  val token: String? = null,
  val offsetInMilliseconds: Long? = null,
  val stutterDurationInMilliseconds: Long? = null
)
 {
  companion object {
    fun fromList(list: List<Any?>): AvsEvent {
      // Only the name is required; a null at slot 0 fails the cast.
      val name = list[0] as String
      val errorType = list[1] as String?
      val triggeredByDirective = list[2] as String?
      val token = list[3] as String?
      val offsetInMilliseconds = if (list[4] is Int) (list[4] as Int).toLong() else list[4] as Long?
      val stutterDurationInMilliseconds = if (list[5] is Int) (list[5] as Int).toLong() else list[5] as Long?
      return AvsEvent(name, errorType, triggeredByDirective, token, offsetInMilliseconds, stutterDurationInMilliseconds)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      name,
      errorType,
      triggeredByDirective,
      token,
      offsetInMilliseconds,
      stutterDurationInMilliseconds,
    )
  }
}
