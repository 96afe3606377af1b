/*
 * Reads and writes the BCL packet header, which is four big-endian shorts (command, source port,
 * destination port, data length) followed by the payload. Each decoder first calls decodeSopOffset
 * and shifts its header offset by 4 when the buffer starts with the start-of-packet marker. encode
 * writes the header and data without a marker. getPacketInfo chains the decoders into one log
 * string.
 */
package com.sysalio.connected.core.services.accessory.bcl.packet;

import java.nio.ByteBuffer;

/**
 * Class for packet decoding, encoding, creation
 */
public final class Packet {
    private static final int SOP = 0xcafec0de;

    public static final int HDR_SIZE = 8;

    static final int INT_LEN = 4;

    public static final int SHORT_LEN = 2;

    private static final int COMMAND_OFFSET = 0;

    private static final int SRCPORT_OFFSET = 2;

    private static final int DESTPORT_OFFSET = 4;

    private static final int DATALEN_OFFSET = 6;

    private static final int DATA_OFFSET = 8;

    public Command mCommand;

    public short mSrcPort;

    public short mDestPort;

    public short mDataLen;

    public byte[] mData;

    public static Command decodeCommand(final byte[] packet) {
        int sopoffs = decodeSopOffset(packet);
        // The command is the first short after any marker, because COMMAND_OFFSET is 0.
        return (Command
                .init(ByteBuffer.wrap(packet, sopoffs, SHORT_LEN).getShort()));
    }

    public static short decodeDataLen(final byte[] packet) {
        int sopoffs = decodeSopOffset(packet);
        return (ByteBuffer.wrap(packet, sopoffs + DATALEN_OFFSET, SHORT_LEN)
                .getShort());
    }

    public static short decodeDestPort(final byte[] packet) {
        int sopoffs = decodeSopOffset(packet);
        return (ByteBuffer.wrap(packet, sopoffs + DESTPORT_OFFSET, SHORT_LEN)
                .getShort());
    }

    /**
     * Returns the length of the start-of-packet marker, or 0 if the packet has none.
     */
    public static int decodeSopOffset(final byte[] packet) {
        int offset = 0;
        // This reads the first four bytes. A buffer shorter than 4 bytes throws
        // IndexOutOfBoundsException here, so every decoder needs at least that many bytes.
        int marker = ByteBuffer.wrap(packet, 0, INT_LEN).getInt();

        if (marker == SOP) {
            // With a marker present, every field moves by 4 bytes, e.g. the destination port is
            // read at 4 + 4 = 8 instead of 4.
            offset = INT_LEN;
        }
        return (offset);
    }

    public static short decodeSrcPort(final byte[] packet) {
        int sopoffs = decodeSopOffset(packet);
        return (ByteBuffer.wrap(packet, sopoffs + SRCPORT_OFFSET, SHORT_LEN)
                .getShort());
    }

    public static byte[] encode(final Command command, final short srcPort,
            final short dstPort, final short dataLen, final byte[] data) {
        // The buffer holds the header plus dataLen bytes, so dataLen 10 gives 18 bytes. A
        // ByteBuffer from allocate is big-endian, which matches the decoders.
        ByteBuffer bb = ByteBuffer.allocate(HDR_SIZE + dataLen);

        // The command code is cast to a short to fit the 2-byte header field.
        bb.putShort((short)command.mCode);
        bb.putShort(srcPort);
        bb.putShort(dstPort);
        bb.putShort(dataLen);
        // data is read only when dataLen is positive. Otherwise data must hold at least dataLen
        // bytes.
        if (dataLen > 0) {
            bb.put(data, 0, dataLen);
        }
        return bb.array();
    }

    public static String getPacketInfo(final byte[] packet) {
        int sopoffset = decodeSopOffset(packet);
        Command c = decodeCommand(packet);

        return (String.format("BCL[%d:%s:src=%d:dst=%d:len=%d]", sopoffset,
                c.toString(), decodeSrcPort(packet), decodeDestPort(packet),
                decodeDataLen(packet)));
    }

}
