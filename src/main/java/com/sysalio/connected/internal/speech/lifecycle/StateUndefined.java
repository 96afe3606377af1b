/*
 * Reports UNDEFINED through the base toEngineState and reacts only to a start command, going to
 * StateStarting, and to active reports with readable blocks, going to StateRunning; other events
 * are just logged.
 */
package com.sysalio.connected.internal.speech.lifecycle;

/**
 * Represents state machine state
 * {@link com.sysalio.connected.internal.speech.SpeechManager.SpeechEngineState#UNDEFINED}.
 */
public class StateUndefined extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StateUndefined(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onActive(final int blockCount, final int blockCountReady) {
        super.onActive(blockCount, blockCountReady);
        // Zero readable blocks leaves the machine undefined.
        if (blockCount > 0) {
            mStateMachine.setState(new StateRunning(mStateMachine));
        }
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
        mStateMachine.setState(new StateStarting(mStateMachine));
    }

}
