package com.sysalio.connected.core.car.media.lifecycle;

import com.sysalio.connected.car.util.Logger;

/**
 * Base class of the audio connection state.
 * 
 */
public class AudioConnectionState {
    /**
     * Every event handler here only logs. A state that does not override an event therefore
     * ignores it and keeps the machine in the same state.
     */
    private static final Logger sLogger = Logger.getLogger("connected.library.audio");

    /**
     * Package-private so that subclasses can trigger transitions and focus updates on the shared
     * machine.
     */
    final AudioConnectionStatemachine mStateMachine;

    /**
     * Create the state with a reference to the statemachine which holds the
     * whole status.
     * 
     * @param machine The statemachine storing the overall audio streaming
     *            status
     */
    public AudioConnectionState(AudioConnectionStatemachine machine) {
        // One state instance is created for each transition and is never reused after it has been
        // left.
        mStateMachine = machine;
    }

    /**
     * Event on connection mode deactivation.
     * 
     * @param appId The id of the app calling the connection
     * @param connectionType Type of stream, as defined in
     *            {@link com.sysalio.connected.media.CarAudioManager.StreamType StreamType}
     */
    public void onConnectionDeactivated(String appId, int connectionType) {
        // getClass().getName() makes the log show the concrete subclass, so overriding states
        // should call super to keep the trace.
        sLogger.d(getClass().getName() + ".onConnectionDeactivated(%s, %d)", appId,
                connectionType);
    }

    /**
     * Event on connection mode denial.
     * 
     * @param appId The id of the app calling the connection
     * @param connectionType Type of stream, as defined in
     *            {@link com.sysalio.connected.media.CarAudioManager.StreamType StreamType}
     */
    public void onConnectionDenied(String appId, int connectionType) {
        sLogger.d(getClass().getName() + ".onConnectionDenied(%s, %d)", appId,
                connectionType);
    }

    /** Event on connection mode grant.
     * 
     * @param appId The id of the app calling the connection
     * @param connectionType Type of stream, as defined in
     *            {@link com.sysalio.connected.media.CarAudioManager.StreamType StreamType}
     */
    public void onConnectionGranted(String appId, int connectionType) {
        sLogger.d(getClass().getName() + ".onConnectionGranted(%s, %d)", appId, connectionType);
    }

    /** Entry point into the state when the state machine switches to it. */
    public void onEntry() {
        // Called by setState only after the new state has been installed. Subclasses call super
        // first, so this log comes before their side effects.
        sLogger.d(getClass().getName() + ".onEntry()");
    }

    /** This point will be called on leaving the audio connection state. */
    public void onExit() {
        // Called by setState while this state is still current, before the next one replaces it.
        sLogger.d(getClass().getName() + ".onExit()");
    }

    /** Pause event.
     * 
     * @param appId The ID of the app.
     * @param connectionType Type of stream, as defined in
     *            {@link com.sysalio.connected.media.CarAudioManager.StreamType StreamType}
     */
    public void onPlayerStatusPause(String appId, int connectionType) {
        // Reached for player status 1 through onPlayerStatusEvent.
        sLogger.d(getClass().getName() + ".onPlayerStatusPause(%s, %d)", appId, connectionType);
    }

    /** Play event.
     * 
     * @param appId The ID of the app.
     * @param connectionType Type of stream, as defined in
     *            {@link com.sysalio.connected.media.CarAudioManager.StreamType StreamType}
     */
    public void onPlayerStatusPlay(String appId, int connectionType) {
        // Reached for player status 0 through onPlayerStatusEvent.
        sLogger.d(getClass().getName() + ".onPlayerStatusPlay(%s, %d)", appId, connectionType);
    }

    /** Stop event.
     * 
     * @param appId The ID of the app.
     * @param connectionType Type of stream, as defined in
     *            {@link com.sysalio.connected.media.CarAudioManager.StreamType StreamType}
     */
    public void onPlayerStatusStop(String appId, int connectionType) {
        // Reached for player status 2 through onPlayerStatusEvent.
        sLogger.d(getClass().getName() + ".onPlayerStatusStop(%s, %d)", appId, connectionType);
    }

    /** Event on audio connection focus release.
     * 
     * @param appId The id of the app which is releasing the focus
     * @param connectionType Type of stream, as defined in
     *            {@link com.sysalio.connected.media.CarAudioManager.StreamType StreamType}
     */
    public void onReleaseAudioFocus(String appId, int connectionType) {
        sLogger.d(getClass().getName() + ".onReleaseAudioFocus(%s, %d)", appId, connectionType);
    }

    /** Event on audio connection focus request.
     * 
     * @param appId The id of the app which is requesting the focus
     * @param connectionType Type of stream, as defined in
     *            {@link com.sysalio.connected.media.CarAudioManager.StreamType StreamType}
     */
    public void onRequestAudioFocus(String appId, int connectionType) {
        sLogger.d(getClass().getName() + ".onRequestAudioFocus(%s, %d)", appId, connectionType);
    }

}
