package com.sysalio.connected.core.security;

/**
 * The native security module failed (no context, a certificate it rejects, a failed signature).
 */
public class NativeRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NativeRuntimeException(String message) {
        super(message);
    }
}
