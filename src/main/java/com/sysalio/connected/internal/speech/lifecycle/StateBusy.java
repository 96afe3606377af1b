/*
 * Handles engine events while the engine reports busy: a start command is deferred to
 * StatePendingStart, a stop goes to StateStopping, and idle, paused or active reports move to the
 * matching state. Entering the state tells the TTS listener onBusy, if one is registered. Without
 * a toEngineState override it reports UNDEFINED.
 */
package com.sysalio.connected.internal.speech.lifecycle;

/**
 * State in which the speech engine is busy.
 */
public class StateBusy extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StateBusy(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onActive(final int blockCount, final int blockCountReady) {
        super.onActive(blockCount, blockCountReady);
        // A count of zero keeps the machine busy, while any positive block count, for example 3
        // readable blocks, hands it to StateRunning.
        if (blockCount > 0) {
            mStateMachine.setState(new StateRunning(mStateMachine));
        }
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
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
            mStateMachine.getSpeechManager().getTtsEventListener().onBusy();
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

}
