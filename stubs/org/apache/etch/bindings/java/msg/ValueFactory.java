// Stand-in for Apache Etch's org.apache.etch.bindings.java.msg.ValueFactory: the types of one
// service; here only the exception reply type is asked for.
package org.apache.etch.bindings.java.msg;

public interface ValueFactory {
    Type get_mt__exception();
}
