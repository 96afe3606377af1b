package com.sysalio.connected.internal.speech;

/**
 * Hears the read-out's progress: started, the block being read, paused, busy, idle, stopped.
 */
public interface TtsEventListener {

    void onStarted();

    void onBlockChanged(int blockIndex, int blockCount);

    void onPaused();

    void onBusy();

    void onIdle();

    void onStopped();
}
