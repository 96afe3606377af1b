package com.sysalio.connected.internal.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts a MAC address ("00:11:22:AA:BB:CC") to the 8 bytes of its value as an unsigned 64-bit
 * number in the given byte order.
 */
public final class MacAddressHelper {

    private MacAddressHelper() {
    }

    /** Null for a null address; throws NumberFormatException for one that is not hex. */
    public static byte[] macToUInt64AsByteArray(String macAddress, ByteOrder order) {
        if (macAddress == null) {
            return null;
        }
        long value = Long.parseLong(macAddress.replace(":", "").replace("-", ""), 16);
        return ByteBuffer.allocate(8).order(order).putLong(value).array();
    }
}
