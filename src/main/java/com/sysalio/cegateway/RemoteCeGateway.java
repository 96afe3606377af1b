package com.sysalio.cegateway;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.RemoteBase;

/**
 * Base of the proxies of a remote CeGateway peer: a oneway message is sent and not answered; a call
 * waits for its result, and a RuntimeException or a declared exception from the peer is thrown here.
 */
public class RemoteCeGateway extends RemoteBase implements CeGateway {
    public RemoteCeGateway(DeliveryService svc, ValueFactory vf) {
        super(svc, vf);
    }

    protected final void _oneway(Message msg) {
        try {
            _send(msg);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("unexpected exception from peer: " + e, e);
        }
    }

    protected final Object _call(Message msg, Type resultType) throws Exception {
        return _endcall(_begincall(msg), resultType);
    }
}
