/*
 * State entered after a connection is deactivated. On entry it marks the focus holder as LOSS and
 * notifies the audio manager. It leaves this state on a grant for an INTERRUPT stream, on a play
 * status, or on a new focus request.
 */
package com.sysalio.connected.core.car.media.lifecycle;

import com.sysalio.connected.media.CarAudioManager;

/**
 * Transiting state when the connection has been deactivated.
 * 
 */
public class StateDeactivated extends AudioConnectionState {

    public StateDeactivated(AudioConnectionStatemachine statemachine) {
        super(statemachine);
    }

    @Override
    public void onConnectionGranted(String appId, int connectionType) {
        super.onConnectionGranted(appId, connectionType);
        // Only an INTERRUPT grant moves straight to granted. Grants for other stream types are
        // only logged by super.
        if (connectionType == CarAudioManager.StreamType.INTERRUPT.ordinal()) {
            mStateMachine.transitionGoToFocusGranted(appId, connectionType);
        }
    }

    @Override
    public void onEntry() {
        super.onEntry();
        // Force update the focus holder in case of a connection deactivation.
        mStateMachine.updateFocus(CarAudioManager.AudioFocus.LOSS);
    }

    @Override
    public void onPlayerStatusPlay(String appId, int connectionType) {
        super.onPlayerStatusPlay(appId, connectionType);
        // Play resumes focus for any stream type and replaces the holder with a GAIN holder for
        // this app.
        mStateMachine.transitionGoToFocusGranted(appId, connectionType);
    }
    
    @Override
    public void onRequestAudioFocus(String appId, int connectionType) {
        super.onRequestAudioFocus(appId, connectionType);
        mStateMachine.switchAudioFocus(appId, CarAudioManager.StreamType.toEnum(connectionType));
    }
}
