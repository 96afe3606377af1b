package com.sysalio.connected.sdk.internal.remoting.pairing;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes for log lines. */
public final class HashUtil {

    private HashUtil() {
    }

    /** The SHA-256 of the bytes as lower-case hex; empty for null. */
    public static String getSha256(final byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            final StringBuilder hex = new StringBuilder();
            for (final byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
