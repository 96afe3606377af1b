// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.ServerFactory: builds the server
// side of each connection a listener accepts; the listener is started and stopped through it.
package org.apache.etch.bindings.java.support;

import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.bindings.java.transport.TransportMessage;
import org.apache.etch.util.Resources;
import org.apache.etch.util.core.io.Session;
import org.apache.etch.util.core.io.Transport;

public interface ServerFactory extends Session, Transport<Session> {
    void newServer(TransportMessage transport, String uri, Resources resources) throws Exception;

    ValueFactory newValueFactory(String uri);
}
