/*
 * Stop-in-progress state: entry asks the speech manager to stop the engine and signals onBusy to
 * the listener, and the engine's next report decides the target: idle to StateReady, busy to
 * StateStopped, paused to StatePaused. A start command defers to StatePendingStart.
 */
package com.sysalio.connected.internal.speech.lifecycle;

/**
 * State in which a stop of the speech engine has been requested.
 */
public class StateStopping extends SpeechManagerState {

    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StateStopping(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onActive(final int blockCount, final int blockCountReady) {
        super.onActive(blockCount, blockCountReady);
        // An active report does not change state; it repeats the stopEngine request, once per
        // report.
        mStateMachine.getSpeechManager().stopEngine();
    }

    @Override
    public void onBusy() {
        super.onBusy();
        mStateMachine.setState(new StateStopped(mStateMachine));
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
        mStateMachine.setState(new StatePendingStart(mStateMachine));
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // The stop request comes before the listener notification.
        mStateMachine.getSpeechManager().stopEngine();
        if (mStateMachine.getSpeechManager().getTtsEventListener() != null) {
            mStateMachine.getSpeechManager().getTtsEventListener().onBusy();
        }
    }

    @Override
    public void onIdle() {
        super.onIdle();
        mStateMachine.setState(new StateReady(mStateMachine));
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mStateMachine.setState(new StatePaused(mStateMachine));
    }

}
