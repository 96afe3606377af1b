package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

import logging.Logger2;

/**
 * Basic definition of a {@link BaseStateMachine} state.
 * 
 */
public abstract class BaseState {

    private final String mClassName;

    /**
     * Set once in the constructor. Subclasses move to another state by calling setState on this
     * machine.
     */
    protected final BaseStateMachine mBaseStateMachine;
    protected final ConnectionContext mConnectionContext;

    /**
     * @param stateMachine
     *            required by a subclass to change the {@link BaseState} of the
     *            {@link BaseStateMachine}
     * @param connectionContext
     *            required by a subclass to call actions on the
     *            {@link ConnectionContext}
     */
    public BaseState(final BaseStateMachine stateMachine, final ConnectionContext connectionContext) {
        // Taken from the runtime class, so logs and getStateName show the concrete subclass name
        // rather than BaseState.
        mClassName = getClass().getSimpleName();
        mBaseStateMachine = stateMachine;
        mConnectionContext = connectionContext;
    }

    /**
     * @return the simple class name of the state.
     */
    public String getStateName() {
        return mClassName;
    }

    /**
     * Called when entry into this {@link BaseState} occurs.<br>
     * This is the place to add the relevant actions when entering the relating
     * state.<br>
     * 
     */
    public void onEntry() {
        // The default only logs. Subclasses override this to run their entry actions, and may call
        // super to keep the log line.
        Logger2.debug("%s.onEntry()", getStateName());
    }

    /**
     * Called when exiting this {@link BaseState}.<br>
     * This is the place to add the relevant actions or cleanup when exiting the
     * relating state.<br>
     * It gets called in respect of the current {@link BaseState} when changing
     * the {@link BaseState} to a different {@link BaseStateMachine} {@link BaseState}.
     * 
     * @see {@link BaseStateMachine#setState}
     */
    public void onExit() {
        // The machine calls this on the current state before replacing it in setState, so cleanup
        // runs while this state is still current.
        Logger2.debug("%s.onExit()", getStateName());
    }

    /**
     * Start the connection to the service.
     */
    public void onStartConnection() {
        Logger2.debug("%s.onStartConnection()", getStateName());
    }

    /**
     * Stop the connection to the service
     * 
     */
    public void onStopConnection() {
        Logger2.debug("%s.onStopConnection()", getStateName());
    }

}
