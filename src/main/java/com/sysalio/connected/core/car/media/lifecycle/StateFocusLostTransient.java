/*
 * State for a connection that has lost focus for now. On entry the holder is set to LOSS_TRANSIENT
 * and the audio manager is notified. Play returns to granted, while stop or deactivation moves on
 * to deactivated. Focus releases go to the audio manager, and focus requests go to the state
 * machine.
 */
package com.sysalio.connected.core.car.media.lifecycle;

import com.sysalio.connected.core.av.InternalCarAudioManager;
import com.sysalio.connected.media.CarAudioManager;

/**
 * State of the Audio Connection which has lost its focus transiently. When entering the state, the
 * {@link InternalCarAudioManager} is notified of the transient focus loss.
 * 
 */
public class StateFocusLostTransient extends AudioConnectionState {
    
    public StateFocusLostTransient(AudioConnectionStatemachine statemachine) {
        super(statemachine);
    }

    @Override
    public void onConnectionDeactivated(String appId, int connectionType) {
        super.onConnectionDeactivated(appId, connectionType);
        mStateMachine.setState(new StateDeactivated(mStateMachine));
    }

    @Override
    public void onConnectionGranted(String appId, int connectionType) {
        // Unlike StateDeactivated, a grant here is only logged and this state is kept.
        super.onConnectionGranted(appId, connectionType);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // The existing holder is updated in place rather than replaced, so its app id and stream
        // type stay as they were.
        mStateMachine.updateFocus(CarAudioManager.AudioFocus.LOSS_TRANSIENT);
    }

    @Override
    public void onPlayerStatusPlay(String appId, int connectionType) {
        super.onPlayerStatusPlay(appId, connectionType);
        mStateMachine.transitionGoToFocusGranted(appId, connectionType);
    }

    @Override
    public void onPlayerStatusStop(String appId, int connectionType) {
        super.onPlayerStatusStop(appId, connectionType);
        // After entry, StateDeactivated lowers the focus from LOSS_TRANSIENT to LOSS.
        mStateMachine.setState(new StateDeactivated(mStateMachine));
    }

    @Override
    public void onReleaseAudioFocus(String appId, int connectionType) {
        super.onReleaseAudioFocus(appId, connectionType);
        InternalCarAudioManager.INSTANCE.handleOnAudioFocusRelease(appId, CarAudioManager.StreamType.toEnum(connectionType));
    }

    @Override
    public void onRequestAudioFocus(String appId, int connectionType) {
        super.onRequestAudioFocus(appId, connectionType);
        // For the app already in the holder, LOSS_TRANSIENT is neither LOSS, UNKNOWN nor GAIN, so
        // switchAudioFocus does nothing. A different app triggers a new request and moves to
        // StateFocusRequested.
        mStateMachine.switchAudioFocus(appId, CarAudioManager.StreamType.toEnum(connectionType));
    }
}
