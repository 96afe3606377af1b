// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.StubHelper: handles one message
// type on the receiving side.
package org.apache.etch.bindings.java.support;

import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.util.core.Who;

public abstract class StubHelper<T> {
    public abstract void run(DeliveryService svc, T obj, Who sender, Message msg) throws Exception;
}
