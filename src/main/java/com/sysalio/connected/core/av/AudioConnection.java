/*
 * Wraps one adapter handle, created in the constructor from the app id and the stream type's name
 * with this object as its listener. requestAudioFocus and releaseAudioFocus open or close the
 * connection of the type that matches the stream, and destroy disposes the handle. The adapter's
 * callbacks go to InternalCarAudioManager's state machine for this stream type and app, with the
 * stream's ordinal; player-state requests pass only while focus is requested or LUM is observed.
 */
package com.sysalio.connected.core.av;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.remoting.AudioAdapter;
import com.sysalio.connected.media.CarAudioManager;

import de.torvatec.idrive.BMWRemoting;

/**
 * One app's audio connection of one stream on the head unit: asks for and gives back the stream,
 * and hands the head unit's answers and player requests to the stream's state machine.
 */
public class AudioConnection implements AudioAdapter.Listener {

    private static final Logger sLogger = Logger.getLogger("connected.library.audio");

    private final String mAppId;
    private final AudioAdapter mAdapter;
    private final CarAudioManager.StreamType mStreamType;
    /**
     * Every later adapter call names this connection by this handle, up to dispose in destroy.
     */
    private final int mHandle;
    /**
     * Only startObservingLUM sets this, and nothing in this class clears it.
     */
    private boolean mObservingLum;
    private boolean mFocusRequested;

    public AudioConnection(String appId, AudioAdapter adapter, CarAudioManager.StreamType streamType) {
        mAppId = appId;
        mAdapter = adapter;
        mStreamType = streamType;
        mHandle = adapter.create(appId, streamType.name(), this);
    }

    private BMWRemoting.AVConnectionType getConnectionType() {
        // Only INTERRUPT maps to the interrupt type and every other stream type to entertainment;
        // request and close both use this, so they refer to the same connection.
        return mStreamType == CarAudioManager.StreamType.INTERRUPT
                ? BMWRemoting.AVConnectionType.AV_CONNECTION_TYPE_INTERRUPT
                : BMWRemoting.AVConnectionType.AV_CONNECTION_TYPE_ENTERTAINMENT;
    }

    /** The app takes the focus when the head unit makes it the audio source (LUM). */
    public void startObservingLUM() {
        mObservingLum = true;
    }

    public void requestAudioFocus() {
        // With the flag set, onRequestPlayerState passes the head unit's player requests on to the
        // state machine.
        mFocusRequested = true;
        mAdapter.requestConnection(mHandle, getConnectionType());
    }

    public void releaseAudioFocus() {
        // After this, player requests are dropped unless LUM is being observed.
        mFocusRequested = false;
        mAdapter.closeConnection(mHandle, getConnectionType());
    }

    public void destroy() {
        mAdapter.dispose(mHandle);
    }

    @Override
    public void onConnectionGranted(BMWRemoting.AVConnectionType type) {
        // The state machine gets the stream's ordinal, not the type from the callback; the denied
        // and deactivated handlers below do the same.
        InternalCarAudioManager.INSTANCE.getStateMachine(mStreamType, mAppId)
                .onConnectionGrantedEvent(mAppId, mStreamType.ordinal());
    }

    @Override
    public void onConnectionDenied(BMWRemoting.AVConnectionType type) {
        InternalCarAudioManager.INSTANCE.getStateMachine(mStreamType, mAppId)
                .onConnectionDeniedEvent(mAppId, mStreamType.ordinal());
    }

    @Override
    public void onConnectionDeactivated(BMWRemoting.AVConnectionType type) {
        InternalCarAudioManager.INSTANCE.getStateMachine(mStreamType, mAppId)
                .onConnectionDeactivatedEvent(mAppId, mStreamType.ordinal());
    }

    /** The head unit asks the app to play, pause or stop (ordinals 0, 1, 2). */
    @Override
    public void onRequestPlayerState(BMWRemoting.AVConnectionType type, BMWRemoting.AVPlayerState state) {
        // With focus released and LUM never observed, both flags are false and the request is only
        // logged; after startObservingLUM alone, it passes.
        if (!mFocusRequested && !mObservingLum) {
            sLogger.d("%s: player state %s for a stream it does not use", mAppId, state);
            return;
        }
        // The enum's ordinal is passed as an int, so the state machine reads the enum's order.
        InternalCarAudioManager.INSTANCE.getStateMachine(mStreamType, mAppId)
                .onPlayerStatusEvent(mAppId, mStreamType.ordinal(), state.ordinal());
    }

    @Override
    public void onMultimediaButtonEvent(BMWRemoting.AVButtonEvent event) {
        // Button events ignore both flags and go to the manager by ordinal, not to a stream's
        // state machine.
        InternalCarAudioManager.INSTANCE.notifyMultimediaButtonEvent(event.ordinal());
    }
}
