package com.sysalio.connected.sdk.remoting;

/** Told of the exceptions that an adapter's remote calls end in. */
public interface ExceptionListener {
    void onException(Exception e);
}
