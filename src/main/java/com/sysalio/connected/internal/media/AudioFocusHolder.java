package com.sysalio.connected.internal.media;

import android.content.Intent;

import com.sysalio.connected.media.CarAudioManager;

/**
 * Who holds or asks for which audio focus on which stream, as the focus requests and changes
 * carry it between the apps and the audio manager app in an intent.
 */
public class AudioFocusHolder {

    static final String EXTRA_APPLICATION_ID = "EXTRA_APPLICATION_ID";

    private String mAppId;
    private CarAudioManager.StreamType mConnectionType;
    private CarAudioManager.AudioFocus mFocus;

    /** Nobody holding an unknown focus. */
    public AudioFocusHolder() {
        this("UNKNOWN_APP_ID", CarAudioManager.StreamType.UNKNOWN, CarAudioManager.AudioFocus.UNKNOWN);
    }

    public AudioFocusHolder(String appId, CarAudioManager.StreamType connectionType, CarAudioManager.AudioFocus focus) {
        mAppId = appId;
        mConnectionType = connectionType;
        mFocus = focus;
    }

    /** The holder an intent made by {@link #toIntent()} carries. */
    public AudioFocusHolder(Intent intent) {
        this(intent.getStringExtra(EXTRA_APPLICATION_ID) != null ? intent.getStringExtra(EXTRA_APPLICATION_ID)
                : "UNKNOWN_APP_ID",
                CarAudioManager.StreamType.toEnum(intent.getIntExtra(CarAudioManager.EXTRA_AUDIO_CONNECTION_TYPE, -1)),
                CarAudioManager.AudioFocus.toEnum(intent.getIntExtra(CarAudioManager.EXTRA_AUDIO_CONNECTION_FOCUS, -1)));
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public CarAudioManager.StreamType getConnectionType() {
        return mConnectionType;
    }

    public void setConnectionType(CarAudioManager.StreamType connectionType) {
        mConnectionType = connectionType;
    }

    public CarAudioManager.AudioFocus getFocus() {
        return mFocus;
    }

    public void setFocus(CarAudioManager.AudioFocus focus) {
        mFocus = focus;
    }

    /** An intent (without action) carrying the holder. */
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_APPLICATION_ID, mAppId);
        intent.putExtra(CarAudioManager.EXTRA_AUDIO_CONNECTION_TYPE, mConnectionType.ordinal());
        intent.putExtra(CarAudioManager.EXTRA_AUDIO_CONNECTION_FOCUS, mFocus.ordinal());
        return intent;
    }

    @Override
    public String toString() {
        return "AudioFocusHolder[" + mAppId + ", " + mConnectionType + ", " + mFocus + "]";
    }
}
