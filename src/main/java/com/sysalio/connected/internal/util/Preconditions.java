package com.sysalio.connected.internal.util;

/** Argument checks. */
public final class Preconditions {

    private Preconditions() {
    }

    /** Throws IllegalArgumentException with the formatted message when the condition is false. */
    public static void checkArgument(final boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(final boolean condition, final String messageFormat, final Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(messageFormat, args));
        }
    }

    /** Throws NullPointerException with the message when the reference is null. */
    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(final T reference, final String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void checkState(final boolean condition, final String messageFormat, final Object... args) {
        if (!condition) {
            throw new IllegalStateException(String.format(messageFormat, args));
        }
    }

    /** An index of an element of a list of the given size: 0 <= index < size. */
    public static int checkElementIndex(final int index, final int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " not in [0, " + size + ")");
        }
        return index;
    }

    /** A position in a list of the given size: 0 <= index <= size. */
    public static int checkPositionIndex(final int index, final int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("position " + index + " not in [0, " + size + "]");
        }
        return index;
    }
}
