// Stand-in for Apache Etch's org.apache.etch.util.core.io.Transport: the control interface of a
// transport layer, with the start/stop controls its sessions send down.
package org.apache.etch.util.core.io;

public interface Transport<S> {
    String START = "START";
    /** Value: the maximum wait in milliseconds. */
    String START_AND_WAIT_UP = "START_AND_WAIT_UP";
    String STOP = "STOP";
    /** Value: the maximum wait in milliseconds. */
    String STOP_AND_WAIT_DOWN = "STOP_AND_WAIT_DOWN";

    S getSession();

    void setSession(S session);

    void transportControl(Object control, Object value) throws Exception;

    void transportNotify(Object event) throws Exception;

    Object transportQuery(Object query) throws Exception;
}
