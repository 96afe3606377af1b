/*
 * Declares the callbacks the remote side raises into the application: app, audio, property, map,
 * vehicle, voice and HMI events. Every callback takes the session id first, so one listener can
 * tell sessions apart. Values that are plain numbers, such as types and indexes, come in as boxed
 * Integers. Because the interface extends the remoting service interface, one implementation both
 * answers requests and receives these events.
 */
package de.torvatec.idrive;

import java.util.Map;

/**
 * An implementor must also supply every method of the extended remoting interface, not only the
 * callbacks below.
 */
public interface RemotingEventListener extends BMWRemoting {

    void am_onAppEvent(Integer sessionId, String appId, String appName, AMEvent event);

    void av_connectionDeactivated(Integer sessionId, AVConnectionType connection);

    void av_connectionDenied(Integer sessionId, AVConnectionType connection);

    void av_connectionGranted(Integer sessionId, AVConnectionType connection);

    void av_multimediaButtonEvent(Integer sessionId, AVButtonEvent event);

    void av_requestPlayerState(Integer sessionId, AVConnectionType connection, AVPlayerState state);

    /**
     * Same event as cds_onPropertyChangedEvent, but it also carries a raw byte payload next to the
     * string value.
     */
    void cds_onPropertyChangedBinaryEvent(Integer sessionId, String istaString, String propertyname, String value, byte[] istaBinary);

    void cds_onPropertyChangedEvent(Integer sessionId, String istaString, String propertyname, String value);

    void map_onEvent(Integer sessionId, Integer importId, MapEvent event);

    void pia_onEvent(Integer sessionId, PIAEvent event, byte[] content);

    void rcs_control(Integer sessionId, Boolean play, Boolean quality);

    void rcs_entListEvent(Integer sessionId, Integer type, String artist, Boolean alphabetSearch, Boolean refresh);

    void rcs_entPlaylistEvent(Integer sessionId, Integer index, Integer type, String[] parameters);

    void rcs_entSourceEvent(Integer sessionId, Integer type);

    void rcs_headphoneEvent(Integer sessionId, Boolean headphone);

    void rcs_lockEvent(Integer sessionId, LockEvent event);

    void rcs_muteEvent(Integer sessionId, Boolean mute);

    void rcs_playbackEvent(Integer sessionId, PlaybackState state);

    /**
     * eventParam is a raw Map, so keys and values reach the listener untyped and must be cast by
     * the implementor.
     */
    void rhmi_onActionEvent(Integer sessionId, String hmiApplicationID, Integer eventID, Map eventParam);

    void rhmi_onHmiEvent(Integer sessionId, String hmiApplicationID, Integer eventID, Integer propID, Map eventParam);

    void vds_diagnosticHandler(Integer sessionId, VDSDiagnosticsType requestType, byte[] data);

    void voice_sessionStateChanged(Integer sessionId, VoiceSessionStateType state);

    /**
     * The payload length comes as its own argument next to the array.
     */
    void vrs_onEvent(Integer sessionId, VRSEvent event, Integer dataLength, byte[] data);

}
