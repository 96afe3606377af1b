package com.sysalio.connected.sdk.remoting;

/** A service of the head unit that the app talks to over a connection. */
public interface Adapter {

    /** Gives the adapter's hold on its connection back; the last one closes the connection. */
    void release();

    void setExceptionListener(ExceptionListener listener);
}
