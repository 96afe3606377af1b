package com.sysalio.connected.voice.recorder;

/**
 * Hears a voice recording on the head unit's microphone: prepared, ready, finished, and the
 * recorded audio arriving in chunks.
 */
public interface VoiceRecorderListener {

    void onPrepareRecording();

    void onReadyToRecord();

    void onRecordingFinished();

    void onTransferringData(int chunk, byte[] data);

    void onTransferringDone(boolean success);
}
