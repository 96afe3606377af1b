/*
 * Tracks web requests between begin and end calls by keeping one WebRequestTracker per request
 * tag. A tracker is created and started on begin, and finished and removed on end.
 */
package com.dynatrace.android.agent

import agentbridge.WebRequestTracker
import java.net.URI

class WebRequestHandler : WebRequestPigeon.WebRequestApi {
    /**
     * Beginning a request with a tag already in use replaces the earlier tracker in the map.
     */
    private val requests: MutableMap<String, WebRequestTracker> = mutableMapOf()

    override fun endRequest(event: WebRequestPigeon.WebRequestResponseInfo) {
        // A tag that is unknown or already ended does nothing.
        requests[event.requestTag]?.let {
            try {
                it.finish(
                    URI.create(event.url),
                    Math.toIntExact(event.responseCode),
                    event.responseMessage,
                    event.requestSize,
                    event.responseSize
                )
                // Removal follows finish, so if URI.create or Math.toIntExact throws, the tracker
                // stays in the map under its tag.
                requests.remove(event.requestTag)
            } catch (e: Exception) {
                // Failures while finishing a request are ignored.
            }
        }
    }

    override fun beginRequest(requestTag: String, url: String, hasLocalParent: Boolean) {
        startRequest(requestTag, url, hasLocalParent)
    }

    fun startRequest(requestTag: String, url: String, hasLocalParent: Boolean) {
        val tracker = WebRequestTracker(requestTag, hasLocalParent)
        requests[requestTag] = tracker
        tracker.start()
    }
}
