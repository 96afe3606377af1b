/*
 * Passes view start and reset calls from Dart straight to AgentBridge, without an SDK version
 * check.
 */
package com.dynatrace.android.agent

import agentbridge.AgentBridge

class ViewHandler : ViewPigeon.ViewApi {
    override fun startView(viewName: String) {
        AgentBridge.startView(viewName)
    }

    override fun resetView() {
        AgentBridge.resetView()
    }
}
