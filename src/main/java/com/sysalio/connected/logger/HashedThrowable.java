package com.sysalio.connected.logger;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A {@link HashedThrowable} is a wrapper class for {@link Throwable}-instances,
 * providing stack trace printing similar to the
 * {@link Throwable#printStackTrace()} functions. Each cause is printed
 * prefaced with "Caused by:".
 * 
 */
public class HashedThrowable {

    private final Throwable mThrowable;

    /**
     * Constructs a new {@link HashedThrowable} to encapsulate the specified
     * {@link Throwable}.
     * 
     * @param throwable
     *            the {@link Throwable} to encapsulate
     */
    public HashedThrowable(final Throwable throwable) {
        this.mThrowable = throwable;
    }

    /**
     * Returns the stack trace as a {@link String}.
     * 
     * @return the stack trace string
     */
    public String getStackTraceString() {
        // A null wrapped throwable gives an empty string.
        if (mThrowable == null) {
            return "";
        } else {
            StringWriter stringWriter = new StringWriter();
            this.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        }
    }

    /**
     * @return A description string of the encapsulated {@link Throwable}.
     */
    @Override
    public String toString() {
        return this.mThrowable != null ? this.mThrowable.toString() : "";
    }

    /**
     * Similar to {@link Throwable#printStackTrace()}, printing to
     * {@link System#err}.
     */
    public void printStackTrace() {
        this.printStackTrace(System.err);
    }

    /**
     * Prints this {@link HashedThrowable} and its backtrace to the specified
     * print stream.
     * 
     * @param printStream
     *            a {@link PrintStream}
     */
    public void printStackTrace(final PrintStream printStream) {
        if (this.mThrowable == null) {
            return;
        }
        // Locked on the stream so lines from concurrent printers sharing this stream do not
        // interleave.
        synchronized (printStream) {
            printStream.println(" " + this);
            final StackTraceElement[] trace = this.mThrowable
                    .getStackTrace();
            for (int i = 0; i < trace.length; i++) {
                printStream.println("\tat " + trace[i]);
            }

            // The cause receives this trace so the outer frames it shares can be collapsed.
            Throwable ourCause = this.mThrowable.getCause();
            if (ourCause != null) {
                new HashedThrowable(ourCause).printStackTraceAsCause(
                        printStream, trace);
            }
        }
    }

    /**
     * Prints this {@link HashedThrowable} as the cause of another
     * {@link HashedThrowable}.
     * 
     * @param printStream
     * @param causedTrace
     */
    private void printStackTraceAsCause(final PrintStream printStream,
            final StackTraceElement[] causedTrace) {
        // Compute number of frames in common between this and caused
        final StackTraceElement[] trace = this.mThrowable
                .getStackTrace();
        // Walks both traces from the outermost frame inward while they match. Example: trace
        // length 5, causedTrace length 8, last 3 frames equal. m stops at 1, framesInCommon is 5 -
        // 1 - 1 = 3, frames 0 and 1 print, then "... 3 more".
        int m = trace.length - 1;
        int n = causedTrace.length - 1;
        while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
            m--;
            n--;
        }
        int framesInCommon = trace.length - 1 - m;

        printStream.println("Caused by:  " + this);
        for (int i = 0; i <= m; i++) {
            printStream.println("\tat " + trace[i]);
        }
        if (framesInCommon != 0) {
            printStream.println("\t... " + framesInCommon + " more");
        }

        // Recurse if we have a cause

        Throwable ourCause = this.mThrowable.getCause();
        if (ourCause != null) {
            // The full trace of this level, not the shortened one, is passed down for the next
            // comparison.
            new HashedThrowable(ourCause).printStackTraceAsCause(printStream,
                    trace);
        }
    }

    /**
     * Prints this {@link HashedThrowable} and its backtrace to the specified
     * print writer.
     * 
     * @param printWriter
     */
    public void printStackTrace(final PrintWriter printWriter) {
        if (this.mThrowable == null) {
            return;
        }
        // Produces the same output as the PrintStream variant; getStackTraceString relies on this
        // one.
        synchronized (printWriter) {
            printWriter.println(" " + this);
            final StackTraceElement[] trace = this.mThrowable
                    .getStackTrace();
            for (int i = 0; i < trace.length; i++) {
                printWriter.println("\tat " + trace[i]);
            }

            Throwable ourCause = this.mThrowable.getCause();
            if (ourCause != null) {
                new HashedThrowable(ourCause).printStackTraceAsCause(
                        printWriter, trace);
            }
        }
    }

    /**
     * Prints this {@link HashedThrowable} as the cause of another
     * {@link HashedThrowable}.
     * 
     * @param printWriter
     * @param causedTrace
     */
    private void printStackTraceAsCause(final PrintWriter printWriter,
            final StackTraceElement[] causedTrace) {
        // Compute number of frames in common between this and caused
        final StackTraceElement[] trace = this.mThrowable
                .getStackTrace();
        int m = trace.length - 1;
        int n = causedTrace.length - 1;
        while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
            m--;
            n--;
        }
        int framesInCommon = trace.length - 1 - m;

        printWriter.println("Caused by:  " + this);
        for (int i = 0; i <= m; i++) {
            printWriter.println("\tat " + trace[i]);
        }
        if (framesInCommon != 0) {
            printWriter.println("\t... " + framesInCommon + " more");
        }

        // Recurse if we have a cause

        Throwable ourCause = this.mThrowable.getCause();
        if (ourCause != null) {
            new HashedThrowable(ourCause).printStackTraceAsCause(printWriter,
                    trace);
        }
    }
}
