/*
 * Parses a hex string two characters at a time into bytes.
 */
package com.sysalio.connected.internal.util;

/** String helpers. */
public final class Strings {

    private Strings() {
    }

    /** "0a1b" gives {0x0a, 0x1b}. */
    public static byte[] hexStringToByteArray(final String hex) {
        // An odd last character is dropped, and a non-hex pair throws NumberFormatException; e.g.
        // "ff" becomes -1 through the byte cast.
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
