/*
 * Ready state, set when StateStopping or StateStopped gets an idle report; like StateIdle it
 * reports IDLE, but its entry tells the TTS listener onStopped rather than onIdle.
 */
package com.sysalio.connected.internal.speech.lifecycle;

import com.sysalio.connected.internal.speech.SpeechManager;

/**
 * Represents state machine state {@link SpeechManager.SpeechEngineState#IDLE}.
 */
public class StateReady extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StateReady(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onActive(final int blockCount, final int blockCountReady) {
        super.onActive(blockCount, blockCountReady);
        // A positive blockCount moves to StateRunning; zero keeps the machine ready.
        if (blockCount > 0) {
            mStateMachine.setState(new StateRunning(mStateMachine));
        }
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
        // A start command goes to StateStarting, the same path StateIdle takes.
        mStateMachine.setState(new StateStarting(mStateMachine));
    }

    @Override
    public void onEntry() {
        super.onEntry();
        if (mStateMachine.getSpeechManager().getTtsEventListener() != null) {
            mStateMachine.getSpeechManager().getTtsEventListener().onStopped();
        }
    }

    @Override
    public SpeechManager.SpeechEngineState toEngineState() {
        return SpeechManager.SpeechEngineState.IDLE;
    }

}
