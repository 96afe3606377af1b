package com.sysalio.connected.internal.speech.lifecycle;

import com.sysalio.connected.internal.speech.SpeechManager;
import com.sysalio.connected.car.util.Logger;

/**
 * Abstract base state for {@link SpeechManagerStatemachine}.
 */
public abstract class SpeechManagerState {

    /**
     * Logger.
     */
    private static final Logger sLogger = Logger.getLogger("connected.library.speech");

    /**
     * State machine reference.
     */
    final SpeechManagerStatemachine mStateMachine;


    /**
     * Create state.
     *
     * @param stateMachine
     *          Container state machine.
     */
    public SpeechManagerState(final SpeechManagerStatemachine stateMachine) {
        // Every state keeps the machine that created it and reaches the speech manager and
        // listener only through it.
        mStateMachine = stateMachine;
    }

    /**
     * Map to the corresponding SpeechEngineState. States that do not override this method
     * report {@link SpeechManager.SpeechEngineState#UNDEFINED}.
     *
     * @return
     *          Corresponding SpeechEngineState.
     */
    public SpeechManager.SpeechEngineState toEngineState() {
        return SpeechManager.SpeechEngineState.UNDEFINED;
    }

    /**
     * Speech block counts have changed; forwarded to the TTS event listener.
     *
     * @param blockCount
     *          Number of speech blocks that are readable.
     * @param blockCountReady
     *          Number of speech blocks that are ready for reading out.
     */
    public void onActive(final int blockCount, final int blockCountReady) {
        // Subclasses call this before any setState, so the listener hears the new counts before
        // the next state's entry callback fires.
        sLogger.d(getClass().getName() + ".onActive(%d, %d)", blockCount, blockCountReady);
        // No listener is allowed: counts are then dropped silently and the state logic still runs.
        if (mStateMachine.getSpeechManager().getTtsEventListener() != null) {
            mStateMachine.getSpeechManager().getTtsEventListener().onBlockChanged(blockCount,
                blockCountReady);
        }

    }

    /**
     * The speech engine reports that it is busy.
     */
    public void onBusy() {
        // Default handlers only log, so a state that does not override an event ignores it and
        // stays where it is.
        sLogger.d(getClass().getName() + ".onBusy()");
    }

    /**
     * Initiate pause operation.
     */
    public void onCommandPause() {
        sLogger.d(getClass().getName() + ".onCommandPause()");
    }

    /**
     * Initiate start operation.
     */
    public void onCommandStart() {
        sLogger.d(getClass().getName() + ".onCommandStart()");
    }

    /**
     * Initiate stop operation.
     */
    public void onCommandStop() {
        sLogger.d(getClass().getName() + ".onCommandStop()");
    }

    /**
     * Called when this state is entered; overridden in state implementations.
     */
    public void onEntry() {
        // Overrides call super first, so this log line comes before any engine call or listener
        // notification.
        sLogger.d(getClass().getName() + ".onEntry()");
    }

    /**
     * Called when this state is left.
     */
    public void onExit() {
        sLogger.d(getClass().getName() + ".onExit()");
    }

    /**
     * The speech engine reports that it is idle.
     */
    public void onIdle() {
        sLogger.d(getClass().getName() + ".onIdle()");
    }

    /**
     * The speech engine reports that it is paused.
     */
    public void onPaused() {
        sLogger.d(getClass().getName() + ".onPaused()");
    }

}
