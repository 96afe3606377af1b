// Stand-in for Apache Etch's org.apache.etch.bindings.java.transport.TransportMessage: sends
// messages downwards to a peer.
package org.apache.etch.bindings.java.transport;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.util.core.Who;
import org.apache.etch.util.core.io.Transport;

public interface TransportMessage extends Transport<SessionMessage> {
    void transportMessage(Who recipient, Message msg) throws Exception;
}
