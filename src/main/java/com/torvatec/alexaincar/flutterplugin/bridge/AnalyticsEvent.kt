/*
 * Holds an analytics event type with string properties and converts it to and from a two-element
 * list of raw type code and properties.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

data class AnalyticsEvent (
  val type: AnalyticsEventType,
  val properties: Map<String?, String?>
) {
  companion object {
    fun fromList(list: List<Any>): AnalyticsEvent {
      // An unknown raw code makes ofRaw return null, so the !! throws here.
      val type = AnalyticsEventType.ofRaw(list[0] as Int)!!
      val properties = list[1] as Map<String?, String?>
      return AnalyticsEvent(type, properties)
    }
  }
  fun toList(): List<Any> {
    return listOf<Any>(
      type.raw,
      properties,
    )
  }
}
