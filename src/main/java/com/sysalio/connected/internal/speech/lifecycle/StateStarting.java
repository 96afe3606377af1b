package com.sysalio.connected.internal.speech.lifecycle;

/**
 * State in which the speech engine is being started.
 */
public class StateStarting extends SpeechManagerState {



    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StateStarting(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onActive(final int blockCount, final int blockCountReady) {
        super.onActive(blockCount, blockCountReady);
        // Same rule as pending start: (0, 0) or any positive count moves to running, (0, 2) keeps
        // waiting.
        if (blockCount > 0) {
            mStateMachine.setState(new StateRunning(mStateMachine));
        } else {
            if (blockCountReady == 0) {
                mStateMachine.setState(new StateRunning(mStateMachine));
            }
        }
    }

    @Override
    public void onBusy() {
        super.onBusy();
        // Busy is ignored while starting.
    }

    @Override
    public void onCommandStop() {
        super.onCommandStop();
        mStateMachine.setState(new StateStopping(mStateMachine));
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // startEngine runs on entry and again on each idle report before running, with no limit on
        // repeats.
        mStateMachine.getSpeechManager().startEngine();
    }

    @Override
    public void onIdle() {
        super.onIdle();
        // Engine reported idle before running; start it again.
        mStateMachine.getSpeechManager().startEngine();
    }

}
