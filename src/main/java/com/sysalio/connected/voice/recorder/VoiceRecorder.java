package com.sysalio.connected.voice.recorder;

/**
 * Records the user's voice with the head unit's microphone, for at most maxDuration seconds.
 */
public interface VoiceRecorder {

    void start(int maxDuration);

    void cancel();

    /** The audio recorded so far. */
    byte[] readData();

    void setVoiceRecorderListener(VoiceRecorderListener listener);
}
