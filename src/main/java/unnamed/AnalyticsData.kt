/*
 * Holds three string-to-string maps of watch analytics data and moves them to and from a
 * three-element list with fixed positions: events at 0, views at 1 and properties at 2. fromList
 * and toList are inverses over that layout. equals and hashCode compare the three maps by content,
 * so instances built from equal maps match.
 */
package unnamed

/** Data structure for the watch analytics. */
class AnalyticsData(
    val watchEvents: Map<String?, String?>,
    val watchViews: Map<String?, String?>,
    val watchProperties: Map<String?, String?>
) {
    companion object {
        /**
         * Each slot is cast without checking the map's key and value types. A short list throws
         * IndexOutOfBoundsException, and a slot that is not a map throws ClassCastException.
         */
        fun fromList(pigeonVar_list: List<Any?>): AnalyticsData {
            val watchEvents = pigeonVar_list[0] as Map<String?, String?>
            val watchViews = pigeonVar_list[1] as Map<String?, String?>
            val watchProperties = pigeonVar_list[2] as Map<String?, String?>

            return AnalyticsData(watchEvents, watchViews, watchProperties)
        }
    }


    fun toList(): List<Any?> = listOf(
        watchEvents,
        watchViews,
        watchProperties
    )


    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is AnalyticsData) return false
        if (watchEvents != other.watchEvents) return false
        if (watchViews != other.watchViews) return false
        if (watchProperties != other.watchProperties) return false
        return true
    }


    override fun hashCode(): Int {
        var result = watchEvents.hashCode()
        result = 31 * result + watchViews.hashCode()
        result = 31 * result + watchProperties.hashCode()
        return result
    }


    override fun toString(): String =
        "PbAnalyticsData(watchEvents=$watchEvents, watchViews=$watchViews, watchProperties=$watchProperties)"
}
