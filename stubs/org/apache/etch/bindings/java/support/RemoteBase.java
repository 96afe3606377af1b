// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.RemoteBase: the proxy base of a
// remote peer, building messages and sending them or calling through the delivery service.
package org.apache.etch.bindings.java.support;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.util.core.io.Transport;

public class RemoteBase {
    protected final DeliveryService _svc;
    protected final ValueFactory _vf;

    public RemoteBase(DeliveryService svc, ValueFactory vf) {
        _svc = svc;
        _vf = vf;
    }

    public final Message _newMessage(Type type) {
        return new Message(type, _vf);
    }

    public final void _send(Message msg) throws Exception {
        _svc.transportMessage(null, msg);
    }

    public final Mailbox _begincall(Message msg) {
        return _svc.begincall(msg);
    }

    public final Object _endcall(Mailbox mb, Type responseType) throws Exception {
        return _svc.endcall(mb, responseType);
    }

    public void _start() throws Exception {
        _svc.transportControl(Transport.START, null);
    }

    public void _startAndWaitUp(int maxDelay) throws Exception {
        _svc.transportControl(Transport.START_AND_WAIT_UP, maxDelay);
    }

    public void _stop() throws Exception {
        _svc.transportControl(Transport.STOP, null);
    }

    public void _stopAndWaitDown(int maxDelay) throws Exception {
        _svc.transportControl(Transport.STOP_AND_WAIT_DOWN, maxDelay);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "/" + _svc;
    }
}
