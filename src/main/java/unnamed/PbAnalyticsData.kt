/*
 * Converts three nullable string maps to and from a positional list, with indices 0 to 2 in the
 * same order both ways.
 */
package unnamed

data class PbAnalyticsData(
  val watchEvents: Map<String?, String?>,
  val watchViews: Map<String?, String?>,
  val watchProperties: Map<String?, String?>
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbAnalyticsData {
      // The cast checks only that the value is a Map, not the types of its entries.
      val watchEvents = pigeonVar_list[0] as Map<String?, String?>
      val watchViews = pigeonVar_list[1] as Map<String?, String?>
      val watchProperties = pigeonVar_list[2] as Map<String?, String?>
      return PbAnalyticsData(watchEvents, watchViews, watchProperties)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      watchEvents,
      watchViews,
      watchProperties,
    )
  }
}
