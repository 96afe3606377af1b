/*
 * Tears down the car connection and then moves to StateDisconnected with the reason given by the
 * caller. On entry it unbinds the process and closes connections. It then starts a background
 * thread that reports onAllConnectionsClosed to the state machine after a fixed wait, and that
 * report triggers the transition.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.carconnection;

import logging.Logger2;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionStateChangeReason;

public class StateDisconnecting extends CarBaseState
{
    /**
     * In milliseconds. The background thread waits this long before reporting that all connections
     * are closed.
     */
    private static final long SAVEGUARD_SLEEPTIME = 1000L;
    private final ConnectionStateChangeReason mReason;

    public StateDisconnecting(final CarConnectionStateMachine stateMachine,
                               final CarConnectionContext context,
                               final ConnectionStateChangeReason reason)
    {
        super(stateMachine, context);
        mReason = reason;
    }

    @Override
    public void onAllConnectionsClosed()
    {
        super.onAllConnectionsClosed();
        // The reason given to the constructor is handed on unchanged. For example,
        // StateConnectedToWifi's WIFI_DISCONNECTED ends up in StateDisconnected.
        getStateMachine().setState(new StateDisconnected(getStateMachine(), getConnectionContext(), mReason));
    }

    @Override
    public void onEntry()
    {
        super.onEntry();
        getConnectionContext().forceUnbindProcess();
        getConnectionContext().closeConnections();

        // Saveguard thread: waits some time before reporting that all connections are closed.
        new Thread(() ->
        {
            Logger2.log("DeviceManager saveguard sleep %d ms", SAVEGUARD_SLEEPTIME);
            try
            {
                Thread.sleep(SAVEGUARD_SLEEPTIME);
            }
            catch (final InterruptedException e)
            {
                e.printStackTrace();
            }
            // Called through the state machine after the sleep, whether or not closeConnections
            // has finished. An interrupt only shortens the wait, because the report is still made
            // after the catch.
            getStateMachine().onAllConnectionsClosed();
        }).start();
    }
}
