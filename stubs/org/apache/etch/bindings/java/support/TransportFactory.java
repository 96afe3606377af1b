// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.TransportFactory. Etch's TCP/TLS
// transports and binary message format talk to the head unit, a device that is not here, so every
// scheme (mgu, tls, tcp) runs in-process: a listener opened at host:port in this process (a test,
// playing the head unit) accepts the connections made to that address, and the two ends pass
// Message objects to each other, each end delivering on a thread of its own as a socket reader
// would. With no listener at the address, starting a connection fails as a refused TCP connect does.
package org.apache.etch.bindings.java.support;

import java.net.ConnectException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.transport.SessionMessage;
import org.apache.etch.bindings.java.transport.TransportMessage;
import org.apache.etch.util.Log;
import org.apache.etch.util.Resources;
import org.apache.etch.util.URL;
import org.apache.etch.util.core.Who;
import org.apache.etch.util.core.io.Session;
import org.apache.etch.util.core.io.Transport;

public abstract class TransportFactory {
    private static final Map<String, Listener> LISTENERS = new ConcurrentHashMap<>();

    protected abstract TransportMessage newTransport(String uri, Resources resources) throws Exception;

    protected abstract Transport<ServerFactory> newListener(String uri, Resources resources) throws Exception;

    /** The client end of a connection to uri; it connects when started. */
    public static TransportMessage getTransport(String uri, Resources resources) throws Exception {
        // resources is ignored here, whereas Etch builds the transport stack from the resources it
        // is given.
        return new Link(new URL(uri), null);
    }

    /** A listener at uri's host:port; it accepts connections while started. */
    public static Transport<ServerFactory> getListener(String uri, Resources resources) throws Exception {
        return new Listener(uri, resources);
    }

    private static String address(URL url) {
        return url.getHost() + ":" + url.getPort();
    }

    private static final class Listener implements Transport<ServerFactory> {
        private final String uri;
        private final URL url;
        private final Resources resources;
        private ServerFactory session;

        Listener(String uri, Resources resources) {
            this.uri = uri;
            this.url = new URL(uri);
            this.resources = resources;
        }

        void accept(Link client) throws Exception {
            Link server = new Link(url, client);
            client.peer = server;
            Resources r = new Resources(resources);
            r.put("Transport.valueFactory", session.newValueFactory(uri));
            session.newServer(server, uri, r);
        }

        @Override
        public ServerFactory getSession() {
            return session;
        }

        @Override
        public void setSession(ServerFactory session) {
            this.session = session;
        }

        @Override
        public void transportControl(Object control, Object value) throws Exception {
            // Starting only enters this listener in the address table, so no socket is bound and
            // START_AND_WAIT_UP returns at once. Stopping removes the entry only while this
            // listener is still the one stored for the address.
            if (START.equals(control) || START_AND_WAIT_UP.equals(control)) {
                LISTENERS.put(address(url), this);
            } else if (STOP.equals(control) || STOP_AND_WAIT_DOWN.equals(control)) {
                LISTENERS.remove(address(url), this);
            }
        }

        @Override
        public void transportNotify(Object event) {
        }

        @Override
        public Object transportQuery(Object query) {
            return null;
        }

        @Override
        public String toString() {
            return "Listener/" + url;
        }
    }

    /** One end of an in-process connection. */
    private static final class Link implements TransportMessage, Who {
        private final URL url;
        // One delivery thread at a time, in order; it ends when the link is idle.
        private final ExecutorService reader = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, "etch-link");
                    t.setDaemon(true);
                    return t;
                });
        private volatile Link peer;
        private volatile boolean up;
        private SessionMessage session;

        Link(URL url, Link peer) {
            this.url = url;
            this.peer = peer;
        }

        @Override
        public void transportControl(Object control, Object value) throws Exception {
            if (START.equals(control) || START_AND_WAIT_UP.equals(control)) {
                if (up) {
                    return;
                }
                if (peer == null) {
                    Listener listener = LISTENERS.get(address(url));
                    if (listener == null) {
                        throw new ConnectException("Connection refused: " + address(url));
                    }
                    listener.accept(this);
                }
                // Both ends are marked up before either end hears UP. Each UP is queued on that
                // end's own reader thread, so a send made right after start is accepted before the
                // sessions have been told.
                Link other = peer;
                up = true;
                other.up = true;
                other.notifyUp(Session.UP);
                notifyUp(Session.UP);
            } else if (STOP.equals(control) || STOP_AND_WAIT_DOWN.equals(control)) {
                Link other = peer;
                if (up) {
                    up = false;
                    notifyUp(Session.DOWN);
                }
                if (other != null && other.up) {
                    other.up = false;
                    other.notifyUp(Session.DOWN);
                }
            }
        }

        private void notifyUp(Object event) {
            reader.execute(() -> {
                try {
                    if (session != null) {
                        session.sessionNotify(event);
                    }
                } catch (Exception e) {
                    Log.report("etch.link.notifyFailed", "event", event, "exception", e);
                }
            });
        }

        @Override
        public void transportMessage(Who recipient, Message msg) throws Exception {
            Link other = peer;
            if (!up || other == null) {
                throw new java.io.IOException("not connected: " + address(url));
            }
            Log.report("etch.link.send", "to", url, "msg", msg);
            other.reader.execute(() -> {
                try {
                    if (other.session != null && !other.session.sessionMessage(this, msg)) {
                        Log.report("etch.link.unhandled", "msg", msg);
                    }
                } catch (Exception e) {
                    try {
                        other.session.sessionNotify(e);
                    } catch (Exception ignored) {
                        Log.report("etch.link.notifyFailed", "exception", ignored);
                    }
                }
            });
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
        public void transportNotify(Object event) {
        }

        @Override
        public Object transportQuery(Object query) {
            return null;
        }

        @Override
        public String toString() {
            return "Link/" + url + (up ? " (up)" : " (down)");
        }
    }
}
