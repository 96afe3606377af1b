package com.sysalio.connected.core.car.media.lifecycle;

import com.sysalio.connected.core.av.InternalCarAudioManager;
import com.sysalio.connected.media.CarAudioManager;

/**
 * State of the Audio Connection which is granted focus and the source of the audio. When entering
 * the state, the {@link InternalCarAudioManager} is notified of the audio grant.
 * 
 */
public class StateFocusGranted extends AudioConnectionState {

    public StateFocusGranted(AudioConnectionStatemachine statemachine) {
        super(statemachine);
    }

    @Override
    public void onConnectionDeactivated(String appId, int connectionType) {
        super.onConnectionDeactivated(appId, connectionType);
        mStateMachine.setState(new StateDeactivated(mStateMachine));
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // When entered through transitionGoToFocusGranted, the holder already has GAIN, so this
        // mainly sends the notification.
        mStateMachine.updateFocus(CarAudioManager.AudioFocus.GAIN);
    }

    @Override
    public void onPlayerStatusPause(String appId, int connectionType) {
        super.onPlayerStatusPause(appId, connectionType);
        // Pause moves to a transient loss, the same as stop.
        mStateMachine.setState(new StateFocusLostTransient(mStateMachine));
    }

    @Override
    public void onPlayerStatusPlay(String appId, int connectionType) {
        // Play while already granted causes no transition.
        super.onPlayerStatusPlay(appId, connectionType);
    }

    @Override
    public void onPlayerStatusStop(String appId, int connectionType) {
        super.onPlayerStatusStop(appId, connectionType);
        // A stopped stream is treated as a transient focus loss.
        mStateMachine.setState(new StateFocusLostTransient(mStateMachine));
    }

    @Override
    public void onReleaseAudioFocus(String appId, int connectionType) {
        super.onReleaseAudioFocus(appId, connectionType);
        // The release is only forwarded, and the state stays the same. Any later transition
        // depends on further events.
        InternalCarAudioManager.INSTANCE.handleOnAudioFocusRelease(appId,CarAudioManager.StreamType.toEnum(connectionType));
    }

    @Override
    public void onRequestAudioFocus(String appId, int connectionType) {
        super.onRequestAudioFocus(appId, connectionType);
        // A repeated request from the same app while holding GAIN only re-sends the focus
        // notification.
        mStateMachine.switchAudioFocus(appId, CarAudioManager.StreamType.toEnum(connectionType));
    }

}
