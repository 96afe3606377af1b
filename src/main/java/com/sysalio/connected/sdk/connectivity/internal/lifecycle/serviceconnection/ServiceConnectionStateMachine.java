/*
 * Runs the ServiceBaseState states for one service connection type. Every event method hands its
 * dispatch to a single-thread executor, so state hooks run one at a time, in the order they were
 * posted, on that worker thread rather than the caller's. init makes ServiceStateStopped the first
 * state. Each task reads the current state when it runs, so an event acts on whatever state the
 * earlier queued events left behind.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.BaseStateMachine;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;
import com.sysalio.connected.sdk.remoting.ConnectionManagerProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServiceConnectionStateMachine extends BaseStateMachine  {

    private final ConnectionManagerProvider.ServiceConnectionType mServiceConnectionType;

    /**
     * One worker thread with first-in, first-out tasks, so the transitions from one event finish
     * before the next event is handled.
     */
    private ExecutorService mSingleThreadExecutor;

    public ServiceConnectionStateMachine(ServiceConnectionContext connectionContext,
        ConnectionManagerProvider.ServiceConnectionType serviceConnectionType) {
        super(connectionContext);
        mServiceConnectionType = serviceConnectionType;
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Cast assumes every state put into mCurrentState is a ServiceBaseState.
     */
    private ServiceBaseState getCurrentState() {
        return (ServiceBaseState) mCurrentState;
    }

    public ConnectionManagerProvider.ServiceConnectionType getServiceConnectionType() {
        return mServiceConnectionType;
    }

    @Override
    public void init(ConnectionContext connectionContext) {
        // Assigns the field directly rather than going through setState.
        mCurrentState = new ServiceStateStopped(this, (ServiceConnectionContext) connectionContext);
    }

    public void onEtchConnected() {
        // The state is looked up inside the task, not at posting time, so it reflects any
        // transition made by an earlier queued event.
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onEtchConnected();
        });
    }

    public void onEtchConnectionClosed() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onEtchConnectionClosed();
        });
    }

    public void onEtchDisconnected() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onEtchDisconnected();
        });
    }

    public void onEtchException() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onEtchException();
        });
    }

    public void onSSLProtocolException() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onSSLProtocolException();
        });
    }

    public void onServiceConnectionRefused() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onServiceConnectionRefused();
        });
    }

    @Override
    public void onStartConnection() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onStartConnection();
        });
    }

    public void onStartConnectionAttempt() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onStartConnectionAttempt();
        });
    }

    @Override
    public void onStopConnection() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onStopConnection();
        });
    }

    public void onTooManyConnectionAttempts() {
        mSingleThreadExecutor.execute(() -> {
            getCurrentState().onTooManyConnectionAttempts();
        });
    }

}
