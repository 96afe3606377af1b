package agentbridge

import org.json.JSONObject

/**
 * Reads the JSON that the Dart side reports and hands it to the agent as events.
 */
object JsonConfigParser {
    /**
     * A third-generation event: the whole object is its attributes.
     */
    fun parse(json: JSONObject) {
        AgentBridge.sendEvent("json", json)
    }

    /**
     * The app start metrics: the given keys that the JSON holds, each a time in milliseconds.
     */
    fun parseMetrics(json: JSONObject, keys: List<String>) {
        val metrics = JSONObject()
        keys.filter { json.has(it) }.forEach { metrics.put(it, json.getLong(it)) }
        AgentBridge.sendEvent("app_start", metrics)
    }
}
