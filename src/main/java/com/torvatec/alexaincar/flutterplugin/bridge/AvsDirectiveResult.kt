/*
 * Wraps a list of nullable directives for list-based encoding, where toList and fromList share
 * slot 0.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AvsDirectiveResult (
  val directives: List<AvsDirective?>
)
 {
  companion object {
    fun fromList(list: List<Any?>): AvsDirectiveResult {
      val directives = list[0] as List<AvsDirective?>
      return AvsDirectiveResult(directives)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      directives,
    )
  }
}
