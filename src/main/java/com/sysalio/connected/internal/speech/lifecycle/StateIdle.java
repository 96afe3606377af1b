/*
 * Idle state, reported as IDLE: a start command moves to StateStarting, and an active report with
 * readable blocks moves straight to StateRunning.
 */
package com.sysalio.connected.internal.speech.lifecycle;

import com.sysalio.connected.internal.speech.SpeechManager;

/**
 * Represents state machine state {@link SpeechManager.SpeechEngineState#IDLE}.
 */
public class StateIdle extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StateIdle(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onActive(final int blockCount, final int blockCountReady) {
        super.onActive(blockCount, blockCountReady);
        // A blockCount of 0 leaves the machine idle; the base call has already forwarded both
        // counts to the listener.
        if (blockCount > 0) {
            mStateMachine.setState(new StateRunning(mStateMachine));
        }
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
        mStateMachine.setState(new StateStarting(mStateMachine));
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // The onIdle notification is withheld when the speech manager's skipReadoutFwd() returns
        // true, and also when no listener is registered.
        if (!mStateMachine.getSpeechManager().skipReadoutFwd()
            && mStateMachine.getSpeechManager().getTtsEventListener() != null) {
            mStateMachine.getSpeechManager().getTtsEventListener().onIdle();
        }
    }

    @Override
    public SpeechManager.SpeechEngineState toEngineState() {
        return SpeechManager.SpeechEngineState.IDLE;
    }

}
