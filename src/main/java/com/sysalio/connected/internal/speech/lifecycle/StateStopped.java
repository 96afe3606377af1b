package com.sysalio.connected.internal.speech.lifecycle;

/**
 * State in which the speech engine has been stopped.
 */
public class StateStopped extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StateStopped(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
        // A start here waits in pending start until the engine reports idle or paused.
        mStateMachine.setState(new StatePendingStart(mStateMachine));
    }

    @Override
    public void onIdle() {
        super.onIdle();
        // Idle completes the stop; ready then tells the listener onStopped.
        mStateMachine.setState(new StateReady(mStateMachine));
    }

}
