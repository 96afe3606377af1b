// Stand-in for Apache Etch's org.apache.etch.bindings.java.transport.DefaultDeliveryService: calls
// go out through the mailbox manager and their results are read back; START_AND_WAIT_UP and
// STOP_AND_WAIT_DOWN wait for the connection to come up or go down.
package org.apache.etch.bindings.java.transport;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.support.DefaultValueFactory;
import org.apache.etch.bindings.java.support.DeliveryService;
import org.apache.etch.bindings.java.support.Mailbox;
import org.apache.etch.util.Resources;
import org.apache.etch.util.TimeoutException;
import org.apache.etch.util.URL;
import org.apache.etch.util.core.Who;
import org.apache.etch.util.core.io.Session;
import org.apache.etch.util.core.io.Transport;

public class DefaultDeliveryService implements DeliveryService {
    private final PlainMailboxManager transport;
    private SessionMessage session;
    private boolean up;

    /**
     * uri and resources are never read, so no URI term or resource changes how this service
     * behaves.
     */
    public DefaultDeliveryService(PlainMailboxManager transport, URL uri, Resources resources) {
        this.transport = transport;
        transport.setSession(this);
    }

    public DefaultDeliveryService(PlainMailboxManager transport, String uri, Resources resources) {
        this(transport, new URL(uri), resources);
    }

    @Override
    public Mailbox begincall(Message msg) {
        try {
            return transport.transportCall(null, msg);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object endcall(Mailbox mb, Type responseType) throws Exception {
        Message reply;
        try {
            // read(0) waits until a reply arrives or the mailbox is closed. Etch instead reads
            // with the response type's timeout, and here responseType only names the call in the
            // timeout message.
            reply = mb.read(0);
        } finally {
            mb.closeDelivery();
        }
        if (reply == null) {
            throw new TimeoutException("no reply for " + responseType + ": connection down");
        }
        // The result is always taken from _mf_result, not from a response field belonging to
        // responseType. An Exception stored there is thrown to the caller.
        Object result = reply.get(DefaultValueFactory._mf_result);
        if (result instanceof Exception) {
            throw (Exception) result;
        }
        return result;
    }

    @Override
    public void transportMessage(Who recipient, Message msg) throws Exception {
        transport.transportMessage(recipient, msg);
    }

    @Override
    public void transportControl(Object control, Object value) throws Exception {
        transport.transportControl(control, value);
        if (Transport.START_AND_WAIT_UP.equals(control)) {
            waitFor(true, (Integer) value);
        } else if (Transport.STOP_AND_WAIT_DOWN.equals(control)) {
            waitFor(false, (Integer) value);
        }
    }

    private synchronized void waitFor(boolean state, int maxDelay) throws Exception {
        long end = System.currentTimeMillis() + maxDelay;
        while (up != state) {
            // With maxDelay 0 this throws a TimeoutException at once unless the connection is
            // already in the wanted state, whereas Etch takes 0 to mean waiting without limit.
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new TimeoutException("connection not " + (state ? "up" : "down") + " after " + maxDelay + " ms");
            }
            wait(left);
        }
    }

    @Override
    public void sessionNotify(Object event) throws Exception {
        if (Session.UP.equals(event) || Session.DOWN.equals(event)) {
            synchronized (this) {
                up = Session.UP.equals(event);
                notifyAll();
            }
        }
        if (session != null) {
            session.sessionNotify(event);
        }
    }

    @Override
    public boolean sessionMessage(Who sender, Message msg) throws Exception {
        return session != null && session.sessionMessage(sender, msg);
    }

    @Override
    public void sessionControl(Object control, Object value) throws Exception {
        if (session != null) {
            session.sessionControl(control, value);
        }
    }

    @Override
    public Object sessionQuery(Object query) throws Exception {
        return session != null ? session.sessionQuery(query) : null;
    }

    @Override
    public SessionMessage getSession() {
        return session;
    }

    @Override
    public void setSession(SessionMessage session) {
        this.session = session;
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
