package app.countly

/**
 * Analytics events of the widgets: onValueRemoved records an event with its segment,
 * onValueChanged the session change when the stored tokens are dropped.
 */
interface ValueCallback {
    fun onValueRemoved(event: String, segment: String)
    fun onValueChanged(accessToken: String, refreshToken: String)
}
