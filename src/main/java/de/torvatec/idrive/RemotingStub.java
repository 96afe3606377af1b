/*
 * Runs incoming messages on the server side against an implementation of the remoting interface.
 * When the class is initialised, its static block attaches a StubHelper to each of three message
 * types, so a message of that type is handed to the matching method. The two-way handlers build
 * the reply first, call the method, store either the result or the thrown exception under the
 * result field, and always send the reply back to the sender. The one-way diagnostic handler sends
 * a reply only when the call fails. Before any failure is reported, StubBase.sessionNotify passes
 * the exception to the implementation.
 */
package de.torvatec.idrive;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Pool;
import org.apache.etch.bindings.java.support.StubBase;
import org.apache.etch.bindings.java.support.StubHelper;
import org.apache.etch.util.core.Who;

import de.torvatec.idrive.BMWRemoting.VersionInfo;

public abstract class RemotingStub extends StubBase {

    static {
        MessageIds.verGetVersionType.setStubHelper(new StubHelper<BMWRemoting>() {
            @Override
            public void run(final DeliveryService _svc, final BMWRemoting _obj, final Who _sender, final Message _msg) throws Exception {
                // run only delegates to handle, which holds the dispatch logic.
                handle(_svc, _obj, _sender, _msg);
            }
            public final void handle(final DeliveryService _svc, final BMWRemoting _obj, final Who _sender, final Message _msg) throws Exception {
                final Message _reply = _msg.reply();
                final VersionInfo _result;
                try {
                    _result = _obj.ver_getVersion();
                    _reply.put(DefaultValueFactory._mf_result, _result);
                } catch (final Exception e) {
                    StubBase.sessionNotify(_obj, e);
                    // The exception takes the result's place in the same field, so the caller's
                    // _endcall finds it there and rethrows it.
                    _reply.put(DefaultValueFactory._mf_result, e);
                }
                _svc.transportMessage(_sender, _reply);
            }
        });
        MessageIds.diagPerfOnewayType.setStubHelper(new StubHelper<BMWRemoting>() {
            @Override
            public void run(final DeliveryService _svc, final BMWRemoting _obj, final Who _sender, final Message _msg) throws Exception {
                handle(_svc, _obj, _sender, _msg);
            }
            public final void handle(final DeliveryService _svc, final BMWRemoting _obj, final Who _sender, final Message _msg) throws Exception {
                try {
                    _obj.diag_perf_oneway(_msg.get(MessageIds.diagPerfValueField));
                } catch (final Exception e) {
                    StubBase.sessionNotify(_obj, e);
                    // The request is one-way and has no result type, so the reply uses the
                    // exception message type from the value factory.
                    final Message _reply = _msg.reply(_msg.vf().get_mt__exception());
                    _reply.put(DefaultValueFactory._mf_result, e);
                    _svc.transportMessage(_sender, _reply);
                }
            }
        });
        MessageIds.mapAbortImportType.setStubHelper(new StubHelper<BMWRemoting>() {
            @Override
            public void run(final DeliveryService _svc, final BMWRemoting _obj, final Who _sender, final Message _msg) throws Exception {
                handle(_svc, _obj, _sender, _msg);
            }
            public final void handle(final DeliveryService _svc, final BMWRemoting _obj, final Who _sender, final Message _msg) throws Exception {
                final Message _reply = _msg.reply();
                try {
                    // The fields are cast from Object; a field of another type makes the cast
                    // throw ClassCastException inside the try, and it goes back to the caller as
                    // the result. An absent field reaches the method as null.
                    _obj.map_abortImport((Integer)_msg.get(MessageIds.sessionIdField), (Integer)_msg.get(MessageIds.importIdField), (Integer)_msg.get(MessageIds.countField));
                } catch (final Exception e) {
                    StubBase.sessionNotify(_obj, e);
                    _reply.put(DefaultValueFactory._mf_result, e);
                }
                // Sent even on success with no result field, since the caller's endAbortImport
                // still waits for a reply to finish.
                _svc.transportMessage(_sender, _reply);
            }
        });
    }

    /**
     * Hands the delivery service, implementation and both pools to StubBase, which runs the
     * helpers registered above.
     */
    public RemotingStub(final DeliveryService _svc, final BMWRemoting _obj, final Pool _pool, final Pool _support) {
        super(_svc, _obj, _pool, _support);
    }
}
