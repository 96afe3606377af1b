package com.sysalio.connected.sdk.util.optional;

/** Thrown by {@link Optional#get()} when isPresent() was not asked first. */
public class NotCheckedException extends IllegalStateException {
    public NotCheckedException(final String message) {
        super(message);
    }
}
