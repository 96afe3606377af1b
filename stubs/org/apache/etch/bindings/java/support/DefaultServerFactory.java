// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.DefaultServerFactory: joins a
// listener transport and the implementation factory; controls go down to the listener.
package org.apache.etch.bindings.java.support;

import org.apache.etch.util.core.io.Session;
import org.apache.etch.util.core.io.Transport;

public abstract class DefaultServerFactory implements ServerFactory {
    protected final Transport<ServerFactory> transport;
    private final Object implFactory;
    private Session session;

    public DefaultServerFactory(Transport<ServerFactory> listener, Object implFactory) {
        this.transport = listener;
        this.implFactory = implFactory;
        listener.setSession(this);
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public void setSession(Session session) {
        this.session = session;
    }

    @Override
    public void sessionControl(Object control, Object value) throws Exception {
        if (session != null) {
            session.sessionControl(control, value);
        }
    }

    @Override
    public void sessionNotify(Object event) throws Exception {
        if (session != null) {
            session.sessionNotify(event);
        }
    }

    @Override
    public Object sessionQuery(Object query) throws Exception {
        return session != null ? session.sessionQuery(query) : null;
    }

    @Override
    public void transportControl(Object control, Object value) throws Exception {
        transport.transportControl(control, value);
    }

    @Override
    public void transportNotify(Object event) throws Exception {
        transport.transportNotify(event);
    }

    @Override
    public Object transportQuery(Object query) throws Exception {
        return transport.transportQuery(query);
    }
}
