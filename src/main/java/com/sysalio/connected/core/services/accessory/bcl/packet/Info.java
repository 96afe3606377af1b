/*
 * Decodes the fields of an INFO packet, read big-endian from fixed offsets at the start of buf: a
 * short version, a short instance id, then an int buffer size. getPacketInfo puts all three into
 * one log string.
 */
package com.sysalio.connected.core.services.accessory.bcl.packet;

import java.nio.ByteBuffer;

/**
 * Class for INFO packet decoding
 */
public class Info {
    private static int VERSION_OFFSET = 0;

    private static int INSTANCE_ID_OFFSET = VERSION_OFFSET + Packet.SHORT_LEN;

    /**
     * Bytes 0-1 hold the version and bytes 2-3 the instance id, so the int starts at 4. If buf is
     * shorter than 8 bytes, wrap throws IndexOutOfBoundsException.
     */
    private static int BUFSIZE_OFFSET = INSTANCE_ID_OFFSET + Packet.SHORT_LEN;

    public static int decodeBuffersize(final byte[] buf) {
        return (ByteBuffer.wrap(buf, BUFSIZE_OFFSET, Packet.INT_LEN).getInt());
    }

    public static short decodeInstanceId(final byte[] buf) {
        return (ByteBuffer.wrap(buf, INSTANCE_ID_OFFSET, Packet.SHORT_LEN)
                .getShort());
    }

    public static short decodeVersion(final byte[] buf) {
        return (ByteBuffer.wrap(buf, VERSION_OFFSET, Packet.SHORT_LEN)
                .getShort());
    }

    public static String getPacketInfo(final byte[] buf) {
        // "0x0" is literal text before the uppercase hex, so an id of 0x1A prints as "0x01A".
        return (String.format(
                "BCL[INFO:version=%d:instanceId=0x0%X:buflen=%d]",
                decodeVersion(buf), decodeInstanceId(buf),
                decodeBuffersize(buf)));
    }
}
