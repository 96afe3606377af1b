/*
 * Holds a start request until the engine settles: an idle or paused report moves to StateStarting,
 * while a stop command drops the request for StateStopping. Without a toEngineState override it
 * reports UNDEFINED.
 */
package com.sysalio.connected.internal.speech.lifecycle;

/**
 * State in which a start has been requested while the engine was still busy or stopping.
 */
public class StatePendingStart extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StatePendingStart(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onActive(final int blockCount, final int blockCountReady) {
        super.onActive(blockCount, blockCountReady);
        // StateRunning is chosen unless blocks are ready but none readable: counts (3,0) or (0,0)
        // move to running, while (0,2) leaves the request pending.
        if (blockCount > 0) {
            mStateMachine.setState(new StateRunning(mStateMachine));
        } else {
            if (blockCountReady == 0) {
                mStateMachine.setState(new StateRunning(mStateMachine));
            }
        }
    }

    @Override
    public void onCommandStop() {
        super.onCommandStop();
        mStateMachine.setState(new StateStopping(mStateMachine));
    }

    @Override
    public void onIdle() {
        super.onIdle();
        mStateMachine.setState(new StateStarting(mStateMachine));
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mStateMachine.setState(new StateStarting(mStateMachine));
    }

}
