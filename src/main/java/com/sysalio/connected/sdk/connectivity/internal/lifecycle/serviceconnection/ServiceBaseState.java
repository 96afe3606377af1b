/*
 * Base class for the states of one service connection's state machine. Each event hook here only
 * writes a debug log, labelled with the machine's service-type short name and the concrete class
 * name. Subclasses override the hooks they react to and call super so the log line is kept. The
 * exception is onStopConnection: from any state that does not override it, it replaces the current
 * state with a new ServiceStateStopped. The two accessors downcast the context and machine held by
 * BaseState.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

import logging.Logger;

import com.sysalio.connected.sdk.connectivity.internal.lifecycle.BaseState;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.BaseStateMachine;
import com.sysalio.connected.sdk.connectivity.internal.lifecycle.ConnectionContext;

abstract class ServiceBaseState extends BaseState {
    /**
     * Taken from the runtime class once per instance, so a subclass logs under its own name, for
     * example StateConnected.
     */
    private final String mClassName = getClass().getSimpleName();

    public ServiceBaseState(BaseStateMachine serviceConnectionStateMachine, ConnectionContext serviceConnectionContext) {
        super(serviceConnectionStateMachine, serviceConnectionContext);
    }

    /**
     * Downcast only; the context passed to the constructor must be a ServiceConnectionContext or
     * this throws ClassCastException.
     */
    public ServiceConnectionContext getConnectionContext() {
        return (ServiceConnectionContext) mConnectionContext;
    }

    /**
     * Same downcast rule as the context: the machine must be a ServiceConnectionStateMachine.
     */
    public ServiceConnectionStateMachine getStateMachine() {
        return (ServiceConnectionStateMachine) mBaseStateMachine;
    }

    @Override
    public String getStateName() {
        // Joins the service type's short name and the class name with a space, giving the prefix
        // of every log line below.
        return String.format("%s %s", getStateMachine().getServiceConnectionType().getShortName(), mClassName);
    }

    @Override
    public void onEntry() {
        Logger.d("%s.onEntry()", getStateName());
    }

    public void onEtchConnected() {
        Logger.d("%s.onEtchConnected()", getStateName());
    }

    public void onEtchConnectionClosed() {
        Logger.d("%s.onEtchConnectionClosed()", getStateName());
    }

    public void onEtchDisconnected() {
        Logger.d("%s.onEtchDisconnected()", getStateName());
    }

    public void onEtchException() {
        Logger.d("%s.onEtchException()", getStateName());
    }

    public void onEtchSdkVersionHigher() {
        Logger.d("%s.onEtchSdkVersionHigher()", getStateName());
    }

    public void onEtchSdkVersionLower() {
        Logger.d("%s.onEtchSdkVersionLower()", getStateName());
    }

    public void onEtchVersionIdentical() {
        Logger.d("%s.onEtchVersionIdentical()", getStateName());
    }

    public void onEtchVersionNotVerified() {
        Logger.d("%s.onEtchVersionNotVerified()", getStateName());
    }

    @Override
    public void onExit() {
        Logger.d("%s.onExit()", getStateName());
    }

    public void onSSLProtocolException() {
        Logger.d("%s.onSSLProtocolException()", getStateName());
    }

    public void onServiceConnectionRefused() {
        Logger.d("%s.onServiceConnectionRefused()", getStateName());
    }

    public void onStartConnectionAttempt() {
        Logger.d("%s.onStartConnectionAttempt()", getStateName());
    }

    @Override
    public void onStopConnection() {
        Logger.d("%s.onStopConnection()", getStateName());
        // Any state without its own override goes to a fresh stopped state, whose onEntry resets
        // the refused count and stops the Etch connection.
        mBaseStateMachine.setState(new ServiceStateStopped(getStateMachine(), getConnectionContext()));
    }

    public void onTooManyConnectionAttempts() {
        Logger.d("%s.onTooManyConnectionAttempts()", getStateName());
    }
}
