package app.countly

/**
 * Analytics events of the widgets: recordEvent records an event with its segment,
 * endSession the session change when the stored tokens are dropped.
 */
interface CountlyAnalytics {
    fun recordEvent(event: String, segment: String)
    fun endSession(accessToken: String, refreshToken: String)
}
