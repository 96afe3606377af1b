package com.sysalio.connected.core.car.media.lifecycle;

import com.sysalio.connected.core.av.InternalCarAudioManager;
import com.sysalio.connected.internal.media.AudioFocusHolder;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.media.CarAudioManager;

/**
 * Statemachine holding the current state and the current status of the
 * {@link AudioFocusHolder}. Allows notifying of events and transition changes
 * as well as setting and updating the correct state.
 * 
 */
public class AudioConnectionStatemachine {

    private static final Logger sLogger = Logger.getLogger("connected.library.audio");

    /**
     * Never null: it is set in the constructor and afterwards changed only through setState.
     */
    private AudioConnectionState mCurrentState;
    private AudioFocusHolder mFocusHolder;

    /** Creates the {@link AudioConnectionStatemachine}. The machine starts in the initialized
     * state.
     * 
     * @param connectionType the connection type to initialize the underlying {@link
     * AudioFocusHolder}.
     */
    public AudioConnectionStatemachine(CarAudioManager.StreamType connectionType) {
        sLogger.d("AudioConnectionStatemachine(%s)", connectionType);
        // The initial state is assigned directly, so it gets no onEntry call.
        mCurrentState = new StateInitialized(this);
        mFocusHolder = new AudioFocusHolder();
        
        mFocusHolder.setConnectionType(connectionType);
    }
    
    /**
     * Returns the holder storing audio connection lifecycle and audio focus
     * status.
     * 
     * @return the audio focus holder.
     */
    public AudioFocusHolder getFocusHolder() {
        return mFocusHolder;
    }

    /**
     * Method called when an audio connection deactivation event has been
     * received.
     * 
     * @param appId The application id of the client.
     * @param streamType The stream type this client wants to listen to.
     *            According to {@link CarAudioManager.StreamType}.
     */
    public synchronized void onConnectionDeactivatedEvent(String appId, int streamType) {
        // The event methods are synchronized on the machine, so all transitions triggered by one
        // event finish before the next event is dispatched.
        sLogger.d("onConnectionDeactivatedEvent(%s, %s)", appId, streamType);
        mCurrentState.onConnectionDeactivated(appId, streamType);
    }

    /**
     * Method called when an audio connection denial event has been received.
     * 
     * @param appId The application id of the client.
     * @param streamType The stream type this client wants to listen to.
     *            According to {@link CarAudioManager.StreamType}.
     */
    public synchronized void onConnectionDeniedEvent(String appId, int streamType) {
        sLogger.d("onConnectionDenied(%s, %s)", appId, streamType);
        mCurrentState.onConnectionDenied(appId, streamType);
    }

    /**
     * Method called when an audio connection grant event has been received.
     * 
     * @param appId The application id of the client.
     * @param streamType The stream type this client wants to listen to.
     *            According to {@link CarAudioManager.StreamType}.
     */
    public synchronized void onConnectionGrantedEvent(String appId, int streamType) {
        sLogger.d("onConnectionGrantedEvent(%s, %s)", appId, streamType);
        mCurrentState.onConnectionGranted(appId, streamType);
    }

    /**
     * Method called when an audio focus release event has been received.
     * 
     * @param appId The application id of the client.
     * @param streamType The stream type this client wants to listen to.
     *            According to {@link CarAudioManager.StreamType}.
     */
    public synchronized void onFocusReleaseEvent(String appId, int streamType) {
        sLogger.d("onFocusReleaseEvent(%s, %s)", appId, streamType);
        mCurrentState.onReleaseAudioFocus(appId, streamType);
    }

    /**
     * Method called when an audio focus request event has been received.
     * 
     * @param appId The application id of the client.
     * @param streamType The stream type this client wants to listen to.
     *            According to {@link CarAudioManager.StreamType}.
     */
    public synchronized void onFocusRequestEvent(String appId, int streamType) {
        sLogger.d("onFocusRequestEvent(%s, %s)", appId, streamType);
        mCurrentState.onRequestAudioFocus(appId, streamType);
    }

    /**
     * Method called when a player status event has been received. Handles
     * updates of the status (0 = play, 1 = pause, 2 = stop).
     * 
     * @param appId The application id of the client.
     * @param streamType The stream type this client wants to listen to.
     *            According to {@link CarAudioManager.StreamType}.
     * @param playerStatus The new player status.
     */
    public synchronized void onPlayerStatusEvent(String appId, int streamType, int playerStatus) {
        sLogger.d("onPlayerStatusEvent(%s, %s)", appId, streamType);
        // Status 0 means play, 1 pause and 2 stop. Any other value is ignored without a
        // transition.
        switch (playerStatus) {
        case 0:
            mCurrentState.onPlayerStatusPlay(appId, streamType);
            break;
        case 1:
            mCurrentState.onPlayerStatusPause(appId, streamType);
            break;
        case 2:
            mCurrentState.onPlayerStatusStop(appId, streamType);
            break;
        default:
            break;
        }
    }

    /**
     * Goes through setState, so the current state's onExit still runs before the machine returns
     * to the initialized state.
     */
    public synchronized void reset() {
    	setState(new StateInitialized(this));
    }
    
    /**
     * The order is onExit of the old state, then the swap, then onEntry of the new one. The lock
     * is reentrant, so an onEntry that triggers another transition nests inside this call on the
     * same thread.
     */
    public synchronized void setState(AudioConnectionState newState) {
        mCurrentState.onExit();
        mCurrentState = newState;
        mCurrentState.onEntry();
    }

    /**
     * Requests the focus for the given app unless it already holds it; an app
     * already holding GAIN only gets notified again.
     */
    public void switchAudioFocus(String appId, CarAudioManager.StreamType streamType) {
    	// The request is forwarded when another app asks (app ids are compared ignoring case) or
    	// when focus is LOSS or UNKNOWN. When the same app asks again while holding
    	// LOSS_TRANSIENT, nothing happens.
    	if (!(mFocusHolder.getAppId().equalsIgnoreCase(appId)) || 
    			mFocusHolder.getFocus().equals(CarAudioManager.AudioFocus.LOSS) ||
    			mFocusHolder.getFocus().equals(CarAudioManager.AudioFocus.UNKNOWN)) {
            // The request is forwarded before the machine enters StateFocusRequested.
            InternalCarAudioManager.INSTANCE.handleOnAudioFocusRequest(appId, streamType);
    		AudioConnectionState newState = new StateFocusRequested(this);
    		setState (newState);
        } else {
        	if (mFocusHolder.getFocus().equals(CarAudioManager.AudioFocus.GAIN)) {
        		// We already have GAIN, only notify about the focus again.
                InternalCarAudioManager.INSTANCE.notifyAudioFocusChanged(mFocusHolder);
        	}
        }
    }
    
    public void transitionGoToFocusGranted(String appId, int streamType) {
    	// The holder is replaced rather than updated, so references obtained earlier through
    	// getFocusHolder keep their old values. It must be replaced before setState, so that the
    	// GAIN notification on entry carries the new holder.
    	mFocusHolder = new AudioFocusHolder(appId, CarAudioManager.StreamType.toEnum(streamType), CarAudioManager.AudioFocus.GAIN);
        setState(new StateFocusGranted(this));
	}

    /**
     * Changes the current holder in place and notifies with that same object.
     */
    public void updateFocus(CarAudioManager.AudioFocus focus) {
        sLogger.d("updateFocus(%s, %s)", focus, mFocusHolder.getConnectionType());
        mFocusHolder.setFocus(focus);
        InternalCarAudioManager.INSTANCE.notifyAudioFocusChanged(mFocusHolder);
    }
}
