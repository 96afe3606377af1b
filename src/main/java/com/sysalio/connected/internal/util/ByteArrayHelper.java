/*
 * Copies an InputStream into memory through an 8 KiB buffer until read reports end of stream, and
 * returns every byte read as one array.
 */
package com.sysalio.connected.internal.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a stream to its end. */
public final class ByteArrayHelper {

    private ByteArrayHelper() {
    }

    public static byte[] toByteArray(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        // read may fill only part of the buffer, so only the first n bytes go out; the stream is
        // left open for the caller.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
