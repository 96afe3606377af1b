/*
 * Asks the connection context to report the current Wi-Fi state. The connected answers are handled
 * by the handlers inherited from StateConnectingWifi.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

class StateConnectingCheckIsWifiConnected extends StateConnectingWifi
{
    public StateConnectingCheckIsWifiConnected(final CarConnectionStateMachine stateMachine,
                                               final CarConnectionContext context)
    {
        super(stateMachine, context);
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        getConnectionContext().notifyAboutWifiConnectionState();
    }

    @Override
    public void onNoWifiConnected()
    {
        super.onNoWifiConnected();
        // When no Wi-Fi is connected, the next step checks whether stored credentials exist for a
        // vehicle network.
        getStateMachine().setState(
                new StateCheckWifiCredentialsAvailable(getStateMachine(), getConnectionContext()));
    }
}
