/*
 * Registers a handler on each of 23 HMI message types, once, when the class is initialized. Each
 * handler unpacks an event message and calls the matching RemotingEventListener method. Each
 * handler's run narrows the target object to the listener and hands off to dispatch. dispatch
 * reads the message fields by their HmiMessages keys, casts each one to its expected type and
 * calls the listener with them in a fixed order. A successful call sends nothing back. Any
 * Exception raised while reading, casting or handling goes first to StubBase.sessionNotify and
 * then back to the sender as an exception reply that carries the exception in its result field.
 */
package de.torvatec.idrive;

import java.util.Map;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;
import org.apache.etch.bindings.java.support.StubHelper;
import org.apache.etch.util.core.Who;

/**
 * Server-side stub that connects incoming HMI event messages to a RemotingEventListener. It holds no state
 * of its own. Each message type gets its handler once, in the static block below.
 */
public class AppRecording extends RemotingStub {

    /**
     * Passes the delivery service, listener and both pools straight to RemotingStub. The handlers
     * registered below get their target only as the Object argument of run, never through anything
     * set up by this constructor.
     */
    public AppRecording(DeliveryService service, RemotingEventListener listener, Pool requestPool, Pool responsePool) {
        super(service, listener, requestPool, responsePool);
    }

    static {
        // These registrations run when the class is initialized, which the JVM does once per
        // loaded class, for example on the first constructor call; until then this class has set
        // no helper on any of these message types. This first helper handles RHMI_ACTION_EVENT and
        // passes SESSION_ID, IDENT, ACTION_ID and PROPERTIES to rhmi_onActionEvent.
        HmiMessages.RHMI_ACTION_EVENT.setStubHelper(new StubHelper() {
            // The same unpack, call and error-reply shape recurs in every helper below. Returning
            // from inside the try means the success path produces no reply at all, while any
            // Exception from a field cast or from the listener itself lands in the catch. Anything
            // thrown inside the catch, such as a failure of transportMessage, is not caught here
            // and leaves dispatch through its throws clause; so does any Error, since only
            // Exception is caught.
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                // Assigned exactly once, and only on the failure path, in the catch below.
                final Message _reply;
                try {
                    // Each get is followed by a checked cast, so a field holding a value of
                    // another class throws ClassCastException right there. For example, if
                    // ACTION_ID arrived as a String, the ACTION_ID cast fails, rhmi_onActionEvent
                    // is never called, and the sender gets an exception reply instead of a partial
                    // call.
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    String ident = (String) _msg.get(HmiMessages.IDENT);
                    Integer actionId = (Integer) _msg.get(HmiMessages.ACTION_ID);
                    // The cast to the raw Map only checks that the value is some Map. Its keys and
                    // values are not checked, because generic types are erased at run time, so a
                    // wrong entry type shows up only later, inside the listener.
                    Map properties = (Map) _msg.get(HmiMessages.PROPERTIES);
                    // A null field value passes its cast unchanged, so the listener may receive
                    // null for any argument; nothing here checks that a field is present.
                    _obj.rhmi_onActionEvent(sessionId, ident, actionId, properties);
                    return;
                } catch (Exception _ex) {
                    // The listener hears of the failure before the reply is built, so a
                    // sessionNotify that throws keeps the exception reply from being sent.
                    StubBase.sessionNotify(_obj, _ex);
                    // The exception message type is looked up through the incoming message's own
                    // value factory, vf(), not through a fixed factory, and the reply is derived
                    // from the incoming message with reply().
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    // The caught exception object itself is stored under the result field, so the
                    // sender gets the exception rather than a text summary of it.
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    // The reply is addressed to _sender, the Who passed into run for this message.
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                // The listener cast happens here, before dispatch's try. If the stub object is not
                // a RemotingEventListener, the ClassCastException propagates to the caller instead of
                // producing an exception reply.
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RHMI_HMI_EVENT with the same pattern. It reads two Integer fields, EVENT_TYPE
        // and EVENT_VALUE, between IDENT and PROPERTIES. Because those arguments share one type,
        // swapping them in the rhmi_onHmiEvent call would still compile, so the call order must
        // match the listener's parameter order.
        HmiMessages.RHMI_HMI_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    String ident = (String) _msg.get(HmiMessages.IDENT);
                    Integer eventType = (Integer) _msg.get(HmiMessages.EVENT_TYPE);
                    Integer eventValue = (Integer) _msg.get(HmiMessages.EVENT_VALUE);
                    Map properties = (Map) _msg.get(HmiMessages.PROPERTIES);
                    _obj.rhmi_onHmiEvent(sessionId, ident, eventType, eventValue, properties);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                // As in every run here, this only narrows the Object target and forwards it; all
                // field handling lives in dispatch.
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles AM_APP_EVENT. SESSION_ID, IDENT and APP_PARAM are read, and PAYLOAD is cast to
        // AMEvent before am_onAppEvent is called. PAYLOAD is a key shared with several helpers
        // below that cast it to other types, so the cast here is what fixes its meaning for this
        // message type.
        HmiMessages.AM_APP_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    String ident = (String) _msg.get(HmiMessages.IDENT);
                    String appParam = (String) _msg.get(HmiMessages.APP_PARAM);
                    BMWRemoting.AMEvent amEvent = (BMWRemoting.AMEvent) _msg.get(HmiMessages.PAYLOAD);
                    _obj.am_onAppEvent(sessionId, ident, appParam, amEvent);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles CDS_PROPERTY_CHANGED_EVENT, passing PROPERTY_NAME and PROPERTY_VALUE to
        // cds_onPropertyChangedEvent. Both are String, so swapping the two gets or the two
        // arguments would compile and silently invert name and value.
        HmiMessages.CDS_PROPERTY_CHANGED_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    String ident = (String) _msg.get(HmiMessages.IDENT);
                    String propertyName = (String) _msg.get(HmiMessages.PROPERTY_NAME);
                    String propertyValue = (String) _msg.get(HmiMessages.PROPERTY_VALUE);
                    _obj.cds_onPropertyChangedEvent(sessionId, ident, propertyName, propertyValue);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles CDS_PROPERTY_CHANGED_BINARY_EVENT, which reads the same four fields as the text
        // variant above plus BINARY_VALUE as a byte array. The byte[] cast checks the array type
        // only, not its length, so an empty array reaches cds_onPropertyChangedBinaryEvent
        // unchanged.
        HmiMessages.CDS_PROPERTY_CHANGED_BINARY_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    String ident = (String) _msg.get(HmiMessages.IDENT);
                    String propertyName = (String) _msg.get(HmiMessages.PROPERTY_NAME);
                    String propertyValue = (String) _msg.get(HmiMessages.PROPERTY_VALUE);
                    byte[] binaryValue = (byte[]) _msg.get(HmiMessages.BINARY_VALUE);
                    _obj.cds_onPropertyChangedBinaryEvent(sessionId, ident, propertyName, propertyValue, binaryValue);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles AV_CONNECTION_DENIED with just SESSION_ID and CONNECTION_TYPE. This helper and
        // the AV_CONNECTION_GRANTED and AV_CONNECTION_DEACTIVATED helpers read the same two fields
        // with the same casts and differ only in the listener method they call, so the message
        // type alone decides which of the three runs.
        HmiMessages.AV_CONNECTION_DENIED.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.AVConnectionType connectionType = (BMWRemoting.AVConnectionType) _msg.get(HmiMessages.CONNECTION_TYPE);
                    _obj.av_connectionDenied(sessionId, connectionType);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles AV_REQUEST_PLAYER_STATE, reading CONNECTION_TYPE as AVConnectionType and
        // PLAYER_STATE as AVPlayerState and passing both, with the session, to
        // av_requestPlayerState. Nothing the listener returns is used, and no reply is sent on
        // success.
        HmiMessages.AV_REQUEST_PLAYER_STATE.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.AVConnectionType connectionType = (BMWRemoting.AVConnectionType) _msg.get(HmiMessages.CONNECTION_TYPE);
                    BMWRemoting.AVPlayerState playerState = (BMWRemoting.AVPlayerState) _msg.get(HmiMessages.PLAYER_STATE);
                    _obj.av_requestPlayerState(sessionId, connectionType, playerState);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles AV_CONNECTION_GRANTED with the field layout shared with the denied helper above,
        // ending in av_connectionGranted.
        HmiMessages.AV_CONNECTION_GRANTED.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.AVConnectionType connectionType = (BMWRemoting.AVConnectionType) _msg.get(HmiMessages.CONNECTION_TYPE);
                    _obj.av_connectionGranted(sessionId, connectionType);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles AV_CONNECTION_DEACTIVATED with that same two-field layout, ending in
        // av_connectionDeactivated.
        HmiMessages.AV_CONNECTION_DEACTIVATED.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.AVConnectionType connectionType = (BMWRemoting.AVConnectionType) _msg.get(HmiMessages.CONNECTION_TYPE);
                    _obj.av_connectionDeactivated(sessionId, connectionType);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles AV_MULTIMEDIA_BUTTON_EVENT, taking the shared PAYLOAD key as AVButtonEvent. A
        // PAYLOAD holding another helper's type, such as AMEvent, fails this cast and is answered
        // with an exception reply.
        HmiMessages.AV_MULTIMEDIA_BUTTON_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.AVButtonEvent payload = (BMWRemoting.AVButtonEvent) _msg.get(HmiMessages.PAYLOAD);
                    _obj.av_multimediaButtonEvent(sessionId, payload);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles VOICE_SESSION_STATE_CHANGED, reading STATE as VoiceSessionStateType. The
        // RCS_PLAYBACK_EVENT helper also reads the STATE key, but casts it to PlaybackState
        // instead.
        HmiMessages.VOICE_SESSION_STATE_CHANGED.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.VoiceSessionStateType state = (BMWRemoting.VoiceSessionStateType) _msg.get(HmiMessages.STATE);
                    _obj.voice_sessionStateChanged(sessionId, state);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles PIA_EVENT, pairing a PIAEvent from PAYLOAD with a byte array from DATA for
        // pia_onEvent. The VDS_DIAGNOSTIC and VRS_EVENT helpers also read the DATA key and
        // likewise cast it to byte[].
        HmiMessages.PIA_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.PIAEvent payload = (BMWRemoting.PIAEvent) _msg.get(HmiMessages.PAYLOAD);
                    byte[] data = (byte[]) _msg.get(HmiMessages.DATA);
                    _obj.pia_onEvent(sessionId, payload, data);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles MAP_EVENT, reading MAP_ID as Integer before PAYLOAD as MapEvent. map_onEvent
        // receives them as session, map id, payload, matching the order of the gets.
        HmiMessages.MAP_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    Integer mapId = (Integer) _msg.get(HmiMessages.MAP_ID);
                    BMWRemoting.MapEvent payload = (BMWRemoting.MapEvent) _msg.get(HmiMessages.PAYLOAD);
                    _obj.map_onEvent(sessionId, mapId, payload);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles VDS_DIAGNOSTIC, reading DIAGNOSTICS_TYPE as VDSDiagnosticsType and DATA as
        // byte[] for vds_diagnosticHandler. An exception thrown inside vds_diagnosticHandler is
        // treated the same way as a bad field: sessionNotify, then an exception reply.
        HmiMessages.VDS_DIAGNOSTIC.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.VDSDiagnosticsType diagnosticsType = (BMWRemoting.VDSDiagnosticsType) _msg.get(HmiMessages.DIAGNOSTICS_TYPE);
                    byte[] data = (byte[]) _msg.get(HmiMessages.DATA);
                    _obj.vds_diagnosticHandler(sessionId, diagnosticsType, data);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RCS_LOCK_EVENT, whose only argument besides the session is a LockEvent from
        // PAYLOAD.
        HmiMessages.RCS_LOCK_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.LockEvent payload = (BMWRemoting.LockEvent) _msg.get(HmiMessages.PAYLOAD);
                    _obj.rcs_lockEvent(sessionId, payload);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RCS_CONTROL, reading CONTROL_1 and CONTROL_2 as Boolean objects. Both have the
        // same type, so which key feeds the second and which the third parameter of rcs_control
        // depends only on the order written here.
        HmiMessages.RCS_CONTROL.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    Boolean control1 = (Boolean) _msg.get(HmiMessages.CONTROL_1);
                    Boolean control2 = (Boolean) _msg.get(HmiMessages.CONTROL_2);
                    _obj.rcs_control(sessionId, control1, control2);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RCS_MUTE_EVENT, passing MUTED as a boxed Boolean. A null value goes through as
        // null; if the listener unboxes it, the resulting NullPointerException is thrown inside
        // the try and produces an exception reply.
        HmiMessages.RCS_MUTE_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    Boolean muted = (Boolean) _msg.get(HmiMessages.MUTED);
                    _obj.rcs_muteEvent(sessionId, muted);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RCS_ENT_LIST_EVENT, the widest message in the RCS group: entry id, entry name
        // and the two Boolean flags IS_FOLDER and IS_PLAYABLE, passed to rcs_entListEvent in that
        // order.
        HmiMessages.RCS_ENT_LIST_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    Integer entryID = (Integer) _msg.get(HmiMessages.ENTRY_ID);
                    String entryName = (String) _msg.get(HmiMessages.ENTRY_NAME);
                    Boolean isFolder = (Boolean) _msg.get(HmiMessages.IS_FOLDER);
                    Boolean isPlayable = (Boolean) _msg.get(HmiMessages.IS_PLAYABLE);
                    _obj.rcs_entListEvent(sessionId, entryID, entryName, isFolder, isPlayable);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RCS_ENT_SOURCE_EVENT. It reuses the ENTRY_ID key of the list event and passes
        // only that id, with the session, to rcs_entSourceEvent.
        HmiMessages.RCS_ENT_SOURCE_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    Integer entryID = (Integer) _msg.get(HmiMessages.ENTRY_ID);
                    _obj.rcs_entSourceEvent(sessionId, entryID);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RCS_ENT_PLAYLIST_EVENT. TRACK_NAMES must arrive as a real String array: the
        // String[] cast rejects an Object[] even when every element is a String, and that ends in
        // an exception reply. TRACK_INDEX is passed on without being checked against the array's
        // length.
        HmiMessages.RCS_ENT_PLAYLIST_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    Integer playlistID = (Integer) _msg.get(HmiMessages.PLAYLIST_ID);
                    Integer trackIndex = (Integer) _msg.get(HmiMessages.TRACK_INDEX);
                    String[] trackNames = (String[]) _msg.get(HmiMessages.TRACK_NAMES);
                    _obj.rcs_entPlaylistEvent(sessionId, playlistID, trackIndex, trackNames);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RCS_PLAYBACK_EVENT, reading the shared STATE key as PlaybackState for
        // rcs_playbackEvent.
        HmiMessages.RCS_PLAYBACK_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.PlaybackState state = (BMWRemoting.PlaybackState) _msg.get(HmiMessages.STATE);
                    _obj.rcs_playbackEvent(sessionId, state);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles RCS_HEADPHONE_EVENT, passing the boxed HEADPHONE_CONNECTED flag to
        // rcs_headphoneEvent.
        HmiMessages.RCS_HEADPHONE_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    Boolean headphoneConnected = (Boolean) _msg.get(HmiMessages.HEADPHONE_CONNECTED);
                    _obj.rcs_headphoneEvent(sessionId, headphoneConnected);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
        // Handles VRS_EVENT, the last registration in the block. It reads a VRSEvent from PAYLOAD,
        // an Integer VRS_ID and a DATA byte array, in that order, and passes them to vrs_onEvent.
        // As in every helper, a failure in any one of the three casts stops before the listener is
        // called.
        HmiMessages.VRS_EVENT.setStubHelper(new StubHelper() {
            public final void dispatch(DeliveryService _svc, RemotingEventListener _obj, Who _sender, Message _msg) throws Exception {
                final Message _reply;
                try {
                    Integer sessionId = (Integer) _msg.get(HmiMessages.SESSION_ID);
                    BMWRemoting.VRSEvent payload = (BMWRemoting.VRSEvent) _msg.get(HmiMessages.PAYLOAD);
                    Integer vrsID = (Integer) _msg.get(HmiMessages.VRS_ID);
                    byte[] data = (byte[]) _msg.get(HmiMessages.DATA);
                    _obj.vrs_onEvent(sessionId, payload, vrsID, data);
                    return;
                } catch (Exception _ex) {
                    StubBase.sessionNotify(_obj, _ex);
                    _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, _ex);
                    _svc.transportMessage(_sender, _reply);
                }
            }

            @Override
            public void run(DeliveryService _svc, Object _obj, Who _sender, Message _msg) throws Exception {
                dispatch(_svc, (RemotingEventListener) _obj, _sender, _msg);
            }
        });
    }

}
