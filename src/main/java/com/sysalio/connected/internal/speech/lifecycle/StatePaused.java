/*
 * Paused state, reported as PAUSED. A start command resumes the engine without changing state; the
 * state only changes when the engine then reports active or busy, or when a stop is commanded.
 * Entering it notifies the listener onPaused.
 */
package com.sysalio.connected.internal.speech.lifecycle;

import com.sysalio.connected.internal.speech.SpeechManager;

/**
 * Represents state machine state
 * {@link com.sysalio.connected.internal.speech.SpeechManager.SpeechEngineState#PAUSED}.
 */
public class StatePaused extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StatePaused(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onActive(final int blockCount, final int blockCountReady) {
        super.onActive(blockCount, blockCountReady);
        // Unlike StateIdle and StateBusy there is no block-count check: an active report with
        // blockCount 0 still moves to StateRunning.
        mStateMachine.setState(new StateRunning(mStateMachine));
    }

    @Override
    public void onBusy() {
        super.onBusy();
        mStateMachine.setState(new StateBusy(mStateMachine));
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
        // No setState here, so the machine stays paused until the engine's next report, such as
        // onActive, moves it on.
        mStateMachine.getSpeechManager().resumeEngine();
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
            mStateMachine.getSpeechManager().getTtsEventListener().onPaused();
        }
    }

    @Override
    public SpeechManager.SpeechEngineState toEngineState() {
        return SpeechManager.SpeechEngineState.PAUSED;
    }

}
