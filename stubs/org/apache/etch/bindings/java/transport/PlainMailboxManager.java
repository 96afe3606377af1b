// Stand-in for Apache Etch's org.apache.etch.bindings.java.transport.PlainMailboxManager: numbers
// outgoing messages, keeps a mailbox per call and routes each incoming reply to its mailbox; other
// messages go up to the session. Mailboxes are closed when the connection goes down.
package org.apache.etch.bindings.java.transport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.support.Mailbox;
import org.apache.etch.util.Resources;
import org.apache.etch.util.URL;
import org.apache.etch.util.core.Who;
import org.apache.etch.util.core.io.Session;

public class PlainMailboxManager implements TransportMessage, SessionMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final TransportMessage transport;
    private final Map<Long, PlainMailbox> mailboxes = new ConcurrentHashMap<>();
    private SessionMessage session;

    public PlainMailboxManager(TransportMessage transport, URL uri, Resources resources) {
        this.transport = transport;
        transport.setSession(this);
    }

    public PlainMailboxManager(TransportMessage transport, String uri, Resources resources) {
        this(transport, new URL(uri), resources);
    }

    /** Sends msg as a call and returns the mailbox its reply will arrive in. */
    public Mailbox transportCall(Who recipient, Message msg) throws Exception {
        // Each id comes from one counter shared by all managers, and an id already on msg is
        // overwritten here; Apache Etch's PlainMailboxManager instead throws IllegalStateException
        // when msg already has a message id or is marked as a reply.
        msg.setMessageId(NEXT_ID.getAndIncrement());
        PlainMailbox mailbox = new PlainMailbox(msg.getMessageId());
        mailboxes.put(msg.getMessageId(), mailbox);
        try {
            transport.transportMessage(recipient, msg);
        } catch (Exception e) {
            mailbox.closeDelivery();
            throw e;
        }
        return mailbox;
    }

    @Override
    public void transportMessage(Who recipient, Message msg) throws Exception {
        // An id already on msg is replaced here, whereas Apache Etch's PlainMailboxManager throws
        // IllegalStateException for a message that has already been sent.
        msg.setMessageId(NEXT_ID.getAndIncrement());
        transport.transportMessage(recipient, msg);
    }

    @Override
    public boolean sessionMessage(Who sender, Message msg) throws Exception {
        Long inReplyTo = msg.getInReplyTo();
        if (inReplyTo != null) {
            PlainMailbox mailbox = mailboxes.get(inReplyTo);
            if (mailbox != null) {
                mailbox.deliver(msg);
                return true;
            }
        }
        return session != null && session.sessionMessage(sender, msg);
    }

    @Override
    public void sessionNotify(Object event) throws Exception {
        if (Session.DOWN.equals(event)) {
            for (PlainMailbox mailbox : mailboxes.values()) {
                mailbox.closeDelivery();
            }
        }
        if (session != null) {
            session.sessionNotify(event);
        }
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

    private final class PlainMailbox implements Mailbox {
        private static final int CLOSED = 0;
        private final long id;
        private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();

        PlainMailbox(long id) {
            this.id = id;
        }

        void deliver(Message msg) {
            queue.add(msg);
        }

        @Override
        public Message read(int maxDelay) throws InterruptedException {
            Object o = maxDelay > 0 ? queue.poll(maxDelay, TimeUnit.MILLISECONDS) : queue.take();
            return o instanceof Message ? (Message) o : null;
        }

        @Override
        public void closeDelivery() {
            if (mailboxes.remove(id) != null) {
                queue.add(CLOSED);
            }
        }
    }
}
