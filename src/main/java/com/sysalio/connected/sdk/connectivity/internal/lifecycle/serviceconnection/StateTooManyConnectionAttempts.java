package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection;

/**
 * The head unit refused the service connection too often: no further attempt is made until the
 * connection is stopped, which resets the count.
 */
class StateTooManyConnectionAttempts extends ServiceBaseState {

    public StateTooManyConnectionAttempts(final ServiceConnectionStateMachine stateMachine,
                                          final ServiceConnectionContext connectionContext) {
        super(stateMachine, connectionContext);
    }
}
