package com.sysalio.connected.sdk.connectivity.internal.wifi.network.connectionstate

/**
 * The context for a virtual head unit, which is reached on any network: like the full context,
 * but every chosen network counts as the MGU's subnet.
 */
class SimplifiedWifiStateMachineContext(
    private val fullContext: WifiStateMachineContext,
    private val callbackNotifier: WifiStateMachineEventNotifier
) : WifiStateMachineContext by fullContext {

    override fun doSubnetCheck() {
        callbackNotifier.notifyListener { listener ->
            listener.onEvent(WifiStateMachineEvent.CONNECTED_TO_MGU_SUBNET, null)
        }
    }
}
