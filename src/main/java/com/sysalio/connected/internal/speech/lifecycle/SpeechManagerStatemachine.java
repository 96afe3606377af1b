/*
 * Holds the read-out's current state object and sends it every app command and head-unit TTS
 * report. All entry points are synchronized on the machine, so commands and reports are handled
 * one at a time. A state changes the machine by calling setState.
 */
package com.sysalio.connected.internal.speech.lifecycle;

import com.sysalio.connected.internal.speech.InternalSpeechManager;
import com.sysalio.connected.internal.speech.SpeechManager;

/**
 * The read-out's state: the app's commands (start, pause, stop) and the head unit's TTS states
 * (active, idle, paused, busy) go to the current {@link SpeechManagerState}.
 */
public class SpeechManagerStatemachine {

    private final InternalSpeechManager mSpeechManager;
    private SpeechManagerState mState;

    public SpeechManagerStatemachine(InternalSpeechManager speechManager) {
        mSpeechManager = speechManager;
        // A new machine starts in the undefined state, which also becomes the state after reset.
        mState = new StateUndefined(this);
    }

    public InternalSpeechManager getSpeechManager() {
        return mSpeechManager;
    }

    public synchronized void setState(SpeechManagerState state) {
        // mState is switched before onExit runs, so getEngineState called during onExit or onEntry
        // already reports the new state; a setState called from onEntry runs at once, since the
        // lock is reentrant.
        SpeechManagerState previous = mState;
        mState = state;
        previous.onExit();
        state.onEntry();
    }

    public synchronized SpeechManager.SpeechEngineState getEngineState() {
        return mState.toEngineState();
    }

    /** Back to the start: no read-out known. */
    public void reset() {
        setState(new StateUndefined(this));
    }

    /**
     * Each event goes to whichever state is current at this moment; the state decides whether to
     * move on.
     */
    public synchronized void startEvent() {
        mState.onCommandStart();
    }

    public synchronized void pauseEvent() {
        mState.onCommandPause();
    }

    public synchronized void stopEvent() {
        mState.onCommandStop();
    }

    public synchronized void onActiveEvent(int block, int blockCount) {
        mState.onActive(block, blockCount);
    }

    public synchronized void onIdleEvent() {
        mState.onIdle();
    }

    public synchronized void onPausedEvent() {
        mState.onPaused();
    }

    public synchronized void onBusyEvent() {
        mState.onBusy();
    }
}
