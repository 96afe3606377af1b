package com.sysalio.connected.core.car.media.lifecycle;

import com.sysalio.connected.media.CarAudioManager;

/**
 * The state of a stream no app has asked focus for yet: a request asks the head unit, and the
 * head unit's play request or interrupt grant gives the focus.
 */
public class StateInitialized extends AudioConnectionState {

    public StateInitialized(AudioConnectionStatemachine statemachine) {
        super(statemachine);
    }

    @Override
    public void onConnectionGranted(String appId, int connectionType) {
        super.onConnectionGranted(appId, connectionType);
        if (connectionType == CarAudioManager.StreamType.INTERRUPT.ordinal()) {
            mStateMachine.transitionGoToFocusGranted(appId, connectionType);
        }
    }

    @Override
    public void onPlayerStatusPlay(String appId, int connectionType) {
        super.onPlayerStatusPlay(appId, connectionType);
        mStateMachine.transitionGoToFocusGranted(appId, connectionType);
    }

    @Override
    public void onRequestAudioFocus(String appId, int connectionType) {
        super.onRequestAudioFocus(appId, connectionType);
        mStateMachine.switchAudioFocus(appId, CarAudioManager.StreamType.toEnum(connectionType));
    }
}
