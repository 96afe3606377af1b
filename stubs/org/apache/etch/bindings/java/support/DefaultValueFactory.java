// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.DefaultValueFactory: the types
// and fields every service shares. An _exception message that answers a oneway message is passed to
// the receiving implementation as a session event.
package org.apache.etch.bindings.java.support;

import org.apache.etch.bindings.java.msg.Field;
import org.apache.etch.bindings.java.msg.Message;
import org.apache.etch.bindings.java.msg.Type;
import org.apache.etch.bindings.java.msg.ValueFactory;
import org.apache.etch.util.core.Who;

public class DefaultValueFactory implements ValueFactory {
    public static final Field _mf_result = new Field("result");
    public static final Type _mt__exception = new Type("_exception");

    static {
        _mt__exception.setStubHelper(new StubHelper<Object>() {
            @Override
            public void run(DeliveryService svc, Object obj, Who sender, Message msg) throws Exception {
                StubBase.sessionNotify(obj, msg.get(_mf_result));
            }
        });
    }

    protected final String uri;

    public DefaultValueFactory(String uri) {
        this.uri = uri;
    }

    @Override
    public Type get_mt__exception() {
        return _mt__exception;
    }
}
