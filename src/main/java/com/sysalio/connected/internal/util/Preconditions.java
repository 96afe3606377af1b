package com.sysalio.connected.internal.util;

/** Argument checks. */
public final class Preconditions {

    private Preconditions() {
    }

    /** Throws IllegalArgumentException with the formatted message when the condition is false. */
    public static void checkArgument(final boolean condition, final String messageFormat, final Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(messageFormat, args));
        }
    }

    /** Throws NullPointerException with the message when the reference is null. */
    public static <T> T checkNotNull(final T reference, final String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
