/*
 * Holds the constants for the oneway messages the head unit sends. A handler recognises a message
 * by comparing its Type with these and then reads its values with the Field keys. Each Type and
 * Field is made from a name string alone, so that name is all that ties it to the peer's message.
 * Unlike the two-way calls in MessageIds, none of these types is given a result type.
 */
package de.torvatec.idrive;

import org.apache.etch.bindings.java.msg.Field;
import org.apache.etch.bindings.java.msg.Type;

/**
 * The oneway messages the head unit sends to a connected app (the {@link RemotingEventListener}
 * events that {@link AppRecording} delivers) and their fields.
 */
public final class HmiMessages {

    /**
     * Private so the class cannot be instantiated; it only holds static constants.
     */
    private HmiMessages() {
    }

    /**
     * Types are kept in alphabetical order of constant name. Each is created once when the class
     * loads, so every handler compares against the same instances.
     */
    public static final Type AM_APP_EVENT = new Type("BMWRemoting.amAppEvent");
    public static final Type AV_CONNECTION_DEACTIVATED = new Type("BMWRemoting.avConnectionDeactivated");
    public static final Type AV_CONNECTION_DENIED = new Type("BMWRemoting.avConnectionDenied");
    public static final Type AV_CONNECTION_GRANTED = new Type("BMWRemoting.avConnectionGranted");
    public static final Type AV_MULTIMEDIA_BUTTON_EVENT = new Type("BMWRemoting.avMultimediaButtonEvent");
    public static final Type AV_REQUEST_PLAYER_STATE = new Type("BMWRemoting.avRequestPlayerState");
    /**
     * This is a separate type from CDS_PROPERTY_CHANGED_EVENT below, so matching one of the two
     * does not catch the other.
     */
    public static final Type CDS_PROPERTY_CHANGED_BINARY_EVENT = new Type("BMWRemoting.cdsPropertyChangedBinaryEvent");
    public static final Type CDS_PROPERTY_CHANGED_EVENT = new Type("BMWRemoting.cdsPropertyChangedEvent");
    public static final Type MAP_EVENT = new Type("BMWRemoting.mapEvent");
    public static final Type PIA_EVENT = new Type("BMWRemoting.piaEvent");
    public static final Type RCS_CONTROL = new Type("BMWRemoting.rcsControl");
    public static final Type RCS_ENT_LIST_EVENT = new Type("BMWRemoting.rcsEntListEvent");
    public static final Type RCS_ENT_PLAYLIST_EVENT = new Type("BMWRemoting.rcsEntPlaylistEvent");
    public static final Type RCS_ENT_SOURCE_EVENT = new Type("BMWRemoting.rcsEntSourceEvent");
    public static final Type RCS_HEADPHONE_EVENT = new Type("BMWRemoting.rcsHeadphoneEvent");
    public static final Type RCS_LOCK_EVENT = new Type("BMWRemoting.rcsLockEvent");
    public static final Type RCS_MUTE_EVENT = new Type("BMWRemoting.rcsMuteEvent");
    public static final Type RCS_PLAYBACK_EVENT = new Type("BMWRemoting.rcsPlaybackEvent");
    public static final Type RHMI_ACTION_EVENT = new Type("BMWRemoting.rhmiActionEvent");
    public static final Type RHMI_HMI_EVENT = new Type("BMWRemoting.rhmiHmiEvent");
    public static final Type VDS_DIAGNOSTIC = new Type("BMWRemoting.vdsDiagnostic");
    public static final Type VOICE_SESSION_STATE_CHANGED = new Type("BMWRemoting.voiceSessionStateChanged");
    public static final Type VRS_EVENT = new Type("BMWRemoting.vrsEvent");

    /**
     * Field keys are not grouped by message: one key such as STATE or DATA serves every type that
     * carries a value under that name. They are kept in alphabetical order too.
     */
    public static final Field ACTION_ID = new Field("actionId");
    public static final Field APP_PARAM = new Field("appParam");
    public static final Field BINARY_VALUE = new Field("binaryValue");
    public static final Field CONNECTION_TYPE = new Field("connectionType");
    public static final Field CONTROL_1 = new Field("control1");
    public static final Field CONTROL_2 = new Field("control2");
    public static final Field DATA = new Field("data");
    public static final Field DIAGNOSTICS_TYPE = new Field("diagnosticsType");
    public static final Field ENTRY_ID = new Field("entryId");
    public static final Field ENTRY_NAME = new Field("entryName");
    public static final Field EVENT_TYPE = new Field("eventType");
    public static final Field EVENT_VALUE = new Field("eventValue");
    public static final Field HEADPHONE_CONNECTED = new Field("headphoneConnected");
    public static final Field IDENT = new Field("ident");
    public static final Field IS_FOLDER = new Field("isFolder");
    public static final Field IS_PLAYABLE = new Field("isPlayable");
    public static final Field MAP_ID = new Field("mapId");
    public static final Field MUTED = new Field("muted");
    public static final Field PAYLOAD = new Field("payload");
    public static final Field PLAYER_STATE = new Field("playerState");
    public static final Field PLAYLIST_ID = new Field("playlistId");
    public static final Field PROPERTIES = new Field("properties");
    public static final Field PROPERTY_NAME = new Field("propertyName");
    public static final Field PROPERTY_VALUE = new Field("propertyValue");
    public static final Field SESSION_ID = new Field("sessionId");
    /**
     * Distinct from PLAYER_STATE above, so reading a message with the wrong one of the two does
     * not find the value.
     */
    public static final Field STATE = new Field("state");
    public static final Field TRACK_INDEX = new Field("trackIndex");
    public static final Field TRACK_NAMES = new Field("trackNames");
    public static final Field VRS_ID = new Field("vrsId");
}
