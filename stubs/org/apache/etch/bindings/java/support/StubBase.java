// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.StubBase: receives the messages
// of a delivery service and runs the stub helper of each message's type on the implementation.
package org.apache.etch.bindings.java.support;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.transport.SessionMessage;
import org.apache.etch.util.core.Who;

public class StubBase<T> implements SessionMessage {
    protected final DeliveryService _svc;
    protected final T _obj;

    public StubBase(DeliveryService svc, T obj, Pool queued, Pool free) {
        _svc = svc;
        _obj = obj;
        svc.setSession(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean sessionMessage(Who sender, Message msg) throws Exception {
        StubHelper<T> helper = (StubHelper<T>) msg.type().getStubHelper();
        if (helper == null) {
            return false;
        }
        helper.run(_svc, _obj, sender, msg);
        return true;
    }

    @Override
    public void sessionNotify(Object event) throws Exception {
        sessionNotify(_obj, event);
    }

    @Override
    public void sessionControl(Object control, Object value) throws Exception {
        if (_obj instanceof ObjSession) {
            ((ObjSession) _obj)._sessionControl(control, value);
        }
    }

    @Override
    public Object sessionQuery(Object query) throws Exception {
        return _obj instanceof ObjSession ? ((ObjSession) _obj)._sessionQuery(query) : null;
    }

    /** Passes event on to obj if it is an ObjSession. */
    public static void sessionNotify(Object obj, Object event) throws Exception {
        if (obj instanceof ObjSession) {
            ((ObjSession) obj)._sessionNotify(event);
        }
    }
}
