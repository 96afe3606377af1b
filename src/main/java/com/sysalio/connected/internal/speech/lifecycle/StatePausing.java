package com.sysalio.connected.internal.speech.lifecycle;

import com.sysalio.connected.internal.speech.SpeechManager;

/**
 * State in which a pause of the speech engine has been requested; reported as
 * {@link com.sysalio.connected.internal.speech.SpeechManager.SpeechEngineState#ACTIVE}.
 */
public class StatePausing extends SpeechManagerState {


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public StatePausing(final SpeechManagerStatemachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void onBusy() {
        super.onBusy();
        // A busy report counts as the pause having taken effect, the same as onPaused.
        mStateMachine.setState(new StatePaused(mStateMachine));
    }

    @Override
    public void onCommandStart() {
        super.onCommandStart();
        mStateMachine.setState(new StatePendingStart(mStateMachine));
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // pauseEngine is issued on every entry, so entering this state again pauses again.
        mStateMachine.getSpeechManager().pauseEngine();
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mStateMachine.setState(new StatePaused(mStateMachine));
    }

    @Override
    public SpeechManager.SpeechEngineState toEngineState() {
        // Reported as ACTIVE until the engine confirms the pause.
        return SpeechManager.SpeechEngineState.ACTIVE;
    }

}
