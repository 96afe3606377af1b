// Stand-in for Apache Etch's org.apache.etch.bindings.java.support.ObjSession: lets a service
// implementation hear about its connection (UP, DOWN, exceptions).
package org.apache.etch.bindings.java.support;

public interface ObjSession {
    void _sessionControl(Object control, Object value) throws Exception;

    void _sessionNotify(Object event) throws Exception;

    Object _sessionQuery(Object query) throws Exception;
}
