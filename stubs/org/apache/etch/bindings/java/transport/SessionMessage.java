// Stand-in for Apache Etch's org.apache.etch.bindings.java.transport.SessionMessage: receives the
// messages a transport delivers upwards.
package org.apache.etch.bindings.java.transport;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.util.core.Who;
import org.apache.etch.util.core.io.Session;

public interface SessionMessage extends Session {
    /** Returns whether the message was handled. */
    boolean sessionMessage(Who sender, Message msg) throws Exception;
}
