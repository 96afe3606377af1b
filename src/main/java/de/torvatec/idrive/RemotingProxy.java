/*
 * Turns calls on the remoting interface into Etch messages sent to a peer. Each two-way call is
 * split in two: a begin method fills a new message of the request type and starts the call,
 * returning a Mailbox; an end method waits on that mailbox for the matching result type and
 * rethrows any failure. The interface methods chain begin and end, so they block until the reply
 * comes. The one-way diagnostic call sends its message with no mailbox and waits for no reply. The
 * class is abstract, so subclasses supply the interface methods not defined here.
 */
package de.torvatec.idrive;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Mailbox;
import org.apache.etch.bindings.java.support.RemoteBase;

public abstract class RemotingProxy extends RemoteBase implements BMWRemoting {

    public RemotingProxy(final DeliveryService svc, final ValueFactory vf) {
        super(svc, vf);
    }

    // A proxy stub for calling the remote implementation.
    public class RemotingCalls {

        /**
         * Returns as soon as the call is started, so a caller can do other work before passing the
         * Mailbox to endAbortImport.
         */
        public final Mailbox beginAbortImport(final Integer sessionId, final Integer importId, final Integer count) {
            final Message _qm = _newMessage(MessageIds.mapAbortImportType);
            _qm.put(MessageIds.sessionIdField, sessionId);
            _qm.put(MessageIds.importIdField, importId);
            _qm.put(MessageIds.countField, count);
            return _begincall(_qm);
        }

        /**
         * The checks rethrow each declared type unchanged; any other exception that is not a
         * RuntimeException cannot leave this method as is, so it is wrapped with the peer text.
         */
        public final void endAbortImport(final Mailbox _mb) throws IllegalArgumentException, SecurityException, ServiceException {
            try {
                _endcall(_mb, MessageIds.mapAbortImportResultType);
                return;
            } catch (final Exception e) {
                if (e instanceof SecurityException)
                    throw (SecurityException)e;
                if (e instanceof ServiceException)
                    throw (ServiceException)e;
                if (e instanceof IllegalArgumentException)
                    throw (IllegalArgumentException)e;
                if (e instanceof RuntimeException)
                    throw (RuntimeException)e;
                throw new RuntimeException("unexpected exception from peer: "+e, e);
            }
        }

        public final Mailbox beginGetVersion() {
            final Message _qm = _newMessage(MessageIds.verGetVersionType);
            return _begincall(_qm);
        }

        /**
         * Any RuntimeException is rethrown as is, and a checked one is wrapped.
         */
        public final VersionInfo endGetVersion(final Mailbox _mb) {
            try {
                final VersionInfo _result;
                // If the reply holds a value of another type, the cast throws ClassCastException;
                // being a RuntimeException, it is rethrown unchanged by the catch below.
                _result = (VersionInfo)_endcall(_mb, MessageIds.verGetVersionResultType);
                return _result;
            } catch (final Exception e) {
                if (e instanceof RuntimeException)
                    throw (RuntimeException)e;
                throw new RuntimeException("unexpected exception from peer: "+e, e);
            }
        }
    }

    /**
     * One shared call helper per proxy; callsAlias points at the same instance, not a copy.
     */
    public final RemotingCalls calls = new RemotingCalls();
    public final RemotingCalls callsAlias = calls;

    @Override
    public final void map_abortImport(final Integer sessionId, final Integer importId, final Integer count) throws IllegalArgumentException, SecurityException, ServiceException {
        // Reads the field once, so begin and end go through the same helper.
        final RemotingCalls _calls = calls;
        _calls.endAbortImport(_calls.beginAbortImport(sessionId, importId, count));
    }

    @Override
    public final VersionInfo ver_getVersion() {
        final RemotingCalls _calls = calls;
        return _calls.endGetVersion(_calls.beginGetVersion());
    }

    @Override
    public final void diag_perf_oneway(Object log) {
        // A one-way message: no mailbox and no result, so only errors raised while sending locally
        // can reach the caller.
        final Message _qm = _newMessage(MessageIds.diagPerfOnewayType);
        _qm.put(MessageIds.diagPerfValueField, log);
        try {
            _send(_qm);
        } catch (final Exception e) {
            if (e instanceof RuntimeException)
                throw (RuntimeException)e;
            throw new RuntimeException("unexpected exception from peer: "+e, e);
        }
    }
}
