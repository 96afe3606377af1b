package app.pager

import androidx.compose.foundation.gestures.Orientation

/**
 * Holds the current and previous page of a pager and its [orientation].
 */
class PagerInfo(
    val currentPage: Int,
    val previousPage: Int,
    val orientation: Orientation
) {
    /**
     * Used in the verbose log line in PageChangeTracker.onUA.
     */
    override fun toString(): String {
        return "PagerInfo{" +
            "currentPage=$currentPage" +
            ", previousPage=$previousPage" +
            ", orientation=$orientation" +
            "}"
    }
}
