package com.sysalio.connected.internal.remoting;

/**
 * The head unit refused a car application a call it has no permission for; the launcher then
 * cancels the application with CAUSE_CANNOT_AUTH.
 */
public class PermissionDeniedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PermissionDeniedException(String message) {
        super(message);
    }

    public PermissionDeniedException(String message, Throwable cause) {
        super(message, cause);
    }
}
