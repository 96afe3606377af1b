// Stand-in for Apache Etch's org.apache.etch.util.core.io.Session: what a transport reports upwards.
package org.apache.etch.util.core.io;

public interface Session {
    /** Event sent up when a connection comes up. */
    String UP = "UP";
    /** Event sent up when a connection goes down. */
    String DOWN = "DOWN";

    void sessionControl(Object control, Object value) throws Exception;

    void sessionNotify(Object event) throws Exception;

    Object sessionQuery(Object query) throws Exception;
}
