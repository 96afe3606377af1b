/*
 * Active readout state, reported as ACTIVE. Pause and stop commands move to StatePausing and
 * StateStopping, a repeated start to StatePendingStart, and engine busy, idle or paused reports to
 * the matching state. Entering it notifies the TTS listener onStarted, if one is registered.
 */
package com.sysalio.connected.internal.speech.lifecycle;

import com.sysalio.connected.internal.speech.SpeechManager;

/**
 * State in which the speech engine is reading out; reported as
 * {@link com.sysalio.connected.internal.speech.SpeechManager.SpeechEngineState#ACTIVE}.
 */
public class StateRunning extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StateRunning(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    /**
     * There is no onActive override, so block-count updates while running reach the listener
     * through the base method and keep this state.
     */
    @Override
    public void onBusy() {
        super.onBusy();
        mStateMachine.setState(new StateBusy(mStateMachine));
    }

    @Override
    public void onCommandPause() {
        super.onCommandPause();
        mStateMachine.setState(new StatePausing(mStateMachine));
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
        // A start while already running is queued in StatePendingStart instead of being ignored.
        mStateMachine.setState(new StatePendingStart(mStateMachine));
    }

    @Override
    public void onCommandStop() {
        super.onCommandStop();
        mStateMachine.setState(new StateStopping(mStateMachine));
    }

    @Override
    public void onEntry() {
        super.onEntry();
        if (mStateMachine.getSpeechManager().getTtsEventListener() != null) {
            mStateMachine.getSpeechManager().getTtsEventListener().onStarted();
        }
    }

    @Override
    public void onIdle() {
        super.onIdle();
        mStateMachine.setState(new StateIdle(mStateMachine));
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mStateMachine.setState(new StatePaused(mStateMachine));
    }

    @Override
    public SpeechManager.SpeechEngineState toEngineState() {
        return SpeechManager.SpeechEngineState.ACTIVE;
    }

}
