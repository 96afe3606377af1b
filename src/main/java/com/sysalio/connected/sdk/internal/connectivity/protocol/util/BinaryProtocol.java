package com.sysalio.connected.sdk.internal.connectivity.protocol.util;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

/**
 * Utility class dealing with the conversion of binary data inside byte arrays.
 */
public final class BinaryProtocol {
    /**
     * PRIVATE Constructor to avoid external instantiation.
     */
    private BinaryProtocol() {
    }

    /**
     * Converts a boolean into a byte array.
     *
     * @param value
     *            The boolean value that will be converted to bytes.
     * @return A byte array with 1 entry representing the given boolean value,
     *         or an empty array if the conversion failed
     */
    public static byte[] booleanToBytes(boolean value) {
        // Starts empty, so a failed write returns a zero-length array rather than null.
        byte[] bytes = {};
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        try {
            // DataOutputStream writes true as 1 and false as 0, giving exactly one byte.
            out.writeBoolean(value);
            out.close();
            bytes = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
        return bytes;
    }

    /**
     * Transforms an 32-bit integer value into a byte array.
     *
     * @param value
     *            the integer value to transform
     * @return a byte array containing 4 elements representing the 32-bit value
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = {};
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        try {
            // writeInt is big-endian: 258 becomes {0, 0, 1, 2}.
            out.writeInt(value);
            out.close();
            bytes = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
        return bytes;
    }

    /**
     * Transforms the first four bytes of the array into a 32-bit int value. The
     * bytes are expected to be in network byte order (Big Endian)
     *
     * @param bytes
     *            a byte array containing the array representation with at least
     *            four entries.
     * @return the int value
     */
    public static int bytesToInt(byte[] bytes) {
        // ByteBuffer reads big-endian by default, the inverse of intToBytes. Fewer than four bytes
        // throws BufferUnderflowException; bytes after the fourth are ignored.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return buffer.getInt();
    }

    /**
     * Converts a string into an ASCII byte array and adds a null
     * terminating byte. Unmappable characters are replaced by '?'.
     *
     * @param str
     *            the string to convert.
     * @return the null terminated byte array.
     */
    public static byte[] getNullTerminatedBytesFromString(String str) {
        CharsetEncoder c = Charset.forName("US-ASCII").newEncoder();
        c.onUnmappableCharacter(CodingErrorAction.REPLACE);
        c.replaceWith(new byte[] {'?'});
        // US-ASCII gives one byte per char, so the encoder fills at most str.length() bytes and
        // leaves the last slot for the terminator. "Hi" becomes {'H', 'i', 0}.
        byte[] bytes = new byte[str.length() + 1];
        ByteBuffer out = ByteBuffer.wrap(bytes);
        c.encode(CharBuffer.wrap(str), out, true);
        // The new array is already zero-filled; this sets the terminator explicitly.
        bytes[bytes.length - 1] = 0;
        return bytes;
    }
}
