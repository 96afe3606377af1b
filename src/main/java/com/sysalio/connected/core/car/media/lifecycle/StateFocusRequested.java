/*
 * Handles events for an audio connection whose focus was requested but not yet granted, always
 * calling the base state first and then choosing the next state. Deactivation, denial and a stop
 * report set StateDeactivated, and a pause report sets StateFocusLostTransient. A play report, or
 * a grant for the interrupt stream, goes through the state machine's focus-granted transition.
 * Focus release and new focus requests set no state here; they pass on to InternalCarAudioManager
 * and to the state machine's switchAudioFocus.
 */
package com.sysalio.connected.core.car.media.lifecycle;

import com.sysalio.connected.core.av.InternalCarAudioManager;
import com.sysalio.connected.media.CarAudioManager;

/**
 * State that indicates that the audio focus was requested via API, but not yet granted by the system.
 */
public class StateFocusRequested extends AudioConnectionState {

    /**
     * Default Constructor.
     * @param statemachine statemachine.
     */
    public StateFocusRequested(AudioConnectionStatemachine statemachine) {
        super(statemachine);
    }

    @Override
    public void onConnectionDeactivated(String serviceCategory, int streamType) {
        super.onConnectionDeactivated(serviceCategory, streamType);
        mStateMachine.setState(new StateDeactivated(mStateMachine));
    }

    @Override
    public void onConnectionDenied(String serviceCategory, int streamType) {
        super.onConnectionDenied(serviceCategory, streamType);
        mStateMachine.setState(new StateDeactivated(mStateMachine));
    }

    /**
     * Only a granted interrupt stream moves this state to focus granted.
     */
    @Override
    public void onConnectionGranted(String serviceCategory, int streamType) {
        super.onConnectionGranted(serviceCategory, streamType);
        // The stream type arrives as an int and is compared with the enum ordinal. A grant for any
        // other stream type stays in this state once the base call is done.
        if (streamType == CarAudioManager.StreamType.INTERRUPT.ordinal()) {
            mStateMachine.transitionGoToFocusGranted(serviceCategory, streamType);
        }
    }

    @Override
    public void onEntry() {
        super.onEntry();
    }

    /**
     * Handles pause requests.
     */
    @Override
    public void onPlayerStatusPause(String serviceCategory, int streamType) {
        super.onPlayerStatusPause(serviceCategory, streamType);
        mStateMachine.setState(new StateFocusLostTransient(mStateMachine));
    }

    @Override
    public void onPlayerStatusPlay(String serviceCategory, int streamType) {
        super.onPlayerStatusPlay(serviceCategory, streamType);
        // Unlike onConnectionGranted, this transition does not check the stream type, so a play
        // report for any stream counts as focus granted.
        mStateMachine.transitionGoToFocusGranted(serviceCategory, streamType);
    }

    /**
     * Handles stop requests.
     */
    @Override
    public void onPlayerStatusStop(String serviceCategory, int streamType) {
        super.onPlayerStatusStop(serviceCategory, streamType);
        mStateMachine.setState(new StateDeactivated(mStateMachine));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReleaseAudioFocus(String serviceCategory, int streamType) {
        super.onReleaseAudioFocus(serviceCategory, streamType);
        // The int stream type is turned back into the enum with toEnum before the manager is told
        // of the release.
        InternalCarAudioManager.INSTANCE.handleOnAudioFocusRelease(serviceCategory,
                CarAudioManager.StreamType.toEnum(streamType));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestAudioFocus(String serviceCategory, int streamType) {
        super.onRequestAudioFocus(serviceCategory, streamType);
        // The focus switch goes to the state machine, which receives the stream type as an enum,
        // not as the raw int.
        mStateMachine.switchAudioFocus(serviceCategory, CarAudioManager.StreamType.toEnum(streamType));
    }

}
