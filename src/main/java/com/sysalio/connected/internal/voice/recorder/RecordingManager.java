package com.sysalio.connected.internal.voice.recorder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Collects the audio chunks the head unit exports for the recording in progress.
 */
public enum RecordingManager {
    INSTANCE;

    private final ByteArrayOutputStream mRecord = new ByteArrayOutputStream();

    /** Starts a new recording, dropping the last one. */
    public synchronized void initRecording() {
        mRecord.reset();
    }

    public synchronized void record(byte[] data) throws IOException {
        mRecord.write(data);
    }

    public synchronized byte[] getRecord() {
        return mRecord.toByteArray();
    }
}
