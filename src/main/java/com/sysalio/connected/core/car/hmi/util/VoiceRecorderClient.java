/*
 * Records voice through a recorder built on the application of the app's core manager, and
 * forwards the recorder's callbacks to that app's car SDK sender. The app is told when recording
 * finished, then gets each data chunk, and finally a done or an error, depending on success. start
 * and cancel pass straight to the recorder, and the prepare and ready callbacks send nothing.
 */
package com.sysalio.connected.core.car.hmi.util;

import com.sysalio.connected.car.internal.remoting.CarSdk;
import com.sysalio.connected.core.car.remoting.CoreManagerProvider;
import com.sysalio.connected.internal.voice.recorder.InternalVoiceRecorder;
import com.sysalio.connected.voice.recorder.VoiceRecorderListener;
import com.sysalio.kju.remoting.AppRemoting;

/**
 * Records the user's voice on the head unit for a car SDK app and hands the recording to it.
 */
public class VoiceRecorderClient implements VoiceRecorderListener {

    private final InternalVoiceRecorder mRecorder;
    private final CarSdk mSender;

    public VoiceRecorderClient(String appId) {
        mRecorder = new InternalVoiceRecorder(CoreManagerProvider.INSTANCE.getManager(appId).getApplication());
        // The listener is set in the constructor, before start can be called, so every callback of
        // a recording reaches this object.
        mRecorder.setVoiceRecorderListener(this);
        mSender = AppRemoting.getInstance(appId).getSender(CarSdk.class);
    }

    public void start(int maxDuration) {
        mRecorder.start(maxDuration);
    }

    public void cancel() {
        mRecorder.cancel();
    }

    @Override
    public void onPrepareRecording() {
    }

    @Override
    public void onReadyToRecord() {
    }

    @Override
    public void onRecordingFinished() {
        mSender.onRecording();
    }

    @Override
    public void onTransferringData(int chunk, byte[] data) {
        mSender.onTransferring(chunk, data);
    }

    @Override
    public void onTransferringDone(boolean success) {
        if (success) {
            mSender.onTransferringDone();
        } else {
            mSender.onTransferringError();
        }
    }
}
