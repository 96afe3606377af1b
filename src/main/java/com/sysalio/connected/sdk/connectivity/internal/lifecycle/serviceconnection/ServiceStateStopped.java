/*
 * Idle state for a service connection. On entry it clears the refusal count and tears down any
 * running Etch connection. A start request moves it to StateCheckConnectionAttemptCount, which
 * therefore begins from a count of 0.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

public class ServiceStateStopped extends ServiceBaseState {

    public ServiceStateStopped(ServiceConnectionStateMachine serviceConnectionStateMachine,
        ServiceConnectionContext serviceConnectionContext) {
        super(serviceConnectionStateMachine, serviceConnectionContext);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        getConnectionContext().resetConnectionRefusedCount();
        getConnectionContext().stopEtchConnection();
    }

    @Override
    public void onStartConnection() {
        super.onStartConnection();
        getStateMachine().setState(new StateCheckConnectionAttemptCount(getStateMachine(), getConnectionContext()));
    }

}
