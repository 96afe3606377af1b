package com.sysalio.cegateway.ar;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.RemoteBase;

/**
 * Base of the proxies of a remote ArService peer: a oneway message is sent and not answered; a call
 * waits for its result, and a RuntimeException or a declared exception from the peer is thrown here.
 */
public class RemoteArService extends RemoteBase implements ArService {
    public RemoteArService(DeliveryService svc, ValueFactory vf) {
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
