package com.sysalio.connected.sdk.internal.remoting;

/** Something that holds a service connection open while it is registered with it. */
public interface ServiceConnectionClient {
}
