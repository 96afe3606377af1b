package agentbridge

import java.net.URI

/**
 * Times one web request that Dart made, tagged with [requestTag], and reports it when it finishes.
 */
class WebRequestTracker(private val requestTag: String, private val hasLocalParent: Boolean) {
    private var startTime = 0L

    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun finish(uri: URI, responseCode: Int, responseMessage: String?, requestSize: Long?, responseSize: Long?) {
        AgentBridge.record(
            "webrequest", uri.toString(),
            "tag" to requestTag,
            "localParent" to hasLocalParent,
            "responseCode" to responseCode,
            "responseMessage" to responseMessage,
            "requestSize" to requestSize,
            "responseSize" to responseSize,
            "duration" to System.currentTimeMillis() - startTime,
        )
    }
}
