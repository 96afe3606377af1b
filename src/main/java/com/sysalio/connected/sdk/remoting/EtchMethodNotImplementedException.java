package com.sysalio.connected.sdk.remoting;

/** Thrown when the head unit does not implement the remote method that was called. */
public class EtchMethodNotImplementedException extends Exception {
    public EtchMethodNotImplementedException() {
        super("The remote method is not implemented by the head unit");
    }
}
