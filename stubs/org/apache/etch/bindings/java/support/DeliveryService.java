// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.DeliveryService: sends messages
// and calls, and waits for the results of calls.
package org.apache.etch.bindings.java.support;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.transport.SessionMessage;
import org.apache.etch.bindings.java.transport.TransportMessage;

public interface DeliveryService extends TransportMessage, SessionMessage {
    Mailbox begincall(Message msg);

    /** Returns the call's result, or throws the exception the peer answered with. */
    Object endcall(Mailbox mb, Type responseType) throws Exception;
}
