package com.sysalio.connected.sdk.connectivity.internal.lifecycle;

/**
 * {@link BaseStateMachine} which provides the infrastructure to handle several
 * {@link BaseState} within the lifecycle of a connection to e.g. the HeadUnit.
 * 
 */
public abstract class BaseStateMachine {

    protected BaseState mCurrentState;

    protected final Object mStateMachineLock = new Object();

    /**
     * @param connectionContext
     *            the {@link ConnectionContext} which is required to initialize
     *            all {@link BaseState}.
     */
    public BaseStateMachine(final ConnectionContext connectionContext) {
        // init runs from this constructor, before any subclass field initializers have run.
        // mCurrentState stays null until init assigns it, and the start, stop and setState calls
        // dereference it without a check.
        init(connectionContext);
    }

    /**
     * @return the current {@link BaseState}.
     */
    public BaseState getState() {
        synchronized (mStateMachineLock) {
            return mCurrentState;
        }
    }

    /**
     * @param connectionContext
     *            {@link ConnectionContext} used to initialize all
     *            {@link BaseState}.
     */
    public abstract void init(ConnectionContext connectionContext);

    /**
     * Start the transition from {@link BaseState} to the next {@link BaseState}
     * in the respective {@link BaseStateMachine}.
     */
    public void onStartConnection() {
        synchronized (mStateMachineLock) {
            // Events are forwarded under the same lock as setState, so they never interleave with
            // a transition.
            mCurrentState.onStartConnection();
        }
    }

    /**
     * Stop the transition referring to {@link BaseStateMachine#onStartConnection()}
     * from the current {@link BaseState} on.
     */
    public void onStopConnection() {
        synchronized (mStateMachineLock) {
            mCurrentState.onStopConnection();
        }

    }

    /**
     * Sets the new current {@link BaseState} of the respective {@link BaseStateMachine}.
     * <p/>
     * Triggered from within {@link BaseState}s to transition to the next
     * {@link BaseState}.
     * 
     * @param state
     *            the next state as new {@link BaseState} of the
     *            {@link BaseStateMachine}.
     */
    public void setState(final BaseState state) {
        synchronized (mStateMachineLock) {
            // The order is exit on the old state, then swap, then entry on the new one, all under
            // one lock so getState never sees a half-finished transition. The lock is reentrant,
            // so a state may call setState again from its own onEntry.
            mCurrentState.onExit();
            mCurrentState = state;
            mCurrentState.onEntry();
        }
    }
}
