/*
 * A service connection state that, on entry, asks the context to check the connection refused
 * count. It then moves the state machine to connecting or to too-many-attempts, depending on which
 * callback follows.
 */
package com.sysalio.connected.sdk.connectivity.internal.lifecycle.serviceconnection

/**
 * Checks the connection attempt count on entry:
 *
 * StateCheckConnectionAttemptCount
 *      -> start connection attempt
 *          -> StateConnectingEtch
 *      -> too many connection attempts
 *          -> StateTooManyConnectionAttempts
 */
internal class StateCheckConnectionAttemptCount : ServiceBaseState {

    constructor(stateMachine: ServiceConnectionStateMachine,
                serviceConnectionContext: ServiceConnectionContext) : super(stateMachine, serviceConnectionContext)

    override fun onEntry() {
        super.onEntry()
        // This state makes no transition by itself. The transition happens only when one of the
        // two callbacks below is invoked.
        connectionContext.checkConnectionRefusedCount()
    }

    override fun onStartConnectionAttempt() {
        super.onStartConnectionAttempt()
        stateMachine.setState(StateConnectingEtch(stateMachine, connectionContext))
    }

    override fun onTooManyConnectionAttempts() {
        super.onTooManyConnectionAttempts()
        stateMachine.setState(StateTooManyConnectionAttempts(stateMachine, connectionContext))
    }
}
