// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.Pool: the thread pools a stub may
// run handlers on. The stubs of this stand-in run every handler on the connection's own delivery
// thread, so no pool is created.
package org.apache.etch.bindings.java.support;

public interface Pool {
}
