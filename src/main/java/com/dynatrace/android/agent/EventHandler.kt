/*
 * Sends Dart events to AgentBridge when SdkGuard accepts their SDK version. Completion events are
 * received but not forwarded.
 */
package com.dynatrace.android.agent

import agentbridge.AgentBridge
import agentbridge.SdkGuard
import org.json.JSONObject

class EventHandler : EventPigeon.EventApi {
    override fun reportEvent(event: EventPigeon.EventInfo) {
        if (SdkGuard.isSupported(event.sdkVersion)) {
            // The attribute map is wrapped in a new JSONObject before it is sent.
            AgentBridge.sendEvent(
                event.name,
                JSONObject(event.attributes)
            )
        }
    }

    override fun reportEventCompletion(event: EventPigeon.EventCompletion) {
        // Completion events are not forwarded to the agent.
    }
}
